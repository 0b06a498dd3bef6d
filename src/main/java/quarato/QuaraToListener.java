package quarato;

/**
 * Told whether a user's smart-intent tree is available.
 */
public interface QuaraToListener {
}
