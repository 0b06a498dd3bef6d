/*
 * Handles a tap on one FAQ suggestion under an admin message. It queues an OpenItemTask on the
 * controller's delivery queue and writes the suggestion's publish id and language and the message
 * source into the screen's launch bundle. It then opens a flow fragment in the flow container,
 * passing a PickerItemCallback bound to the screen, the message and the publish id.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.View;

import com.helpshift.R;

import app.chat.model.AdminMessage;
import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatScreen;
import app.chat.presenter.PickerItemCallback;
import app.conversation.OpenItemTask;
import app.device.DeviceUtils;
import app.flow.FlowFragmentFactory;
import app.launch.FragmentLaunchParams;
import fragment.FragmentHelper;

public final class SuggestionClickListener implements View.OnClickListener {
    public final AdminSuggestionsAdapter adapter;
    public final AdminMessage message;
    public final AdminMessage.AdminSuggestion suggestion;

    public SuggestionClickListener(AdminSuggestionsAdapter adapter,
                                   AdminMessage message,
                                   AdminMessage.AdminSuggestion suggestion) {
        this.adapter = adapter;
        this.message = message;
        this.suggestion = suggestion;
    }

    @Override
    public final void onClick(View v) {
        ChatMessageAdapter.ChatActionListener listener = adapter.listener;
        AdminMessage message = this.message;

        String questionPublishId = suggestion.publishId;
        String questionLanguage = suggestion.language;

        ChatPresenter chatPresenter = (ChatPresenter) listener;
        // The listener must be a ChatPresenter whose host is a ChatScreen; with a null host
        // nothing more happens after these casts.
        ChatScreen view = (ChatScreen) chatPresenter.host;

        if (view != null) {
            FragmentLaunchParams launchParams = view.getLaunchParams();
            final String source = message.source;
            // the conversation's update (the FAQ read from this message) runs on its queue
            view.controller.delivery.enqueue(new OpenItemTask(view.controller, message.conversationLocalId, message, questionPublishId, source));
            // The callback gets the same message and publish id as the queued task.
            PickerItemCallback pickerAction = new PickerItemCallback(view, message, questionPublishId);
            boolean isTablet = DeviceUtils.isTablet(launchParams.context);
            // These keys are written into the shared launch bundle itself, so they stay there
            // after this tap and the next suggestion tap overwrites them.
            launchParams.bundle.putString("questionPublishId", questionPublishId);
            launchParams.bundle.putString("questionLanguage", questionLanguage);
            launchParams.bundle.putString("questionSource", source);
            // The extra flag goes only on this copy, so the shared bundle never carries it.
            Bundle bundle = new Bundle(launchParams.bundle);
            bundle.putBoolean("decomp", true);
            // The fragment is built from the copy and the tablet flag and added with no tag.
            FragmentHelper.addFragmentTagged(launchParams.fragmentManager, R.id.flow_fragment_container,
                    FlowFragmentFactory.createFragment(bundle, 3, isTablet, pickerAction), null);
        }
    }
}
