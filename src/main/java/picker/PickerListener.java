/*
 * Callbacks a picker reports to: a chosen value with an extra int, an action carrying data, label
 * and value, and a status change.
 */
package picker;

public interface PickerListener {

    void onSelect(String value, int extra);

    void onAction(String data, String label, String value);

    void onStatusChanged(int status);
}
