/*
 * View that acts as its own host by assigning itself to mSupportHost once the base constructor has
 * returned, so the field is unset while that constructor runs.
 */
package app.ui2;

import android.content.Context;

import schema.SchemaDefinition;

import schema.SupportBase;

public final class SupportView extends SupportBase implements
		SupportBase.SupportHost {

	public SupportView(Context context, SchemaDefinition definition) {
		super(context, definition);

		// assign self as host
		mSupportHost = this;
	}
}
