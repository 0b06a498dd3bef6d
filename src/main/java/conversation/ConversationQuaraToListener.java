package conversation;

import android.os.Handler;

import app.quarato.QuaraToTree;
import app.session.SessionContext;
import quarato.QuaraToListener;

/**
 * A conversation's view of its user's smart-intent tree: the tree while one is available, null
 * otherwise; the manager's news arrive on uiPoster's thread.
 */
public final class ConversationQuaraToListener implements QuaraToListener {
    public final SessionContext sessionContext;
    public final Handler uiPoster;
    public volatile QuaraToTree tree;

    public ConversationQuaraToListener(SessionContext sessionContext, Handler uiPoster) {
        this.sessionContext = sessionContext;
        this.uiPoster = uiPoster;
    }
}
