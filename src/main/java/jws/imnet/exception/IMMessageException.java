/*
 * Checked exception that stores a MessageErrorCode alongside the usual message and cause, so
 * callers can branch on getError instead of parsing text.
 */
package jws.imnet.exception;

public class IMMessageException extends Exception {
	/**
	 * The code's enum name becomes the message; code must be non-null, since toString is called on
	 * it.
	 */
	public IMMessageException(MessageErrorCode code) {
		super(code.toString());
		this.errorCode = code;
	}

	/**
	 * The message is taken as given, but the code is still stored for getError.
	 */
	public IMMessageException(MessageErrorCode code, String msg) {
		super(msg);
		this.errorCode = code;
	}

	public IMMessageException(MessageErrorCode code, Throwable t) {
		super(code.toString(), t);
		this.errorCode = code;
	}

	private MessageErrorCode errorCode;
	private static final long serialVersionUID = 1L;

	public static enum MessageErrorCode {
		INVALID_LOGIN_AUTH, INVALID_PARAMETER, UNEXPECTED_RESPONSE, INVALID_USER, WRONG_PASSWORD, WRONG_CAPTCHA, NEED_VERIFY, IO_ERROR, IO_TIMEOUT, USER_NOT_FOUND, USER_REFUSE_ADD, INVALID_RESPONSE, ERROR_HTTP_STATUS, INIT_ERROR, CANCELED, UNABLE_CANCEL, JSON_ERROR, UNKNOWN_ERROR, WAIT_INTERUPPTED, WAIT_TIMEOUT
	}

	public MessageErrorCode getError() {
		return this.errorCode;
	}

}
