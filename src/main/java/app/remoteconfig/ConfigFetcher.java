package app.remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.core2.SdkContext;
import app.data.ConfigData;
import app.network.Envelope;
import app.network.RequestContext;
import app.ui.ViewUtil;

/**
 * Fetches the support configuration that the server keeps for the app (GET /config/, signed, with the active user's
 * auth parameters); its listener is told when a fetch ended.
 */
public class ConfigFetcher {
    public interface Listener {
        void onConfigFetched();
    }

    public WeakReference<Listener> configListenerRef;
    protected final SdkContext root;

    public ConfigFetcher(SdkContext root) {
        this.root = root;
    }

    /**
     * Throws RootAPIException when the server can't be asked, JSONException when its answer is no JSON object.
     */
    public ConfigData fetch() throws JSONException {
        Map<String, String> params = new HashMap<>(ViewUtil.buildAuthParams(root.getStore().session));
        Envelope response = ApiClient.signed("/config/", root.components, root.config).makeRequest(new RequestContext(params));
        return new ConfigData(new JSONObject(response.tag));
    }
}
