/*
 * Base for runtime components that may be initialized only once. Each construction bumps the
 * runtime's component count. Each successful initialization reports to the runtime and sets the
 * flag that checkInitialized enforces.
 */
package app.measurement;

import component.ComponentBase;

public abstract class InitializableComponent extends ComponentBase {
    public boolean initialized;

    public InitializableComponent(AppRuntime appRuntime) {
        super(appRuntime);
        // register this component with its runtime
        ((AppRuntime) this.runtime).componentCount++;
    }

    /**
     * Never calls onInitialize. When isDisabled is true it returns without setting the flag, so a
     * later call can still initialize.
     */
    public final void initializeIfEnabled() {
        if (!this.initialized) {
            if (!isDisabled()) {
                AppRuntime appRuntime = (AppRuntime) this.runtime;
                appRuntime.onComponentInitialized();
                this.initialized = true;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public abstract boolean isDisabled();

    public void onInitialize() {
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (!this.initialized) {
            // The subclass hook runs before the flag is set and the runtime is told. If it throws,
            // the component stays uninitialized and can be retried.
            onInitialize();
            AppRuntime appRuntime = (AppRuntime) this.runtime;
            appRuntime.onComponentInitialized();
            this.initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public final boolean isInitialized() {
        return this.initialized;
    }
}
