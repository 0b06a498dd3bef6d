/*
 * Passes its stored byte array to UnbotifyManager.sendPackage when run.
 */
package com.sellerex.titan;

public final class SendPackageRunnable implements Runnable
{
    public final byte[] bytes;

    public final void run()
    {
        UnbotifyManager.sendPackage(bytes);
    }

    public SendPackageRunnable(byte[] bytes)
    {
        this.bytes = bytes;
    }
}
