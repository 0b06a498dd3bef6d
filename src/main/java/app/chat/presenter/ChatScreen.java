package app.chat.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

import java.util.List;

import app.chat.model.ChatMessage;
import app.conversation.ChatController;
import app.launch.FragmentLaunchParams;
import conversation.ConversationScreen;

/**
 * The conversation screen: the message list (ChatPresenter), the input (ChatInputController) and the controller
 * of the conversation that the arguments name, made by the support part's controllerFactory. Older history loads
 * when the list is scrolled to its top.
 */
public class ChatScreen extends ConversationScreen
        implements ChatView, PaginationScrollListener.ScrollHost, ChatController.Listener {
    public static final int copyMenuId = 1;
    public static final String ARG_CONVERSATION_ID = app.conversation.SupportConversations.ARG_CONVERSATION_ID;

    /** Makes the controller of the conversation that a screen's arguments name; set when the support part starts. */
    public interface ControllerFactory {
        ChatController create(Context context, Bundle arguments);
    }

    public static ControllerFactory controllerFactory = app.conversation.SupportConversations::create;

    public ChatController controller;
    public ChatController chatController;
    public ChatInputController inputController;
    public ChatPresenter messagesAdapter;
    public RecyclerView messagesList;
    public Object pendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        controller = controllerFactory.create(requireContext(), args);
        chatController = controller;
        presenter = controller;
        controller.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hs__conversation_fragment, container, false);
        messagesList = root.findViewById(R.id.hs__messagesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        messagesAdapter = new ChatPresenter(requireContext(), this);
        messagesAdapter.actionHandler = this;
        messagesList.setAdapter(messagesAdapter);
        messagesList.addOnScrollListener(new PaginationScrollListener(new Handler(Looper.getMainLooper()), this));
        inputController = new ChatInputController(requireContext(), this, root);
        inputController.presenter = messagesAdapter;
        messagesAdapter.inputView = inputController.inputRow;
        messagesAdapter.optionsView = root.findViewById(R.id.hs__options_list);
        messagesAdapter.searchBar = root.findViewById(R.id.hs__options_search_bar);
        controller.callback = messagesAdapter;
        controller.presenter = messagesAdapter;
        inputController.messageInput.addTextChangedListener(new SearchTextWatcher(inputController));
        controller.inputText.observe(new TextSetObserver(this));
        controller.historyLoadState.observe(new StatusObserver(this));
        controller.notifyMessagesChanged();
        return root;
    }

    @Override
    public void onMessagesChanged(List<ChatMessage> messages) {
        if (messagesAdapter == null) {
            return;
        }
        messagesAdapter.footerShown = controller.ended;
        inputController.inputRow.setVisibility(controller.ended ? View.GONE : View.VISIBLE);
        messagesAdapter.setMessages(messages);
        if (messagesAdapter.getItemCount() > 0) {
            messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onNewConversation() {
        Bundle args = new Bundle();
        args.putBoolean("newConversation", true);
        getLaunchParams().launch(args, false);
    }

    public FragmentLaunchParams getLaunchParams() {
        return new FragmentLaunchParams(requireActivity(), getParentFragmentManager(), getArguments());
    }

    public void openLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
