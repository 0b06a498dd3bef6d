/*
 * Serializes an Adjust observation package to JSON with Gson, gzips it in memory and hands the
 * compressed bytes to UnbotifyManager through a SendPackageRunnable queued with runOnView.
 */
package com.sellerex.titan;

import com.adjust.sdk.ObservationPackage;
import com.adjust.sdk.OnObservationPackageListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class ObservationPackageSender implements OnObservationPackageListener
{
    public void sendPackage(ObservationPackage package_)
    {
        try
        {
            String json = new Gson().toJson(package_);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(json.length());
            OutputStream out = new GZIPOutputStream(bos);
            out.write(json.getBytes());
            // Closing the gzip stream finishes the compressed data and writes its trailer, so the
            // bytes must be read after this close.
            out.close();
            byte[] bytes = bos.toByteArray();
            bos.close();

            GameApp app = UnbotifyManager.gameApp;
            app.runOnView(new SendPackageRunnable(bytes));
        }
        catch(IOException e) {}
    }
}
