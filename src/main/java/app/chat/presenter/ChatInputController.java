package app.chat.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helpshift.R;

import app.attachment.picker.AttachmentPicker;
import app.ui.keyboard.KeyboardUtils;

/**
 * The input part of the conversation screen: the message input with its send and attach buttons, the header's
 * search (icon, input, clear and back buttons: typing in it searches the options as the message input does), and the
 * smart-intent sheet when one shows (sheetBehavior, quaraToSheet). The send button is enabled only while the input
 * holds text.
 */
public final class ChatInputController {
    public final Context context;
    public final ChatView chatView;
    public ChatPresenter presenter;
    public AttachmentPicker attachmentPicker;
    public final EditText messageInput;
    public final ImageButton attachButton;
    public final ImageButton sendButtonController;
    public final EditText searchInput;
    public final View clearButton;
    public final View searchIcon;
    public final View headerView;
    public final TextView headerTitle;
    public final View backButton;
    public final View inputRow;
    public BottomSheetBehavior<View> sheetBehavior;
    public Object quaraToSheet;

    public ChatInputController(Context context, ChatView chatView, View root) {
        this.context = context;
        this.chatView = chatView;
        messageInput = root.findViewById(R.id.hs__messageText);
        attachButton = root.findViewById(R.id.hs__attach_button);
        sendButtonController = root.findViewById(R.id.hs__sendMessageBtn);
        searchInput = root.findViewById(R.id.hs__search_input);
        clearButton = root.findViewById(R.id.hs__search_clear);
        searchIcon = root.findViewById(R.id.hs__search_icon);
        headerView = root.findViewById(R.id.hs__conversation_header);
        headerTitle = root.findViewById(R.id.hs__conversation_title);
        backButton = root.findViewById(R.id.hs__search_back);
        inputRow = root.findViewById(R.id.hs__input_row);
        sendButtonController.setEnabled(false);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButtonController.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButtonController.setOnClickListener(new ActionClickListener(this));
        attachButton.setOnClickListener(new AttachmentPickerClickListener(this));
        searchIcon.setOnClickListener(new ShowSearchClickListener(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The header leaves search mode (back): its search text is cleared, its title and search icon are back and the
     * send button follows the message input again.
     */
    public void hideSearch() {
        searchInput.setText("");
        searchInput.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        sendButtonController.setEnabled(messageInput.getText().toString().trim().length() > 0);
    }

    /**
     * The send button: the input's text goes to the controller, which sends it.
     */
    public void performAction() {
        ChatScreen screen = (ChatScreen) chatView;
        screen.controller.inputText.text = messageInput.getText().toString();
        screen.controller.performAction();
    }

    /**
     * The header's search filters live while typing; submitting only closes the keyboard.
     */
    public void submitSearch() {
        KeyboardUtils.hideKeyboard(context, searchInput);
    }

    /**
     * The smart-intent sheet opened: its own search takes the input, so the message input row hides.
     */
    public static void expand(ChatInputController host) {
        KeyboardUtils.hideKeyboard(host.context, host.messageInput);
        host.inputRow.setVisibility(View.GONE);
    }

    public static void collapse(ChatInputController host) {
        host.inputRow.setVisibility(View.VISIBLE);
    }
}
