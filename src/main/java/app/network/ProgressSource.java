/*
 * Interface for objects that report their progress as a float.
 */
package app.network;

public interface ProgressSource {
    float getProgress();
}
