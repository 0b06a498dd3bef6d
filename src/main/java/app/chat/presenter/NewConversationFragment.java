package app.chat.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.HashMap;

import com.helpshift.R;

import app.conversation.AuthFailureHandler;
import app.conversation.ConversationViewModel;
import app.conversation.IndexSearchTask;
import app.errors.ErrorCodeType;
import app.ui.ConversationHolder;

/**
 * The new-conversation form of the support Activity: the question and its send button (ConversationViewModel);
 * once the server took the question, the form gives way to the new conversation's screen. Its view (SearchScreenView)
 * shows the FAQs that match the question as it is typed, and the player's open conversation in its header card (its
 * button opens it); the question not sent is kept for the next form; an auth failure resets its launch params.
 */
public final class NewConversationFragment extends BaseFragment implements ConversationViewModel.View, SearchHost {
    public ConversationViewModel viewModel;
    public EditText questionInput;
    public SearchScreenView searchView;
    public AuthFailureHandler authFailureHandler;
    /** The server id of the open conversation that the header card shows. */
    public String openConversationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hs__new_conversation_fragment, container, false);
        questionInput = root.findViewById(R.id.hs__conversationDetail);
        viewModel = new ConversationViewModel(questionInput, this);
        searchView = new SearchScreenView(requireContext(), null, null, null, null, null, null, null,
                root.findViewById(R.id.hs__conversation_header_icon), root.findViewById(R.id.hs__conversation_header_title),
                root.findViewById(R.id.hs__conversation_header_time), root.findViewById(R.id.hs__conversation_header_card),
                root.findViewById(R.id.hs__conversation_header_button), root, this, null);
        viewModel.searchListener = searchView;
        Bundle args = getArguments();
        if (args != null && args.getString("conversationPrefillText") != null) {
            viewModel.prefill(args.getString("conversationPrefillText"));
        } else if (viewModel.readAnswer() != null) {
            questionInput.setText(viewModel.readAnswer());
        }
        new IndexSearchTask(viewModel, false).execute();
        questionInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                viewModel.onQuestionChanged(text.toString());
            }
        });
        authFailureHandler = new AuthFailureHandler(viewModel.domain, new ConversationHolder(this));
        searchView.button.setOnClickListener(v -> {
            HashMap<String, Object> options = new HashMap<>();
            options.put("newConversation", false);
            options.put(ChatScreen.ARG_CONVERSATION_ID, openConversationId);
            getSupportController().launch(options);
        });
        viewModel.domain.submit(() -> {
            conversations.ConversationModel open = viewModel.findOpenConversation();
            if (open != null) {
                ConversationHeaderBinder header = new ConversationHeaderBinder(searchView, open.title, viewModel.startedAt(open));
                viewModel.domain.execute(() -> {
                    openConversationId = open.serverId;
                    header.execute();
                });
            }
        });
        root.findViewById(R.id.hs__startConversationButton).setOnClickListener(v -> viewModel.startConversation());
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.saveAnswer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.domain.authManager.removeListener(authFailureHandler);
    }

    @Override
    public void showEmptyError() {
        questionInput.setError(getString(R.string.hs__conversation_detail_error));
    }

    @Override
    public void showError(ErrorCodeType code) {
        searchView.onError(code);
    }

    @Override
    public void openConversation(Bundle arguments) {
        questionInput.setText("");
        searchView.onStarted();
        ChatScreen screen = new ChatScreen();
        screen.setArguments(arguments);
        getParentFragmentManager().beginTransaction().replace(R.id.flow_fragment_container, screen, "hs__conversation").commit();
    }
}
