package app.observable;

/** A text that an input of the conversation screen is to show. */
public final class TextEvent extends Observable {
    public String text;

    public void setText(String text) {
        this.text = text;
        notifyChange(this);
    }
}
