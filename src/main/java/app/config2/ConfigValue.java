/*
 * Immutable value that holds an enabled flag, a retry count and a label, each set once by the
 * constructor.
 */
package app.config2;

public final class ConfigValue {
  public final boolean enabled;
  public final int retries;
  public final String label;

    public ConfigValue(boolean enabled, int retries, String label) {
        this.enabled = enabled;
        this.retries = retries;
        this.label = label;
    }
}
