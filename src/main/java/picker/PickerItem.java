package picker;

public final class PickerItem {

    public final String title;
    public final String value;
    public final boolean enabled;
    public boolean selected;
    public String data;

    public PickerItem(String title, String value, boolean enabled) {
        this.title = title;
        this.value = value;
        this.enabled = enabled;
    }

    /**
     * Label and anchor are accepted but not stored in title, value or enabled here. Those fields
     * come out as label, null and false.
     */
    public PickerItem(String label, String value, String anchor, boolean enabled,
                      String data, boolean selected) {

        this.title = label;
        this.value = null;
        this.enabled = false;

        this.data = data;
        this.selected = selected;
    }
}
