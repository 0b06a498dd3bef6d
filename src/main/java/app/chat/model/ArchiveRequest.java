package app.chat.model;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.conversation.ConversationModel;
import app.network.RequestContext;
import app.session.SessionContext;
import app.ui.ViewUtil;
import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * Asks the support server to archive a conversation for its user (MarkArchivedTask); a refusal is thrown as the
 * request chain's RootAPIException.
 */
public class ArchiveRequest {
    public final TaskExecutor taskExecutor;
    public final ComponentProvider provider;

    public ArchiveRequest(TaskExecutor taskExecutor, ComponentProvider provider) {
        this.taskExecutor = taskExecutor;
        this.provider = provider;
    }

    public void markArchived(SessionContext session, ConversationModel conversation) {
        Map<String, String> params = new HashMap<>(ViewUtil.buildAuthParams(session));
        params.put("state", "archived");
        ApiClient.signed("/conversations/" + conversation.serverId + "/archive/", taskExecutor, provider)
                .send(new RequestContext(params));
    }
}
