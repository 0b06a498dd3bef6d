package app.ui2;

import android.content.Context;

import com.helpshift.util.v_2;

import schema.SupportBase;

public final class SupportView extends SupportBase implements
		SupportBase.SupportHost {

	/**
	 * Registers itself as the host right after the base constructor runs.
	 */
	public SupportView(Context context, v_2 performer) {
		super(context, performer);

		// assign self as host
		mSupportHost = this;
	}
}
