/*
 * Creates an instance of a class by name and exposes it through get. It tries the current thread's
 * context class loader first and falls back to Class.forName.
 */
package util.loader;

import components.InstanceSource;

public final class ClassInstanceLoader implements InstanceSource {
    public String className;
    public Object instance;

    public final void instantiate(String className) {
        this.className = className;
        // A null className skips loading and leaves instance unchanged.
        if (className != null) {
            try {
                this.instance = Thread.currentThread().getContextClassLoader().loadClass(this.className).newInstance();
            } catch (Exception e) {
                try {
                    // If this attempt also fails, the exception is swallowed and instance keeps
                    // its previous value, which is null on a fresh loader.
                    this.instance = Class.forName(this.className).newInstance();
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public Object get() {
        return instance;
    }
}
