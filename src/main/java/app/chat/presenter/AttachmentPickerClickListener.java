package app.chat.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import app.attachment.picker.AttachmentPicker;
import app.conversation.ChatController;
import app.device.DeviceUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.helpshift.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AttachmentPickerClickListener implements View.OnClickListener {
    public final ChatInputController host;

    public AttachmentPickerClickListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {

        ChatView view = host.chatView;
        // Nothing happens when the input controller has no chat view attached; when one is present
        // it is cast to ChatScreen.
        if (view != null) {
            ChatScreen screen = ((ChatScreen) view);
            // Clears any pending request and marks the controller busy before any chooser is
            // shown.
            screen.pendingRequest = null;
            screen.chatController.busyState.setBusy(true);

            ChatInputController inputController = screen.inputController;
            ChatController controller = screen.chatController;
            HashSet<Integer> types = new HashSet<>();
            List<String> mimeTypes = controller.config.getAllowedMimeTypes();
            // attachment types: 1 = image, 2 = video, 3 = any other file
            Integer videoType = 2;
            Integer imageType = 1;
            Integer otherType = 3;
            // Example: ["image/png", "image/jpeg", "application/pdf"] yields {1, 3}, so the list
            // below has two entries and the chooser is shown. A non-null empty list adds no kinds.
            if (mimeTypes != null && !mimeTypes.contains("*/*")) {
                Iterator<String> iterator = mimeTypes.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String mimeType = iterator.next();
                    if (mimeType.startsWith("image/")) {
                        types.add(imageType);
                    } else if (mimeType.startsWith("video/")) {
                        types.add(videoType);
                    } else {
                        types.add(otherType);
                    }
                } while (types.size() != 3);
            } else {
                types.add(imageType);
                types.add(videoType);
                types.add(otherType);
            }
            // The set is copied into a list so it can be indexed and handed to the picker's
            // adapter.
            ArrayList<Integer> allTypes = new ArrayList<>(types);
            AttachmentPicker picker = new AttachmentPicker(inputController.context);
            inputController.attachmentPicker = picker;
            picker.listener = new AttachmentSelectListener(inputController);
            ImageButton attachBtn = inputController.attachButton;
            // With exactly one kind the chooser is skipped and that kind goes straight to the
            // selection listener.
            if (allTypes.size() == 1) {
                AttachmentPicker.Listener listener = picker.listener;
                if (listener != null) {
                    int type = allTypes.get(0);
                    ((AttachmentSelectListener) listener).onTypeSelected(type);
                }
            } else if (DeviceUtils.isTablet(picker.context)) {
                // show the list as a popup anchored to the attach button
                (picker.popupWindow = new ListPopupWindow(picker.context)).setAnchorView(attachBtn);
                picker.popupWindow.setHorizontalOffset(20);
                picker.popupWindow.setVerticalOffset(10);
                picker.popupWindow.setAdapter(picker.createAdapter(allTypes));
                // The popup width comes from a dimension resource, and the picker itself receives
                // item clicks.
                picker.popupWindow.setWidth((int) picker.context.getResources().getDimension(R.dimen.hs__file_option_picker_pop_up_width));
                picker.popupWindow.setOnItemClickListener(picker);
                picker.popupWindow.show();
            } else {
                // show the list in an expanded bottom sheet
                View sheetView = LayoutInflater.from(picker.context).inflate(R.layout.hs__attachment_picker_bottom_sheet, null);
                ListView listView = (ListView) sheetView.findViewById(R.id.picker_list);
                listView.setAdapter(picker.createAdapter(allTypes));
                listView.setOnItemClickListener(picker);
                (picker.bottomSheetDialog = new BottomSheetDialog(picker.context, 0)).setContentView(sheetView);
                // The Material sheet container is looked up by its framework id; setState(3) is
                // BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully, and the step is
                // skipped if the frame is absent.
                FrameLayout bottomSheet = (FrameLayout) picker.bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                picker.bottomSheetDialog.show();
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(3);
                }
            }
        }
    }
}
