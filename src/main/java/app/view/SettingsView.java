/*
 * View that adds nothing to SupportBase and passes its context and schema definition straight to
 * the parent.
 */
package app.view;

import android.content.Context;

import schema.SchemaDefinition;
import schema.SupportBase;

public final class SettingsView  extends SupportBase {
    public SettingsView(Context context, SchemaDefinition definition){
        super(context, definition);
    }
}
