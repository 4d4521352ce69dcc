/*
 * Posts the app id check request in the background and stores the two flags from the reply. doTask
 * fails early when there is no network or no request object. Otherwise it sends the request as
 * JSON through the shared web client from ContextDTO and parses the answer as
 * CheckAppInfoZPHResDTO. It then saves IsZphApp and IsShowAddCart as booleans in two separate
 * private preference files. If the web client is not yet initiated, the task reports errorMessage
 * through fail instead of throwing.
 */
package com.pelmedor.business.application.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.SharedPreferenceUtil;

public class CheckAppInZPHTask extends BaseTask {
	/** 检测合作方是否添加到供应商 */
	public static String CHECK_IS_HIRDPARTNAR;
	private Context mContext;
	private Object reqDto;

	private Class<?> transformClass;
	private String url;
	private String result;
	private Object returnInfo;
	private int flag;
	private String errorMessage;

	public CheckAppInZPHTask(Context context, Object dto, Class<?> clz, final String url, int flag,
			String errorMessage ) {

		mContext = context;
		reqDto = dto;
		transformClass = clz;
		this.url = url;
		this.flag = flag;
		this.errorMessage = errorMessage;
	}

	@Override
	public void doTask() throws JHException {
		// Checked before any request, so an offline device gets the no_network message rather than
		// the caller's errorMessage.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.no_network));
		}
		try {
			JHHttpClient webClient =  ContextDTO.getWebClient();
			// A null request object is treated as a failure with the caller's message.
			if (reqDto != null) {
				result = webClient.request(url, GsonUtil.format(reqDto));
			} else {
				throw new JHException(errorMessage);
			}
			CheckAppInfoZPHResDTO result_dto = GsonUtil.parseMessage(result, CheckAppInfoZPHResDTO.class);
			// Each flag goes to its own file and key: check_is_hirdpartnar with
			// hirdpartnar_result, and check_is_show_add_cart with show_add_cart_result.
			SharedPreferenceUtil zph = new SharedPreferenceUtil(mContext, "check_is_hirdpartnar", Context.MODE_PRIVATE, true);
			zph.saveBoolKey("hirdpartnar_result", result_dto.isIsZphApp(), true);
			
			SharedPreferenceUtil zphCart = new SharedPreferenceUtil(mContext, "check_is_show_add_cart", Context.MODE_PRIVATE, true);
			zphCart.saveBoolKey("show_add_cart_result", result_dto.isIsShowAddCart(), true);
		} catch (ContextDTO.UnInitiateException e) {
			fail(errorMessage);
		}
	}

}
