/*
 * Redaction lifecycle states; their ordinals are what RedactionJob persists.
 */
package app.redaction;

public enum RedactionState {
	PENDING, IN_PROGRESS, COMPLETED
}
