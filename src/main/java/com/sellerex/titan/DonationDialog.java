package com.sellerex.titan;

/**
 * Keeps only the app reference and declares no members of its own.
 */
public final class DonationDialog implements z0.b_2.a_2
{
    public final GameApp app;

    public DonationDialog(GameApp app)
    {
        this.app = app;
    }
}
