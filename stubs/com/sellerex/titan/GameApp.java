/*
 * Stand-in for the game engine's Activity (the host program, which is not part of this SDK). It keeps
 * only what the SDK's files call: the running instance, on whose UI thread the bridge
 * com.sellerex.titan.SupercellId posts its SDK calls, and the engine's report of a caught exception.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class GameApp extends Activity {
    private static GameApp instance;

    public static GameApp getInstance() {
        return instance;
    }

    /** The engine reports a caught exception to its debugger; this stand-in logs it. */
    public static void debuggerException(Throwable e) {
        Log.w("GameApp", e);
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
