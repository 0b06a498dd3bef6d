package quarato.view;

/**
 * The screen that holds the smart-intent sheet (the conversation screen, app.chat.presenter.ChatScreen) and takes
 * its actions: a reset, a typed search and a query sent as typed.
 */
public interface BottomSheetHost {
}
