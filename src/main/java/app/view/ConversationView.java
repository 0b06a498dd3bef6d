package app.view;

/**
 * The setup screen's view as its presenter holds it (app.ui.setup.ConversationSetupRenderer).
 */
public interface ConversationView {
}
