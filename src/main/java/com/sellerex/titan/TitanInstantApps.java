/*
 * Stores and reads the instant-app cookie as UTF-8 text through GameApp's PackageManager,
 * swallowing every exception.
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.os.RemoteException;


public class TitanInstantApps {
    
    /**
     * Returns an empty string when no cookie is stored or when any call throws.
     */
    public static String getCookie() {
        String result = "";
        try {
            byte[] cookie = null;
            cookie = GameApp.getInstance().getPackageManager().getInstantAppCookie();
            if (cookie != null) {
                result = new String(cookie, 0, cookie.length, "UTF-8");
            }
        } catch (Exception e) {}
        return result;
    }
    
    public static void saveCookie(String cookieStr) {
        try {
            GameApp activity = GameApp.getInstance();
            byte[] cookie = null;
            // An empty string leaves cookie null, and passing null clears the stored cookie.
            if (!cookieStr.isEmpty()) {
                cookie = cookieStr.getBytes("UTF-8");
            }
            activity.getPackageManager().setInstantAppCookie(cookie);
        } catch (Exception e) {}
    }

    public static void showInstallPrompt() {

    }
}
