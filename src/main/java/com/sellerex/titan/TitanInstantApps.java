package com.sellerex.titan;

import android.os.Bundle;
import android.os.RemoteException;

import instantapps.InstantAppsProvider;
import instantappscompat.InstantAppsService;
import instantappscompat.InstantPackageManager;

public class TitanInstantApps {
    
    /**
     * Returns the cookie decoded as UTF-8. Returns "" when there is no service, no cookie or any
     * exception, including a failed cast or a null reply bundle.
     */
    public static String getCookie() {
        String result = "";
        try {
            byte[] cookie = null;
            InstantAppsService service = InstantAppsService.getInstance(((InstantPackageManager) InstantAppsProvider.getPackageManager(GameApp.getInstance())).context);
            if (service != null) {
                try {
                    int uid = android.os.Process.myUid();
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", uid);
                    Bundle cookieBundle = service.call("getInstantAppCookie", bundle);
                    cookie = cookieBundle.getByteArray("result");
                } catch (RemoteException e) {}
            }
            if (cookie != null) {
                result = new String(cookie, 0, cookie.length, "UTF-8");
            }
        } catch (Exception e) {}
        return result;
    }
    
    /**
     * An empty string is sent as a null byte array, not zero bytes. A null string throws inside
     * the try, so nothing is sent. The service's result is read but not acted on, so failures are
     * silent.
     */
    public static void saveCookie(String cookieStr) {
        try {
            GameApp activity = GameApp.getInstance();
            byte[] cookie = null;
            if (!cookieStr.isEmpty()) {
                cookie = cookieStr.getBytes("UTF-8");
            }
            InstantAppsService service = InstantAppsService.getInstance(((InstantPackageManager) InstantAppsProvider.getPackageManager(activity)).context);
            if (service != null) {
                try {
                    int uid = android.os.Process.myUid();
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", uid);
                    bundle.putByteArray("cookie", cookie);
                    Bundle cookieBundle = service.call("setInstantAppCookie", bundle);
                    boolean ok = cookieBundle.getBoolean("result");
                } catch (RemoteException e) {}
            }
        } catch (Exception e) {}
    }

    public static void showInstallPrompt() {

    }
}
