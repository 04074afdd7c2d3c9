package com.android.meadow.services;

/**
 * 应用异常: an error code (see ErrorCode, or the server's code) and the message to show.
 * The detailed error is the raw text behind it, the message itself unless set.
 */
public class ADException extends Exception {
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String detailedError;

	public ADException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
		this.detailedError = message == null ? "" : message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDetailedError() {
		return detailedError;
	}

	public void setDetailedError(String detailedError) {
		this.detailedError = detailedError;
	}
}
