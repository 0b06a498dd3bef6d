/*
 * Immutable pair of an integer width and height.
 */
package app.conversation;

public final class Dimensions {

    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
