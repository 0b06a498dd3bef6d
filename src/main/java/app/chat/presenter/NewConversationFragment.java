package app.chat.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.helpshift.R;

import app.conversation.ConversationViewModel;
import app.errors.ErrorCodeType;

/**
 * The new-conversation form of the support Activity: the question and its send button (ConversationViewModel);
 * once the server took the question, the form gives way to the new conversation's screen.
 */
public final class NewConversationFragment extends Fragment implements ConversationViewModel.View {
    public ConversationViewModel viewModel;
    public EditText questionInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hs__new_conversation_fragment, container, false);
        questionInput = root.findViewById(R.id.hs__conversationDetail);
        viewModel = new ConversationViewModel(questionInput, this);
        Bundle args = getArguments();
        if (args != null && args.getString("conversationPrefillText") != null) {
            viewModel.prefill(args.getString("conversationPrefillText"));
        }
        root.findViewById(R.id.hs__startConversationButton).setOnClickListener(v -> viewModel.startConversation());
        return root;
    }

    @Override
    public void showEmptyError() {
        questionInput.setError(getString(R.string.hs__conversation_detail_error));
    }

    @Override
    public void showError(ErrorCodeType code) {
        Toast.makeText(requireContext(), String.valueOf(code), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openConversation(Bundle arguments) {
        Toast.makeText(requireContext(), R.string.hs__conversation_started_message, Toast.LENGTH_SHORT).show();
        ChatScreen screen = new ChatScreen();
        screen.setArguments(arguments);
        getParentFragmentManager().beginTransaction().replace(R.id.flow_fragment_container, screen, "hs__conversation").commit();
    }
}
