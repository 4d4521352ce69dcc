/*
 * NetManager parses a refusal's JSON into this and passes it to onError.
 */
package com.pelmedor.business.vo;

/**
 * The service's refusal: an error code and its message.
 */
public class ResponseErrorMessage {
	private int ErrorCode;
	private String Message;

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getMessage() {
		return Message;
	}
}
