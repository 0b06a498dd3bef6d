/*
 * Enumerates four conversation-related screen identifiers.
 */
package app.device;

public enum ConversationScreen {
	NEW_CONVERSATION, CONVERSATION,CONVERSATION_INFO,SCREENSHOT_PREVIEW
}
