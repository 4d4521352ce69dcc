/*
 * Shows a paged grid of goods with pull-to-refresh, a back-to-top button and an add-to-cart button
 * on each item, leaving layout, the main activity and timeout handling to subclasses. onCreateView
 * runs the subclass hooks and then wires the views; list results come back through onSuccess and
 * onError, keyed by a method code. The shared page counter is reset to 1 by a refresh, raised by a
 * footer refresh, and stepped back when a page comes back empty. Page 1 replaces the grid's list
 * and later pages append to it, and after each page a copy of the whole list is saved to the goods
 * database in the background.
 */
package com.pelmedor.business.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectFragment;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.exception.JHException;
import com.pelmedor.business.adapter.GoodsListAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.InitViews;
import com.pelmedor.business.common.task.BaseCommonTask;
import com.pelmedor.business.common.view.LoadingDrawable;
import com.pelmedor.business.common.view.PullToRefreshViewBtp;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.view.ShoppingCartPopView;
import com.pelmedor.business.vo.CommodityAttrStocksReq2DTO;
import com.pelmedor.business.vo.CommodityAttrStocksReqDTO;
import com.pelmedor.business.vo.CommodityAttrStocksResult;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGoodsFragment extends BaseCollectFragment implements
InitViews, View.OnClickListener, IRequestListener,
PullToRefreshViewBtp.OnHeaderRefreshListener, PullToRefreshViewBtp.OnFooterRefreshListener {

	protected RelativeLayout topBar;
	protected GridView gridView;
	protected TextView mTitle;
	protected ImageButton btnTopLeft = null;
	protected ImageButton btnTopRight = null;

	protected FrameLayout mLoading;
	protected ProgressBar mProgress;
	protected RelativeLayout layout_nothing;
	protected TextView tv_nothing_content;

	protected int event_first_y = 0;
	protected int event_first_Y = 0;
	protected int event_last_Y = 0;
	protected int event_first_X = 0;
	protected int event_last_X = 0;

	protected PullToRefreshViewBtp pulltorefershview;
	/**
	 * When true, the next page-1 result or empty result completes the header refresh animation and
	 * clears this flag.
	 */
	protected boolean isHeadRefreshShow = false;
	/**
	 * Set by onFooterRefresh and cleared wherever the footer animation is completed, so each
	 * pending footer refresh is closed once.
	 */
	protected boolean isFooterRefreshShow = false;

	/**
	 * Set once a page is shorter than PAGE_SIZE or the list total equals COUNT.
	 */
	protected boolean isLoadFinished;
	protected boolean is_single = false;
	/**
	 * The same list object the adapter holds, so appending to it and notifying the adapter updates
	 * the grid.
	 */
	protected List<CommodityListVo> commList;
	protected List<CommodityListVo> newcommList;

	/**
	 * Height of one grid item, measured in initAdapter and used in onScroll to estimate how far
	 * the grid has scrolled.
	 */
	public int itemHeight;

	protected AbsGoodsListBaseActivity mainActivity;
	protected GoodsListAdapter adapter;

	protected View currentView;
	protected View rootView;
	protected int page = 1;

	/**
	 * A page shorter than this ends loading; for example, a page of 7 items marks the list
	 * finished.
	 */
	protected static final int PAGE_SIZE = 10;
	protected static final int COUNT = 215;

	private WindowManager wm;
	// 回到顶部按钮
	private FrameLayout toTopBtnLayout;
	private Button toTopBtn;
	private int currentY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// getLayoutView must set currentView, because getViews looks up every view inside it and
		// onCreateView returns it; setViews and setListeners then use the views that getViews
		// found.
		getLayoutView(inflater);
		setMainActivity();
		getViews();
		setViews();
		setListeners();
		return currentView;
	}


	@Override
	public void onClick(View v) {		
	}

	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		// The flag is set before the page advances so that a later result, an empty response or a
		// scroll can close the footer.
		isFooterRefreshShow = true;
		loadMoreData();
	}

	@Override
	public void onSuccess(int method, Object obj, Context dialog) {
		// Codes 5 and 7 carry goods pages and 34 is the code passed with the add-to-cart request
		// in addCart.
		switch (method) {
		case 5: // 搜索
			if (obj == null || !(obj instanceof List)) {
				requestException();
				return;
			}
			// Any object that is not a List has already been sent to requestException, so only
			// lists reach this cast.
			newcommList = (List<CommodityListVo>) obj;
			if (newcommList == null || newcommList.size() <= 0) {
				responseNodata();
				return;
			}
			// Page 1 rebuilds the adapter from the new list, while higher pages are appended to
			// commList.
			if (page == 1) { // 刷新
				if (isHeadRefreshShow) { // 是否有刷新控件
					pulltorefershview.onHeaderRefreshComplete();
					isHeadRefreshShow = false;
				}
				initGridViewDate(newcommList);
			} else { // 加载更多
				bingData(newcommList);
			}
			break;
		case 7: // 根据分类编码获取商品
			if (obj == null || !(obj instanceof List)) {
				requestException();
				return;
			}
			newcommList = (List<CommodityListVo>) obj;
			if (newcommList == null || newcommList.size() <= 0) {
				responseNodata();
				return;
			}
			if (page == 1) { // 刷新
				if (isHeadRefreshShow) { // 是否有刷新控件
					pulltorefershview.onHeaderRefreshComplete();
					isHeadRefreshShow = false;
					// Unlike the search case, a category refresh also clears any pending footer
					// refresh.
					isFooterRefreshShow = false;
					pulltorefershview.onFooterRefreshComplete();
				}
				initGridViewDate(newcommList);
			} else { // 加载更多
				bingData(newcommList);
			}
			break;
		case 34:
			if (obj instanceof Boolean) {
				boolean f = (boolean) obj;
				if (f) {
					BaseToastV.getInstance(getActivity()).showToastShort("加入购物车成功");
				} else {
					BaseToastV.getInstance(getActivity()).showToastShort("加入购物车失败");
				}
			}

			break;
		}
	}

	/**
	 * The empty box is shown only when nothing has been loaded yet. On a later page the counter is
	 * rolled back, so if page 3 comes back empty the page returns to 2 and the next footer refresh
	 * asks for page 3 again.
	 */
	public void responseNodata() {
		if (null == commList) {
			layout_nothing.setVisibility(View.VISIBLE);
		} else {
			if (commList.size() == 0) {
				layout_nothing.setVisibility(View.VISIBLE);
			}
		}
		// Page 1 is never lowered to 0.
		if (page >= 2) {
			page--;
		}
		isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();
		if (isHeadRefreshShow) {
			pulltorefershview.onHeaderRefreshComplete();
			isHeadRefreshShow = false;
		}
	}

	public void requestException() {
		layout_nothing.setVisibility(View.GONE);
	}

	@Override
	public void onError(int method, Object statusCode, Context dialog) {
		ResponseErrorMessage error = null;

		switch (method) {
		case 5: // 搜索
			if (null != statusCode && statusCode instanceof ResponseErrorMessage) {
				error = (ResponseErrorMessage) statusCode;
				if (null != error) {
					BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
				}
			} else {
				timeOutDeal(statusCode, 5);
			}
			break;
		case 7: // 根据分类编码获取商品
			if (null != statusCode && statusCode instanceof ResponseErrorMessage) {
				error = (ResponseErrorMessage) statusCode;
				if (null != error) {
					BaseToastV.getInstance(getActivity()).showToastShort(error.getMessage());
				}
			} else {
				timeOutDeal(statusCode, 7);
			}
			break;
		case 34:
			// For add-to-cart failures, only an error code of 0 shows the server message.
			if(statusCode instanceof ResponseErrorMessage){
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) statusCode;
				int code = errorMessagge.getErrorCode();
				if (code == 0) {
					BaseToastV.getInstance(getActivity()).showToastShort(
							errorMessagge.getMessage());
				}
			}


			break;
		}

	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) currentView.findViewById(R.id.top_bar);
		mTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
		btnTopRight = (ImageButton) topBar.findViewById(R.id.imgbtn_top_right);

		gridView = (GridView) currentView.findViewById(R.id.gridview);
		mLoading = (FrameLayout) currentView.findViewById(R.id.loading);
		mProgress = (ProgressBar) currentView.findViewById(R.id.progressbar);
		// The progress bar uses LoadingDrawable as its indeterminate drawable.
		mProgress.setIndeterminateDrawable(new LoadingDrawable(getActivity()));
		mProgress.setVisibility(View.VISIBLE);

		layout_nothing = (RelativeLayout) currentView
				.findViewById(R.id.noting_box);
		tv_nothing_content = (TextView) currentView
				.findViewById(R.id.tv_noting_content);
		
		toTopBtnLayout = (FrameLayout) currentView.findViewById(R.id.totopbtnlayout);
		toTopBtn = (Button) currentView.findViewById(R.id.totopbtn);

		rootView = currentView.findViewById(R.id.rootView);
	}

	@Override
	public void setViews() {
		// pulltorefershview must be non-null by now, because this class only reads it.
		pulltorefershview.setOnHeaderRefreshListener(this);
		pulltorefershview.setOnFooterRefreshListener(this);

		btnTopLeft.setImageResource(R.drawable.select_btn);
		btnTopLeft.setVisibility(View.VISIBLE);

		mLoading.setVisibility(View.VISIBLE);

		tv_nothing_content.setText("没有相关商品");
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
		btnTopRight.setOnClickListener(this);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Despite its name, this holds the item count; the footer reset below runs
					// only while the count is at most 20000.
					int itemsLastIndex = view.getCount();
					if (itemsLastIndex <= 20000) {
						final int lastVisiblePostion = view
								.getLastVisiblePosition();
						if (lastVisiblePostion >= itemsLastIndex - 1) {
							if (!isLoadFinished && isFooterRefreshShow) {

							}
						}
						// 在移动或者静止时、gridview visibleitem 为0或者小于0的情况下 Refreshing状态会被取消
						if (isFooterRefreshShow) {
							isFooterRefreshShow = false;
							pulltorefershview.onFooterRefreshComplete();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					// Touching the grid to scroll also cancels a pending footer refresh.
					if (isFooterRefreshShow) {
						isFooterRefreshShow = false;
						pulltorefershview.onFooterRefreshComplete();
					}

					gridView.getScrollY();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The scroll offset is estimated as first visible position times itemHeight. With
				// itemHeight 300 and position 4 the offset is 1200, which is above half of a
				// 1920-pixel display (960), so the button shows.
				currentY = gridView.getFirstVisiblePosition() * itemHeight;
				if (currentY > (wm.getDefaultDisplay().getHeight() / 2)) {
					toTopBtnLayout.setVisibility(View.VISIBLE);
				} else {
					toTopBtnLayout.setVisibility(View.GONE);
				}
			}
		});
		
		toTopBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scrolls smoothly back to the first item, and onScroll hides the button again
				// once the offset drops below half the display.
				gridView.smoothScrollToPosition(0);
				
			}
		});
	}

	/**
	 * Shows the loading overlay and restarts from page 1.
	 */
	public void refreshList() {
		mLoading.setVisibility(View.VISIBLE);
		page = 1;
	}

	public void loadMoreData() {
		page++;
	}

	public void onHeaderRefresh() {
		page = 1;
	}

	/**
	 * Appends a later page and then saves the whole list.
	 */
	public void bingData(List<CommodityListVo> result) {
		subBingData(result);
		saveComlistvo();
	}

	/**
	 * Replaces the list with page 1 and then saves it.
	 */
	public void initGridViewDate(List<CommodityListVo> result) {
		initAdapter(result);
		saveComlistvo();
	}

	/**
	 * 保存对象
	 */
	private void saveComlistvo() {

		// The ArrayList copy fixes the contents the background task iterates, so later appends to
		// commList do not change them; commList has been set by initAdapter or subBingData before
		// this runs.
		final List<CommodityListVo> saveList = new ArrayList<CommodityListVo>(commList);
		BaseTask task = new BaseTask() {

			@Override
			public void doTask() throws JHException {
				// The database helper is obtained from mainActivity, so setMainActivity must have
				// assigned it.
				DBGoodsOperator operator = DBGoodsOperator
						.getInstance(mainActivity);

				// This runs as a background task over a copy of the whole commList, not only the
				// newest page.
				for (CommodityListVo commodityListVo : saveList) {

					operator.saveGoodsInfo(commodityListVo);

				}
			}
		};

		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);

	}

	protected void initAdapter(List<CommodityListVo> result) {

		commList = result;
		adapter = new GoodsListAdapter(commList, getActivity(), is_single, addCartClickListener);
		gridView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		// With 10 items the list stays open for more pages; with 6 items, or a total of exactly
		// COUNT, it is marked finished.
		if (result.size() < PAGE_SIZE || commList.size() == COUNT) {
			isLoadFinished = true;
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}

		//gradview item height
		View itemView = gridView.getAdapter().getView(0, null, gridView);
		if(itemView != null){
			itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			itemView.measure(0,0);
			itemHeight = itemView.getMeasuredHeight();
		}
	}
	
	/**
	 * Each add-to-cart button must carry its CommodityListVo as the view tag.
	 */
	protected View.OnClickListener addCartClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CommodityListVo commodityVo = (CommodityListVo) v.getTag();
			addCart(commodityVo);
		}
	};
	
	/**
	 * Users who are not logged in are sent to LoginActivity and nothing is added. Multi-attribute
	 * goods go to the attribute popup, and the rest are added directly.
	 */
	private void addCart(CommodityListVo commodityVo){

		/*
		 * 是否已登录
		 */
		if (!ILoginService.getIntance().isUserLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}

		/*
		 * 是否是多属性
		 */
		if (commodityVo.isIsMultAttribute()) {
			// popupwindow
			requestCommodityAttrStocks(commodityVo);
			return;
		}

		// A single-attribute item is added with quantity "1" and the fixed size-and-colour string
		// "null,null". Code 34 routes the reply to case 34 of onSuccess and onError.
		MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
		item.setCommodityNumber("1");
		item.setId(commodityVo.getId());
		item.setSizeAndColorId("null,null");

		NetManager.addMyShoppingCar(getActivity(), 34, this, item);

	
	}
	
	/**
	 * 商品属性库存获取
	 */
	private void requestCommodityAttrStocks(final CommodityListVo commodityVo) {
		// The request wraps only the commodity id inside a search object.
		final CommodityAttrStocksReqDTO reqDto = new CommodityAttrStocksReqDTO();
		final CommodityAttrStocksReq2DTO req2Dto = new CommodityAttrStocksReq2DTO();
		req2Dto.setCommodityId(commodityVo.getId());
		reqDto.setSearch(req2Dto);

		BaseCommonTask<CommodityAttrStocksReqDTO> task = new BaseCommonTask<CommodityAttrStocksReqDTO>(
				getActivity(),
				new ICommonCallback<Object, String>() {
					@Override
					public void failed(String message) {
						BaseToastV.getInstance(getActivity()).showToastShort(
								message);						
					}

					@Override
					public void success(Object message, String dialog) {
						final CommodityAttrStocksResult result = (CommodityAttrStocksResult) message;
						if (result == null) {
							BaseToastV.getInstance(getActivity()).showToastShort("未获取到商品属性");
						} else {
							// A non-zero resultCode is shown as the server message; 0 means the
							// data is present.
							if (result.getCommodityAttrStocksResult().getResultCode() != 0) {
								BaseToastV.getInstance(getActivity()).showToastShort(result.getCommodityAttrStocksResult().getMessage());
							} else {
								// The attributes and stocks are written onto the list item itself.
								commodityVo.setComAttibutes(result
										.getCommodityAttrStocksResult().getData()
										.getComAttibutes());
								commodityVo
										.setCommodityStocks(result
												.getCommodityAttrStocksResult().getData().getCommodityStocks());
								
								// One popup is created lazily against rootView and then reused,
								// with its model replaced on each call.
								if (shoppingcartPopView == null) {
									shoppingcartPopView = new ShoppingCartPopView(getActivity(), rootView);
									shoppingcartPopView.setModel(commodityVo);
								} else {
									shoppingcartPopView.setModel(commodityVo);
								}
								
								shoppingcartPopView.show();
							}
						}
					}

				}, reqDto, CommodityAttrStocksResult.class,
				HttpUtil.getCommodityAttrStocks(), 0, "获取商品属性失败");
		ConcurrenceExcutor.getInstance().appendTask(task);
	}
	
	private ShoppingCartPopView shoppingcartPopView;

	/**
	 * The footer animation is closed first. The total check adds the incoming page, so with 205
	 * items loaded and 10 arriving the total reaches COUNT (215) and loading finishes, while 200
	 * plus 10 does not.
	 */
	protected void subBingData(List<CommodityListVo> result) {
		isFooterRefreshShow = false;
		pulltorefershview.onFooterRefreshComplete();

		if (result.size() < PAGE_SIZE
				|| commList.size() + result.size() == COUNT) {
			isLoadFinished = true;
			commList.addAll(result);
			adapter.notifyDataSetChanged();
		} else {
			commList.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must inflate the layout and assign currentView.
	 */
	protected abstract void getLayoutView(LayoutInflater inflater);

	/**
	 * Receives errors for codes 5 and 7 that are not a ResponseErrorMessage.
	 */
	protected abstract void timeOutDeal(Object error, int method);

	/**
	 * Called after getLayoutView and before getViews.
	 */
	protected abstract void setMainActivity();

}
