/*
 * Stand-in for the game engine's Activity (the host program, which is not part of this SDK). It keeps
 * only what the bridge com.sellerex.titan.SupercellId calls: the running instance, on whose UI thread
 * the bridge posts its SDK calls.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.os.Bundle;

public class GameApp extends Activity {
    private static GameApp instance;

    public static GameApp getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
