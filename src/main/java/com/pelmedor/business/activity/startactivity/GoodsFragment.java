/*
 * Loads the launcher's goods list page by page: once when the view is created, again after a
 * header pull and again after a footer load. Every load uses request id 5 with the inherited page
 * and PAGE_SIZE. The answer comes back through onSuccess or onError, which hide the loading
 * indicator before the inherited handling runs.
 */
package com.pelmedor.business.activity.startactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.base.AbsGoodsFragment;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.net.manager.NetManager;

/**
 * The launcher's goods screen: asks the service for page {@code page} of goods (request 5) when
 * shown, on a header refresh and on a footer pull.
 */
public class GoodsFragment extends AbsGoodsFragment {

	@Override
	protected void getLayoutView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.btp_goods_fragment, null);
		// The cast holds only if the layout's pull_refresh_view is a PullToRefreshViewBtp.
		pulltorefershview = (PullToRefreshViewBtp) currentView.findViewById(R.id.pull_refresh_view);
	}

	@Override
	protected void setMainActivity() {
		// The cast fails unless the host extends AbsGoodsListBaseActivity, as InitAcitivity does.
		mainActivity = (AbsGoodsListBaseActivity) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestGoods();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		// Set before the request goes out, so it is already true when the answer arrives.
		isHeadRefreshShow = true;
		onHeaderRefresh();
		requestGoods();
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// super.loadMoreData runs first, so the request uses whatever page it leaves.
		requestGoods();
	}

	@Override
	public void onSuccess(int method, Object obj, Context dialog) {
		// The indicator is hidden on both outcomes before the inherited handling.
		mLoading.setVisibility(View.GONE);
		super.onSuccess(method, obj, dialog);
	}

	@Override
	public void onError(int method, Object statusCode, Context dialog) {
		mLoading.setVisibility(View.GONE);
		super.onError(method, statusCode, dialog);
	}

	@Override
	protected void timeOutDeal(Object error, int method) {
		BaseToastV.getInstance(getActivity()).showToastShort("网络连接超时，请稍后重试");
	}

	private void requestGoods() {
		// Id 5 comes back as method in onSuccess and onError, which tells this answer apart from
		// other requests.
		NetManager.getCommodityList(getActivity(), 5, this, page, PAGE_SIZE);
	}
}
