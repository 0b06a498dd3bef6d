/*
 * Immutable record of one user's redaction row: local user id, state and attempt count.
 */
package app.redaction;

public final class RedactionInfo {
	public final long userLocalId;
	public final RedactionState state;
	public final int attempts;

	public RedactionInfo(long userId, RedactionState state, int attempts) {
		this.userLocalId = userId;
		this.state = state;
		this.attempts = attempts;
	}
}
