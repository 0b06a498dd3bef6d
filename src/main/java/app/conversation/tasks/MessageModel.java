package app.conversation.tasks;

/**
 * The conversation that a message is sent in, as the message models see it.
 */
public interface MessageModel {
}
