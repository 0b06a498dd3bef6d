package app.chat.presenter;

/**
 * The screen whose FAQ search a SearchScreenView shows (the new-conversation form).
 */
public interface SearchHost {
}
