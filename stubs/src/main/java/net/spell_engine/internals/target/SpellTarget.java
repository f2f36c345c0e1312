// Stand-in for Spell Engine's SpellTarget: targeting enums.
package net.spell_engine.internals.target;

public final class SpellTarget {
    public enum FocusMode { DIRECT, AREA }

    public enum Intent { HELPFUL, HARMFUL }
}
