/*
 * Runs one request on a background task. doTask checks for a network, posts the DTO as JSON to the
 * URL and keeps the parsed answer. success or failed then hands the outcome to the callback.
 */
package com.pelmedor.business.common.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;

/**
 * Posts the DTO as JSON to the URL and parses the answer into the given class, which reaches
 * callback.success; any failure reaches callback.failed with the task's error message.
 */
public class BaseCommonTask<T> extends BaseTask {
	private Context mContext;
	private ICommonCallback<Object, String> callback;
	private T reqDto;
	private Class<?> transformClass;
	private String url;
	private String errorMessage;
	private Object result;

	public BaseCommonTask(Context context, ICommonCallback<Object, String> callback, T dto,
			Class<?> clz, String url, int flag, String errorMessage) {
		mContext = context;
		this.callback = callback;
		reqDto = dto;
		transformClass = clz;
		this.url = url;
		this.errorMessage = errorMessage;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			// With no network the request is never sent, and the exception carries the no_network
			// string as its message.
			throw new JHException(mContext.getString(R.string.no_network));
		}
		try {
			String answer = ContextDTO.getWebClient().request(url, GsonUtil.format(reqDto));
			result = GsonUtil.parseMessage(answer, transformClass);
		} catch (ContextDTO.UnInitiateException | JHException e) {
			// A failed request or parse is reported with the caller's errorMessage, not with the
			// exception's own text.
			fail(errorMessage);
		}
	}

	@Override
	public void success() {
		// The second argument is always null here.
		callback.success(result, null);
	}

	@Override
	public void failed(String message) {
		callback.failed(message);
	}
}
