// Stand-in for Minecraft's single-preparation resource reloader: prepare (method_18789) then apply (method_18788).
package net.minecraft;

public abstract class SinglePreparationReloader<T> implements ResourceReloader {
    protected abstract T method_18789(class_3300 manager, class_3695 profiler);

    protected abstract void method_18788(T prepared, class_3300 manager, class_3695 profiler);

    public void reload(class_3300 manager) {
        method_18788(method_18789(manager, class_3695.NONE), manager, class_3695.NONE);
    }
}
