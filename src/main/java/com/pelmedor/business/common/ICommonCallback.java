/*
 * success carries the parsed result; failed carries a message of type S.
 */
package com.pelmedor.business.common;

/**
 * The outcome of a BaseCommonTask, on the main thread.
 */
public interface ICommonCallback<T, S> {
	void success(T result, S dialog);

	void failed(S message);
}
