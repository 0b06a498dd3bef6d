package app.conversation;

import android.content.Context;

import com.helpshift.common.exception.RootAPIException;

import org.json.JSONException;

import app.core2.SdkContext;
import app.data.ConfigData;
import app.remoteconfig.ConfigFetcher;

/**
 * Refreshes the support configuration from the server: refresh() (run on the support part's background thread by
 * RefreshTask) fetches it; on the main thread the fetched configuration is put in force (ApplyConfigTask), or the
 * error kept, and the listener told that the refresh ended.
 */
public final class RefreshController extends ConfigFetcher {
    public ConfigData config;
    public Exception configError;
    public boolean refreshing;

    public RefreshController(SdkContext root) {
        super(root);
    }

    public void refresh() {
        try {
            root.components.execute(new ApplyConfigTask(this, fetch()));
        } catch (RootAPIException | JSONException e) {
            root.components.execute(() -> {
                configError = e;
                setRefreshing(false);
                onConfigUpdated(config);
            });
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * The fetched options join the support configuration (the options that the screens read as flags); the name that
     * the support team's system messages go by is stored where the conversation's rows read it (ConversationState).
     */
    public void showConfig(ConfigData config) {
        root.settings.saveConfig(config.values);
        ((app.storage.SupportComponent) root.config).context.getSharedPreferences("hs__conversation_settings", Context.MODE_PRIVATE)
                .edit().putString("systemMessageNickname", (String) config.values.get("systemMessageNickname")).apply();
    }

    public void onConfigUpdated(ConfigData config) {
        Listener listener = configListenerRef == null ? null : configListenerRef.get();
        if (listener != null) {
            listener.onConfigFetched();
        }
    }
}
