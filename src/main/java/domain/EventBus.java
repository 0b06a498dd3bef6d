package domain;

/**
 * The support part's event channel, one per component container.
 */
public final class EventBus {
}
