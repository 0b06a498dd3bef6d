/*
 * Hands a stored native handle back to GameApp's native nRunFromUiThread, on whatever thread runs
 * this runnable.
 */
package com.sellerex.titan;

public final class RunFromUiThreadRunnable implements Runnable
		{
				public final GameApp app;
				public final long handle;

				public final void run()
				{
						app.nRunFromUiThread(handle);
				}

				public RunFromUiThreadRunnable(GameApp gameApp, long handle) { this.app = gameApp; this.handle = handle; }
		}
