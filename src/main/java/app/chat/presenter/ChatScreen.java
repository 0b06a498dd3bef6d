/*
 * Runs the conversation screen. onCreate gets the conversation's controller from controllerFactory
 * and registers the screen as its listener, so onCreate must run before onCreateView, which reads
 * that controller throughout. onCreateView builds the message list, its adapter and the input
 * controller, points the controller's callback and presenter at the adapter, and binds observers
 * for input text, history loading and the resolution question. Message updates return through
 * onMessagesChanged, which refreshes the list and the input row. The smart-intent sheet is created
 * lazily on its first showQuaraTo, and the input controller holds its behavior so the input row
 * can hide while the sheet is expanded.
 */
package app.chat.presenter;

import android.content.ActivityNotFoundException;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

import java.util.List;

import app.chat.model.ChatMessage;
import app.conversation.ChatController;
import app.conversation.ConversationModel;
import app.launch.FragmentLaunchParams;
import conversation.ConversationScreen;

/**
 * The conversation screen: the message list (ChatPresenter), the input (ChatInputController) and the controller
 * of the conversation that the arguments name, made by the support part's controllerFactory. Older history loads
 * when the list is scrolled to its top.
 */
public class ChatScreen extends ConversationScreen
        implements ChatView, PaginationScrollListener.ScrollHost, ChatController.Listener,
        quarato.view.BottomSheetHost, viewmodel.ConversationalRenderer {
    public static final int copyMenuId = 1;
    public static final String ARG_CONVERSATION_ID = app.conversation.SupportConversations.ARG_CONVERSATION_ID;

    /** Makes the controller of the conversation that a screen's arguments name; set when the support part starts. */
    public interface ControllerFactory {
        ChatController create(Context context, Bundle arguments);
    }

    /**
     * Static default used by every ChatScreen whose onCreate runs after it is set; replacing it
     * changes how later screens obtain their controller.
     */
    public static ControllerFactory controllerFactory = app.conversation.SupportConversations::create;

    /**
     * controller, chatController, the inherited presenter and viewModel all end up holding this
     * same object (onCreate and startQuaraTo).
     */
    public ChatController controller;
    public ChatController chatController;
    public ChatInputController inputController;
    public ChatPresenter messagesAdapter;
    public RecyclerView messagesList;
    public Object pendingRequest;
    /** The conversation's view model, which holds the smart-intent sheet's (quaraToViewModel). */
    public ChatController viewModel;
    /** The screen part that holds the smart-intent sheet's container: this screen. */
    public support.SupportFragment supportFragment = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Bundle replaces missing arguments, so the factory never receives null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        controller = controllerFactory.create(requireContext(), args);
        chatController = controller;
        presenter = controller;
        // With this listener set, the controller can call onMessagesChanged even before
        // onCreateView, which the null check there allows for.
        controller.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to its
        // container itself.
        View root = inflater.inflate(R.layout.hs__conversation_fragment, container, false);
        messagesList = root.findViewById(R.id.hs__messagesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Stacking from the end keeps a short conversation next to the input at the bottom instead
        // of at the top of the list.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        // The same adapter later becomes the input controller's presenter and the controller's
        // callback and presenter, so it must exist before those assignments.
        messagesAdapter = new ChatPresenter(requireContext(), this);
        messagesAdapter.actionHandler = this;
        messagesList.setAdapter(messagesAdapter);
        messagesList.addOnScrollListener(new PaginationScrollListener(new Handler(Looper.getMainLooper()), this));
        inputController = new ChatInputController(requireContext(), this, root);
        inputController.presenter = messagesAdapter;
        messagesAdapter.inputView = inputController.inputRow;
        messagesAdapter.optionsView = root.findViewById(R.id.hs__options_list);
        messagesAdapter.searchBar = root.findViewById(R.id.hs__options_search_bar);
        // The controller reaches the list through the adapter from here on; before this point it
        // has no view to report to.
        controller.callback = messagesAdapter;
        controller.presenter = messagesAdapter;
        // The message box and the search box both feed a SearchTextWatcher on the same input
        // controller.
        inputController.messageInput.addTextChangedListener(new SearchTextWatcher(inputController));
        inputController.searchInput.addTextChangedListener(new SearchTextWatcher(inputController));
        inputController.backButton.setOnClickListener(new HideSearchClickListener(this));
        // The controller's conversation must be a ConversationModel here, or this cast throws
        // ClassCastException.
        inputController.headerTitle.setText(((ConversationModel) controller.conversation).title);
        controller.inputText.observe(new TextSetObserver(this));
        controller.historyLoadState.observe(new StatusObserver(this));
        View question = root.findViewById(R.id.hs__resolution_question);
        // The current state is applied before observing, so the question is shown or hidden
        // correctly even if no event ever arrives.
        question.setVisibility(controller.resolutionQuestionState.visible ? View.VISIBLE : View.GONE);
        controller.resolutionQuestionState.observe(event ->
                question.setVisibility(((app.observable.VisibilityEvent) event).visible ? View.VISIBLE : View.GONE));
        root.findViewById(R.id.hs__resolution_yes).setOnClickListener(v -> controller.answerResolution(true));
        root.findViewById(R.id.hs__resolution_no).setOnClickListener(v -> controller.answerResolution(false));
        // Asks the controller to report its messages now that the adapter and list exist to
        // receive them.
        controller.notifyMessagesChanged();
        // Runs last because it sets contentLayout to messagesList and reads the finished input
        // controller.
        startQuaraTo(root);
        return root;
    }

    @Override
    public void onMessagesChanged(List<ChatMessage> messages) {
        if (messagesAdapter == null) {
            return;
        }
        messagesAdapter.footerShown = controller.ended;
        updateInputRow();
        // Read before setMessages changes the content: canScrollVertically(1) is false only when
        // nothing remains below.
        boolean atBottom = !messagesList.canScrollVertically(1);
        messagesAdapter.setMessages(messages);
        // Only a reader already at the bottom is moved; with 20 rows shown and one message added,
        // the list scrolls to position 20. The count check avoids scrolling to -1 on an empty
        // list.
        if (atBottom && messagesAdapter.getItemCount() > 0) {
            messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);
        }
    }

    /** The message row shows while the conversation takes input and no expanded smart-intent sheet lies over it. */
    private void updateInputRow() {
        // The behavior is null until createQuaraToSheet runs, so the sheet counts as expanded only
        // once it exists, its container is visible and its state is STATE_EXPANDED.
        boolean sheetExpanded = inputController.sheetBehavior != null && bottomSheetContainer.getVisibility() == View.VISIBLE
                && inputController.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
        // Any one of these conditions hides the row; an open conversation with input shown and the
        // sheet collapsed shows it.
        inputController.inputRow.setVisibility(controller.ended || !controller.inputShown || sheetExpanded ? View.GONE : View.VISIBLE);
    }

    /** The picker's result (AttachmentSelectListener): the screen is no longer busy, and a picked file is sent. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AttachmentSelectListener.REQUEST_ATTACHMENT) {
            // Busy is cleared for every result of this request, including a cancelled pick.
            controller.busyState.setBusy(false);
            // A file is sent only on RESULT_OK with a non-null data Uri; any other result sends
            // nothing.
            if (resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null) {
                Uri picked = data.getData();
                // The send runs through the controller's task queue, and getCurrent() is evaluated
                // inside the lambda, so the conversation is read when the task runs.
                controller.taskQueue.enqueue(() -> controller.delivery.sendPickedFile(controller.conversationProvider.getCurrent(), picked));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isScreenVisible is true only between onResume and onPause.
        controller.isScreenVisible = true;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so the controller stops treating the screen as visible
        // before the pause completes.
        controller.isScreenVisible = false;
        super.onPause();
    }

    /** The conversation is no longer polled once its screen is gone. */
    @Override
    public void onDestroy() {
        // Stops the conversation source before the fragment is torn down.
        controller.conversationSource.onStop();
        super.onDestroy();
    }

    @Override
    public void onNewConversation() {
        Bundle args = new Bundle();
        // The new bundle carries only this flag; none of this screen's arguments are copied into
        // it.
        args.putBoolean("newConversation", true);
        getLaunchParams().launch(args, false);
    }

    public FragmentLaunchParams getLaunchParams() {
        // A new FragmentLaunchParams is built on each call from this screen's activity, parent
        // fragment manager and original arguments.
        return new FragmentLaunchParams(requireActivity(), getParentFragmentManager(), getArguments());
    }

    public void openLink(String link) {
        try {
            // Uri.parse does not validate the link; a link no installed app can open ends in the
            // catch below and is ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // no installed app handles this link
        }
    }

    /**
     * The smart-intent sheet: while the conversation is open and its user has a tree, the sheet lists the tree in
     * the container below the messages (QuaraToBottomSheet, over SmartIntentViewModel).
     */
    private void startQuaraTo(View root) {
        viewModel = controller;
        // Container and contentLayout are set before the early return, so they are in place even
        // when no sheet will be shown.
        bottomSheetContainer = root.findViewById(R.id.hs__bottom_sheet_container);
        contentLayout = messagesList;
        app.core2.SdkContext context = app.support.SdkActions.getContext();
        // No sheet view model is made without an SdkContext, for an ended conversation, or when
        // the conversation is not a ConversationModel.
        if (context == null || controller.ended || !(controller.conversation instanceof app.conversation.ConversationModel)) {
            return;
        }
        controller.quaraToViewModel = new viewmodel.SmartIntentViewModel(controller, context.components, context.config,
                getString(R.string.hs__smart_intent_title), getString(R.string.hs__smart_intent_search_hint));
        // As renderer, this screen receives showQuaraTo and onIntentSelected from the view model.
        controller.quaraToViewModel.renderer = this;
        controller.quaraToViewModel.start();
    }

    /**
     * Called once, from the first showQuaraTo; the sheet is stored in
     * inputController.quaraToSheet, and later calls reuse it.
     */
    private quarato.view.QuaraToBottomSheet createQuaraToSheet() {
        quarato.view.QuaraToBottomSheet sheet = new quarato.view.QuaraToBottomSheet(requireContext(), this, false);
        // The container is passed only as the parent for layout parameters; the view is attached
        // later through showBottomSheetContainer.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.hs__smart_intent_bottom_sheet, bottomSheetContainer, false);
        sheet.backgroundView = view;
        sheet.rootView = view.findViewById(R.id.hs__si_sheet);
        sheet.collapsedView = view.findViewById(R.id.hs__si_collapsed_view);
        sheet.collapsedTitle = view.findViewById(R.id.hs__si_collapsed_title);
        sheet.collapsedIcon = view.findViewById(R.id.hs__si_collapsed_icon);
        sheet.expandIcon = view.findViewById(R.id.hs__si_expand_icon);
        sheet.bottomSheetView = view.findViewById(R.id.hs__si_expanded_view);
        sheet.headerView = view.findViewById(R.id.hs__si_header);
        sheet.actionButton = view.findViewById(R.id.hs__si_back_button);
        sheet.titleText = view.findViewById(R.id.hs__si_title);
        sheet.expandArrow = view.findViewById(R.id.hs__si_expand_arrow);
        sheet.expandedView = view.findViewById(R.id.hs__si_list_view);
        sheet.subtitleText = view.findViewById(R.id.hs__si_subtitle);
        sheet.recyclerView = view.findViewById(R.id.hs__si_list);
        sheet.noResultText = view.findViewById(R.id.hs__si_no_result);
        sheet.searchInput = view.findViewById(R.id.hs__si_search_input);
        sheet.clearIcon = view.findViewById(R.id.hs__si_clear_icon);
        sheet.sendButton = view.findViewById(R.id.hs__si_send_button);
        sheet.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        sheet.adapter = new quarato.view.QuaraToAdapter(new java.util.ArrayList<>(), sheet);
        sheet.recyclerView.setAdapter(sheet.adapter);
        sheet.selectAnimation = new android.view.animation.LayoutAnimationController(
                android.view.animation.AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_in_left));
        sheet.resetAnimation = new android.view.animation.LayoutAnimationController(
                android.view.animation.AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in));
        sheet.fadeAnimation = android.view.animation.AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out);
        sheet.collapsedView.setOnClickListener(new quarato.view.ExpandClickListener(sheet));
        sheet.expandIcon.setOnClickListener(new quarato.view.ResetClickListener(sheet));
        sheet.collapsedIcon.setOnClickListener(new quarato.view.CollapseClickListener(sheet));
        // The arrow and the action button reuse listener objects the sheet already holds, not new
        // ones.
        sheet.expandArrow.setOnClickListener(sheet.collapseListener);
        sheet.actionButton.setOnClickListener(sheet.resetListener);
        sheet.clearIcon.setOnClickListener(new quarato.view.ClearInputClickListener(sheet));
        sheet.noResultText.setOnClickListener(new quarato.view.ClearClickListener(sheet));
        sheet.sendButton.setOnClickListener(new quarato.view.BackClickListener(sheet));
        sheet.searchInput.setOnFocusChangeListener(new quarato.view.FocusListener(sheet));
        sheet.searchInput.setOnEditorActionListener(new quarato.view.EditorActionListener(sheet));
        sheet.searchInput.addTextChangedListener(new quarato.view.SearchTextWatcher(sheet));
        sheet.getBehavior().addBottomSheetCallback(new quarato.view.QuaraToSheetCallback(sheet));
        // The input controller keeps the behavior so updateInputRow can read the sheet's state,
        // and gets its own state callback.
        inputController.sheetBehavior = sheet.getBehavior();
        inputController.sheetBehavior.addBottomSheetCallback(new SheetStateCallback(inputController));
        // The send button starts disabled and hidden until sendVisible reports otherwise.
        sheet.disableSendButton();
        sheet.sendButton.setVisibility(View.GONE);
        inputController.quaraToSheet = sheet;
        controller.inputText.observe(new InputTextObserver(this));
        controller.quaraToViewModel.sendVisible.observe(new ToggleVisibilityObserver(this));
        // A second sendVisible observer sets enabled state and alpha: alpha 255 is fully opaque,
        // and disableSendButton handles the other case.
        controller.quaraToViewModel.sendVisible.observe(event -> {
            if (((app.observable.VisibilityEvent) event).visible) {
                sheet.sendButton.setEnabled(true);
                sheet.sendButton.setImageAlpha(255);
            } else {
                sheet.disableSendButton();
            }
        });
        showBottomSheetContainer(view);
        // the sheet lies over the messages: room below them for the collapsed sheet (hideBottomSheetContainer gives it back)
        ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).bottomMargin = sheet.getBehavior().getPeekHeight();
        return sheet;
    }

    /**
     * Shows a state of the smart-intent sheet: the tree's top level (through the sheet's showOptions), an opened
     * intent's children or a search's matches (none: the no-result text).
     */
    @Override
    public void showQuaraTo(quarato.QuaraToResponse selection) {
        // On the first call, the sheet is built here.
        quarato.view.QuaraToBottomSheet sheet = inputController.quaraToSheet == null ? createQuaraToSheet()
                : (quarato.view.QuaraToBottomSheet) inputController.quaraToSheet;
        sheet.selection = selection;
        // The no-result text is hidden for every response; only a search response can show it
        // again, and only with zero matches.
        sheet.noResultText.setVisibility(View.GONE);
        if (selection instanceof quarato.QuaraToRootResponse) {
            sheet.actionButton.setVisibility(View.GONE);
            sheet.showOptions((quarato.QuaraToRootResponse) selection);
        } else if (selection instanceof quarato.QuaraToTreeResponse) {
            List<quarato.QuaraToItem> items = new java.util.ArrayList<>();
            // Each tree node becomes a LeafIntentItem with its id and label, in the node order.
            for (quarato.QuaraToTreeNode node : ((quarato.QuaraToTreeResponse) selection).data) {
                items.add(new quarato.LeafIntentItem(node.id, node.label));
            }
            sheet.actionButton.setVisibility(View.VISIBLE);
            // The title is the label of the intent whose children these are, found through the
            // response's requestId.
            sheet.titleText.setText(controller.quaraToViewModel.labelOf(selection.requestId));
            sheet.adapter.replaceItems(items);
        } else if (selection instanceof quarato.QuaraToListResponse) {
            List<quarato.QuaraToItem> matches = ((quarato.QuaraToListResponse) selection).data;
            sheet.actionButton.setVisibility(View.VISIBLE);
            sheet.titleText.setText(getString(R.string.hs__smart_intent_search_title));
            sheet.adapter.replaceItems(matches);
            // An empty match list shows the no-result text over the empty list.
            sheet.noResultText.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** An intent (or the sheet's text) was sent: the sheet closes. */
    @Override
    public void onIntentSelected() {
        // This requires that showQuaraTo has already created the sheet; before that, quaraToSheet
        // is null.
        quarato.view.QuaraToBottomSheet sheet = (quarato.view.QuaraToBottomSheet) inputController.quaraToSheet;
        sheet.hideKeyboard();
        sheet.hideBottomSheetContainer(true);
        // The row is recomputed after the sheet is hidden, so it can reappear.
        updateInputRow();
    }

    public void sendQuaraToQuery() {
        // This and the methods below only delegate, and need startQuaraTo to have created
        // quaraToViewModel.
        controller.quaraToViewModel.sendQuery();
    }

    public void resetQuaraTo() {
        controller.quaraToViewModel.reset();
    }

    public void onQuaraToTextChanged(CharSequence text) {
        controller.quaraToViewModel.onTextChanged(text);
    }
}
