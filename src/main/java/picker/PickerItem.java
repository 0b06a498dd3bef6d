/*
 * Holds one pickable option: its display title, the value it stands for and whether it can be
 * chosen, plus a mutable selected flag and an optional data payload.
 */
package picker;

public final class PickerItem {

    public final String title;
    public final String value;
    public final boolean enabled;
    public boolean selected;
    public String data;

    /**
     * This form leaves selected false and data null.
     */
    public PickerItem(String title, String value, boolean enabled) {
        this.title = title;
        this.value = value;
        this.enabled = enabled;
    }

    /**
     * The label is the title; the anchor is accepted but not stored.
     */
    public PickerItem(String label, String value, String anchor, boolean enabled,
                      String data, boolean selected) {

        this.title = label;
        this.value = value;
        this.enabled = enabled;

        // Unlike title, value and enabled, data and selected are not final and can change after
        // construction.
        this.data = data;
        this.selected = selected;
    }
}
