package com.teltarix.promotion;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The promotion server's calls. */
public final class PromotionService {
    /** Code of a result that never reached the server (no server set, or the request failed). */
    public static final int NETWORK_ERROR = 9001;

    private PromotionService() {
    }

    /** Asks the server for the reward of a share of promotion seq; the server's HTTP status is the result's code. */
    public static KGResult<Void> sendRequestSNSShareReward(long seq, SNSShareData.SNSShareType type, String extra) {
        String server = CoreManager.getInstance().getServerUrl();
        if (server == null) {
            return KGResult.getResult(NETWORK_ERROR, "no promotion server");
        }
        try {
            JSONObject body = new JSONObject().put("seq", seq).put("shareType", type.name());
            if (extra != null) {
                body.put("extra", extra);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/promotion/sns/reward").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return KGResult.getResult(status);
        } catch (Exception e) {
            return KGResult.getResult(NETWORK_ERROR, e.toString());
        }
    }
}
