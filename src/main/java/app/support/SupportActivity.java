package app.support;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.helpshift.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.presenter.ChatScreen;
import app.chat.presenter.NewConversationFragment;
import app.conversation.SupportConversations;
import app.flow.FlowFragmentFactory;
import app.support2.DonationDialog;
import app.ui.setup.ConversationSetupFragment;
import app.user.UserSetupManager;

/**
 * The Activity that holds the support screens in its flow container: the review prompt (EXTRA_SHOW_REVIEW), a list
 * of the host's flows (EXTRA_SHOW_FLOWS), a FAQ section or question (support_mode 2 or 3), the new-conversation form (newConversation) or the conversation screen (the default: the conversation that the extra
 * issueId names, or the open one), each from the launch extras. Before the form or the conversation screen, the setup
 * screen shows while the active user is not set up.
 */
public class SupportActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_REVIEW = "showReview";
    public static final String EXTRA_SHOW_FLOWS = "showFlows";
    public static final String EXTRA_TITLE = "title";
    /** The flows that the last launchFlow handed over; a bundle can't carry actions. */
    public static List<DonationDialog> pendingFlows;
    /** The flows that this screen lists, kept across a configuration change. */
    private List<DonationDialog> flows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.flow_fragment_container);
        setContentView(container);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getString(EXTRA_TITLE) != null) {
            setTitle(extras.getString(EXTRA_TITLE));
        }
        if (savedInstanceState != null) {
            // pendingFlows may already hold the flows of a later screen, so the list is the one that this screen kept.
            @SuppressWarnings("unchecked")
            List<DonationDialog> kept = (List<DonationDialog>) getLastCustomNonConfigurationInstance();
            if (kept != null) {
                showFlows(container, kept, extras.getString("flow_title"));
            }
            return;
        }
        if (extras.getBoolean(EXTRA_SHOW_REVIEW)) {
            new ReviewDialogFragment().show(getSupportFragmentManager(), "hs__review_dialog");
        } else if (extras.getBoolean(EXTRA_SHOW_FLOWS) && pendingFlows != null) {
            showFlows(container, pendingFlows, extras.getString("flow_title"));
        } else if (extras.getInt("support_mode") == FlowFragmentFactory.SECTION || extras.getInt("support_mode") == FlowFragmentFactory.QUESTION) {
            getSupportFragmentManager().beginTransaction().add(R.id.flow_fragment_container,
                    FlowFragmentFactory.createFragment(extras, extras.getInt("support_mode"), false, null), "hs__faq").commit();
        } else if (SdkActions.getContext() != null && new UserSetupManager(SdkActions.getContext().components).getState() != 3) {
            ConversationSetupFragment setup = new ConversationSetupFragment();
            setup.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.flow_fragment_container, setup, "hs__conversation_setup").commit();
        } else {
            showConversation(extras);
        }
    }

    /**
     * The new-conversation form or the conversation screen, in place of what the flow container shows; the form also
     * when the extras name no conversation to show (none stored or on the server, or none open).
     */
    public void showConversation(Bundle extras) {
        if (extras.getBoolean("newConversation") || SupportConversations.find(extras) == null) {
            NewConversationFragment form = new NewConversationFragment();
            form.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.flow_fragment_container, form, "hs__new_conversation").commit();
        } else {
            ChatScreen screen = new ChatScreen();
            screen.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(R.id.flow_fragment_container, screen, "hs__conversation").commit();
        }
    }

    private void showFlows(FrameLayout container, List<DonationDialog> flows, String title) {
        this.flows = flows;
        if (title != null) {
            setTitle(title);
        }
        List<String> titles = new ArrayList<>();
        for (DonationDialog flow : flows) {
            flow.prepare();
            titles.add(flow.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> flows.get(position).execute());
        container.addView(list);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return flows;
    }
}
