package app.chat.model;

/**
 * Who wrote a message: type 0 the support team, 1 an agent, 2 a bot (codes as the server sends them), with the
 * author's name, local id and the path of the author's avatar image.
 */
public class ActivityResultRunnable {
    public final int type;
    public final String name;
    public final String localId;
    public String avatarPath;

    public ActivityResultRunnable(int type, String name, String localId) {
        this.type = type;
        this.name = name;
        this.localId = localId;
    }
}
