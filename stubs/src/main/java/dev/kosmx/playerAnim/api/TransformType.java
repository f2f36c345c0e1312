// Stand-in for playerAnimator's TransformType: which transform of a bone is asked for.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION, ROTATION
}
