package tasks;

/**
 * Told when an ad's metadata has changed.
 */
public abstract class BannerTask {
    public abstract void signalAd();
}
