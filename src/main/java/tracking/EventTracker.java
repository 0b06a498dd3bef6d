package tracking;

/**
 * Tracks the support screens' analytics events of one conversation controller.
 */
public final class EventTracker {
}
