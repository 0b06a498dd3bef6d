package app.support2;

/**
 * One action of the support part that the host hands over (contact us, a FAQ section or question, a flow list):
 * prepare before it is shown, execute when picked, cleanup when its screen goes.
 */
public interface DonationDialog {
    /** What its row says in a list of flows. */
    String getTitle();

    void execute();

    void prepare();

    void cleanup();
}
