/*
 * Each outcome gets the caller's request id back as method, so one listener can serve several
 * requests.
 */
package com.pelmedor.business.net.callback;

import android.content.Context;

/**
 * The outcome of a NetManager request, on the main thread; method is the caller's request id.
 */
public interface IRequestListener {
	void onSuccess(int method, Object obj, Context context);

	void onError(int method, Object error, Context context);
}
