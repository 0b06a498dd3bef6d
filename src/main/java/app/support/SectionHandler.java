/*
 * Handler that, on any message, looks up one section by id in the store and posts it to a reply
 * handler.
 */
package app.support;

import android.os.Handler;
import android.os.Message;

import com.helpshift.support.Section;

public final class SectionHandler extends Handler {
    public final ApiDataStore store;
    public final String sectionId;
    public final Handler replyHandler;

    /**
     * The incoming message is used only as a trigger. A fresh message obtained from replyHandler
     * carries the section, and the lookup runs on this handler's looper thread.
     */
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Section section = this.store.sections.getSection(this.sectionId);
        message = this.replyHandler.obtainMessage();
        message.obj = section;
        this.replyHandler.sendMessage(message);
    }

    public SectionHandler(ApiDataStore apiDataStore, String sectionId, Handler handler) {
        this.store = apiDataStore;
        this.sectionId = sectionId;
        this.replyHandler = handler;
    }
}
