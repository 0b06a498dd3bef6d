package callbacks;

/**
 * Told of the links that the player follows in the support screens.
 */
public interface LinkCallback {
}
