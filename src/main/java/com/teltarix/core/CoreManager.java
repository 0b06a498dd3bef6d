package com.teltarix.core;

import android.app.Activity;

import com.teltarix.promotion.SNSShareData;

/** The platform's state in the running game: its activity, the share data of the current promotion and its server. */
public final class CoreManager {
    private static final CoreManager instance = new CoreManager();

    private Activity activity;
    private SNSShareData snsShareData;
    private String serverUrl;

    public static CoreManager getInstance() {
        return instance;
    }

    public void initialize(Activity activity, String serverUrl) {
        this.activity = activity;
        this.serverUrl = serverUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public SNSShareData getSnsShareData() {
        return snsShareData;
    }

    public void setSnsShareData(SNSShareData snsShareData) {
        this.snsShareData = snsShareData;
    }
}
