package app.repository;

/**
 * The store of the app's support records (conversations and their messages).
 */
public interface AppInfoSource {
}
