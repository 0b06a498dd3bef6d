package com.sellerex.titan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TitanWebView.loadHTML on the UI thread. The options are a JSON object: "html" (the page) and an optional
 * "baseUrl" against which its links resolve.
 */
public final class LoadHtmlRunnable implements Runnable {
    public final TitanWebView webView;
    public final String optionsJSON;

    public LoadHtmlRunnable(TitanWebView webView, String optionsJSON) {
        this.webView = webView;
        this.optionsJSON = optionsJSON;
    }

    public void run() {
        if (webView.webView == null) {
            return;
        }
        try {
            JSONObject options = new JSONObject(optionsJSON);
            String baseUrl = options.optString("baseUrl", null);
            webView.url = baseUrl;
            webView.webView.loadDataWithBaseURL(baseUrl, options.getString("html"), "text/html", "UTF-8", null);
        } catch (JSONException e) {
            GameApp.debuggerException(e);
        }
    }
}
