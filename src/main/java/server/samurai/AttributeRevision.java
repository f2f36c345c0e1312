package server.samurai;

/**
 * Update count of an attribute instance, added by mixin/AttributeRevisionMixin. Kept outside the
 * mixin package because ordinary code casts to it.
 */
public interface AttributeRevision {
    long samurai$revision();
}
