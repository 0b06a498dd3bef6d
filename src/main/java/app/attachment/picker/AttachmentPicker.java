package app.attachment.picker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of attachment kinds the player may pick from (1 image, 2 video, 3 other file), shown as a popup on
 * tablets or a bottom sheet elsewhere; the pick goes to the listener and the list closes.
 */
public final class AttachmentPicker implements AdapterView.OnItemClickListener {
    public final Context context;
    public Listener listener;
    public ListPopupWindow popupWindow;
    public BottomSheetDialog bottomSheetDialog;
    private List<Integer> types = new ArrayList<>();

    public interface Listener {
        void onTypeSelected(int type);
    }

    public AttachmentPicker(Context context) {
        this.context = context;
    }

    public ListAdapter createAdapter(List<Integer> types) {
        this.types = types;
        List<String> labels = new ArrayList<>();
        for (int type : types) {
            labels.add(type == 1 ? "Image" : type == 2 ? "Video" : "File");
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        if (listener != null) {
            listener.onTypeSelected(types.get(position));
        }
    }
}
