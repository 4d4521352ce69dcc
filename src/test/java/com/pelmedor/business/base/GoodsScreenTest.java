/*
 * Robolectric tests of the goods grid fragment inside the launcher, run against a fresh stub
 * service for each test. They drive the grid with synthetic touch drags and forced layouts, then
 * check paging, the refresh flags, the empty box, the back-to-top button, service error toasts and
 * add-to-cart. Loaded goods are also written to the goods table of DBGoodsOperator, which
 * savedGoods counts. restore clears the AppId override and starts the service again, so the next
 * test begins from the default settings.
 */
package com.pelmedor.business.base;

import static com.pelmedor.business.Harness.USER;
import static com.pelmedor.business.Harness.launch;
import static com.pelmedor.business.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.pelmedor.business.Harness;
import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.vo.CommodityListVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreenTest {
	private ShopServer server;

	@Before
	public void server() throws Exception {
		server = Harness.server();
	}

	@After
	public void restore() throws Exception {
		System.clearProperty("address.AppId");
		Harness.server();
	}

	private static AbsGoodsFragment fragment(InitAcitivity activity) {
		return (AbsGoodsFragment) activity.getFragmentManager().findFragmentById(R.id.goods_container);
	}

	/** a drag on the pull view from one height to another */
	private static void drag(AbsGoodsFragment fragment, float fromY, float toY) {
		// Down, move and up share one down time and are 1 ms apart, all at x = 100. A drag upward
		// (from 400 to 100) pulls the footer, and a drag downward pulls the header.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { fromY, toY, toY };
		for (int i = 0; i < 3; i++) {
			fragment.pulltorefershview.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
		}
	}

	/** shows the grid from the given position on, laid out at once */
	private static void scrollTo(GridView grid, int position) {
		grid.setSelection(position);
		// Measuring and laying out at the current size makes the grid show the new position at
		// once, without waiting for a frame.
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
	}

	@Test
	public void firstPageThenFooterPullPagesOnAndHeaderPullRefreshes() throws Exception {
		InitAcitivity activity = launch();
		final AbsGoodsFragment fragment = fragment(activity);
		// The first page holds 10 goods, and isLoadFinished stays false because more pages remain.
		assertEquals(10, fragment.gridView.getCount());
		assertFalse(fragment.isLoadFinished);
		waitFor(() -> savedGoods() == 10);
		scrollTo(fragment.gridView, fragment.gridView.getCount() - 1);
		drag(fragment, 400, 100);
		// The second page adds 2 goods, making 12, and the short page sets isLoadFinished.
		waitFor(() -> fragment.gridView.getCount() == 12);
		assertEquals(2, fragment.page);
		assertTrue(fragment.isLoadFinished);
		waitFor(() -> savedGoods() == 12);

		scrollTo(fragment.gridView, fragment.gridView.getCount() - 1);
		drag(fragment, 400, 100);
		// Once loading is finished, a footer pull ends without moving past page 2 and without
		// showing the nothing box.
		waitFor(() -> !fragment.isFooterRefreshShow);
		assertEquals(2, fragment.page);
		assertEquals(View.GONE, fragment.layout_nothing.getVisibility());

		scrollTo(fragment.gridView, 0);
		drag(fragment, 100, 400);
		assertTrue(fragment.isHeadRefreshShow);
		waitFor(() -> !fragment.isHeadRefreshShow);
		// A header pull reloads from page 1, so the count drops back to 10.
		assertEquals(10, fragment.gridView.getCount());
	}

	@Test
	public void emptyFirstResultShowsNothingBoxAndBackToTopFollowsScroll() throws Exception {
		AbsGoodsFragment fragment = fragment(launch());
		View toTop = fragment.currentView.findViewById(R.id.totopbtnlayout);
		assertEquals(View.GONE, toTop.getVisibility());
		scrollTo(fragment.gridView, 8);
		fragment.gridView.smoothScrollBy(1, 0);
		// The back-to-top button is hidden at the top and shown once the grid has scrolled to
		// position 8.
		assertEquals(View.VISIBLE, toTop.getVisibility());

		fragment.commList = null;
		scrollTo(fragment.gridView, 0);
		drag(fragment, 100, 400);
		// An empty first-page result (page 5 is passed) ends the header refresh and shows the
		// nothing box with its text.
		fragment.onSuccess(5, new ArrayList<CommodityListVo>(), null);
		assertFalse(fragment.isHeadRefreshShow);
		assertEquals(View.VISIBLE, fragment.layout_nothing.getVisibility());
		assertEquals("没有相关商品", fragment.tv_nothing_content.getText().toString());
		// Waits until commList is set again, so the pull's own request finishes inside this test.
		waitFor(() -> fragment.commList != null);
	}

	@Test
	public void refusedOrUnreachableServiceShowsItsToast() throws Exception {
		// The service refuses an unknown AppId, and its message reaches a toast.
		System.setProperty("address.AppId", "unknown-app");
		launch();
		waitFor(() -> ShadowToast.showedToast("未知的应用"));
		// Pointing BTPAddress at port 1 on localhost makes the request fail, which shows the
		// timeout toast.
		System.setProperty("address.BTPAddress", "http://127.0.0.1:1/");
		launch();
		waitFor(() -> ShadowToast.showedToast("网络连接超时，请稍后重试"));
	}

	@Test
	public void addToCartAsksLoginThenAddsOrOpensThePopup() throws Exception {
		InitAcitivity activity = launch();
		AbsGoodsFragment fragment = fragment(activity);
		View row = fragment.gridView.getAdapter().getView(0, null, fragment.gridView);
		row.findViewById(R.id.btn_add_cart).performClick();
		// Without a login, add-to-cart opens LoginActivity instead of adding.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ILoginService.getIntance().login(USER);
		for (int position : new int[] { 0, 1 }) {
			fragment.gridView.getAdapter().getView(position, null, fragment.gridView)
					.findViewById(R.id.btn_add_cart).performClick();
		}
		waitFor(() -> server.cart(USER).size() == 2);
		// Goods g02 has no attributes, so it is added with quantity 1 and "null,null" as its size
		// and color.
		assertEquals("{\"Id\":\"g02\",\"CommodityNumber\":\"1\",\"SizeAndColorId\":\"null,null\"}",
				server.cart(USER).get(1).toString());
		waitFor(() -> ShadowToast.showedToast("加入购物车成功"));

		fragment.gridView.getAdapter().getView(6, null, fragment.gridView).findViewById(R.id.btn_add_cart).performClick();
		// The service refuses the goods at position 6, which shows the failure toast.
		waitFor(() -> ShadowToast.showedToast("加入购物车失败"));

		fragment.gridView.getAdapter().getView(3, null, fragment.gridView).findViewById(R.id.btn_add_cart).performClick();
		// The goods at position 3 has attributes, so add-to-cart opens the choice popup instead of
		// adding directly.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.radio_group2));
	}

	private static int savedGoods() {
		try (Cursor c = DBGoodsOperator.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT COUNT(*) FROM goods", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
