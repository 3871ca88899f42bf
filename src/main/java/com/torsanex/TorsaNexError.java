/*
 * Carries an ErrorCode alongside the message. request builds one for every failed call, either
 * from the server's errorCode or as NetworkIssue.
 */
package com.torsanex;

/**
 * An error reported by the TorsaNex service or the library, with its ErrorCode.
 */
public class TorsaNexError extends Exception {
	public final ErrorCode errorCode;

	public TorsaNexError(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		// Puts the code before the message, e.g. TorsaNexError[NetworkIssue]: followed by the
		// text.
		return "TorsaNexError[" + errorCode + "]: " + getMessage();
	}
}
