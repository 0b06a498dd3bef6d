package viewmodel;

import quarato.QuaraToResponse;
import renderers.SmartIntentRenderer;

/**
 * The conversation screen as the smart-intent view model sees it: it shows a state of the sheet (the tree's top
 * level, an intent's children or a search's matches) and closes the sheet when an intent was chosen.
 */
public interface ConversationalRenderer extends SmartIntentRenderer {
    void showQuaraTo(QuaraToResponse selection);

    void onIntentSelected();
}
