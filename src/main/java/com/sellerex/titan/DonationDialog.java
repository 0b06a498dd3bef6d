/*
 * Holds a reference to the GameApp and nothing more.
 */
package com.sellerex.titan;

public final class DonationDialog
{
    public final GameApp app;

    public DonationDialog(GameApp app)
    {
        this.app = app;
    }
}
