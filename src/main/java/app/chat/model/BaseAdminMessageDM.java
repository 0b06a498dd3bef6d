package app.chat.model;

/**
 * A message of the support side as a sent/stored model (a MessageDM from the admin side); its copies are made by
 * copyMessage.
 */
public abstract class BaseAdminMessageDM extends MessageDM {
    protected BaseAdminMessageDM(String body, String createdAt, long timestamp, ActivityResultRunnable author, int messageType) {
        super(body, createdAt, timestamp, author, true, messageType);
    }

    protected BaseAdminMessageDM(BaseAdminMessageDM other) {
        super(other);
    }

    public abstract BaseAdminMessageDM copyMessage();

    @Override
    public Object copy() {
        return copyMessage();
    }

    @Override
    public MessageDM copyBase() {
        return copyMessage();
    }
}
