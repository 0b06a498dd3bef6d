package ads;

/**
 * The mediation adapter's ad listener: the remote listener that ad events are passed to.
 */
public final class AdHandler {
    public Object listener;
}
