package app.ui.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;

import app.conversation.ConversationSetupPresenter;
import app.conversation.RefreshController;
import app.conversation.ShowLoadingTask;
import app.core2.SdkContext;
import app.setup.SetupData;
import app.storage.SupportComponent;
import app.support.SdkActions;
import app.ui.ConversationFragmentBase;
import app.user.UserSetupManager;

/**
 * The screen that the support Activity shows before the conversation screen or the new-conversation form while the
 * active user is not set up: it shows loading while the setup runs; once complete, the screen that the Activity was
 * opened for takes its place.
 */
public final class ConversationSetupFragment extends ConversationFragmentBase {
    public ConversationSetupPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hs__conversation_setup_fragment, container, false);
        SdkContext context = SdkActions.getContext();
        SetupData setupData = new SetupData(context.components, new UserSetupManager(context.components),
                new RefreshController(context));
        ConversationSetupRenderer renderer = new ConversationSetupRenderer(this, root.findViewById(R.id.hs__setup_progress),
                root.findViewById(R.id.hs__setup_waiting), root.findViewById(R.id.hs__setup_error));
        presenter = new ConversationSetupPresenter((SupportComponent) context.config, context.components, setupData, renderer);
        renderer.bind(presenter);
        context.components.execute(new ShowLoadingTask(presenter));
        setupData.start();
        return root;
    }

    /**
     * A setup that ends after the screen is gone shows nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.view = null;
        presenter.presenter.authManager.removeListener(presenter);
    }
}
