package renderers;

/**
 * What shows the smart-intent sheet (QuaraToBottomSheet; a SmartIntentViewModel's renderer is the conversation
 * screen, a viewmodel.ConversationalRenderer, which shows it through the sheet).
 */
public interface SmartIntentRenderer {
}
