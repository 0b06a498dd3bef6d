/*
 * Callback told when a bound service's binder dies.
 */
package app.bind;

public interface DeathListener {
    void onBinderDied();
}
