/*
 * Sends requests to the service on a background task and reports each one to an IRequestListener
 * together with the caller's method id. Each public method builds a body and a URL and names the
 * class of the answer. request posts that body, parses the answer and turns an array answer into
 * an ArrayList. Its success step then chooses between onSuccess and onError.
 */
package com.pelmedor.business.net.manager;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the shop's service. A refusal reaches onError as the service's ResponseErrorMessage;
 * a service that can't be reached reaches onError as the exception.
 */
public class NetManager {

	/**
	 * 商品列表: onSuccess gets a List of CommodityListVo.
	 */
	public static void getCommodityList(Context context, int method, IRequestListener listener,
			int pageIndex, int pageSize) {
		// The body is a "search" object holding AppId, PageIndex and PageSize, e.g. page 2 of 20
		// sends PageIndex 2 and PageSize 20.
		Map<String, Object> search = new HashMap<String, Object>();
		search.put("AppId", AppSystem.getInstance().getAppId());
		search.put("PageIndex", pageIndex);
		search.put("PageSize", pageSize);
		request(context, method, listener, HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommoditySV.svc/GetCommodityList",
				Collections.singletonMap("search", search), CommodityListVo[].class);
	}

	/**
	 * 加入购物车: onSuccess gets a Boolean, whether the goods was added.
	 */
	public static void addMyShoppingCar(Context context, int method, IRequestListener listener,
			MyShoppingCartItemsSDTO item) {
		Map<String, Object> body = new HashMap<String, Object>();
		// The user id comes from ContextDTO, not from the caller.
		body.put("UserId", ContextDTO.getUserId());
		body.put("Item", item);
		request(context, method, listener, HttpUtil.getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/SaveShoppingCart", body, Boolean.class);
	}

	private static void request(final Context context, final int method,
			final IRequestListener listener, final String url, final Object body, final Class<?> clz) {
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			private Object result;
			private Object error;

			@Override
			public void doTask() {
				try {
					result = GsonUtil.parseMessage(ContextDTO.getWebClient().request(url,
							GsonUtil.format(body)), clz);
					// Array answers become a mutable ArrayList, which is how getCommodityList
					// hands back a List of CommodityListVo.
					if (result instanceof Object[]) {
						result = new ArrayList<Object>(Arrays.asList((Object[]) result));
					}
				} catch (JHException e) {
					// A positive code means the service refused, with JSON as the exception's
					// message, which is parsed into ResponseErrorMessage; otherwise the exception
					// itself is reported.
					error = e.getCode() > 0 ? GsonUtil.parseMessage(e.getMessage(), ResponseErrorMessage.class) : e;
				} catch (ContextDTO.UnInitiateException e) {
					error = e;
				}
			}

			@Override
			public void success() {
				// Errors caught in doTask are held in error, so both outcomes arrive through
				// success; a non-null error takes precedence.
				if (error != null) {
					listener.onError(method, error, context);
				} else {
					listener.onSuccess(method, result, context);
				}
			}
		});
	}
}
