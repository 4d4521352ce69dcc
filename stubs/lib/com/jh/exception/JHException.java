package com.jh.exception;

/**
 * Stand-in for the maker's library: the checked exception of its tasks and web client. A web
 * client failure carries the HTTP status as its code (0 when the server was not reached).
 */
public class JHException extends Exception {
	private int code;

	public JHException(String message) {
		super(message);
	}

	public JHException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
