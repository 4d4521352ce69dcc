/*
 * Robolectric tests for the carousel ImageAdapter and the promotion countdown that feeds it. Pages
 * are built from PromotionAndAdvertVo JSON, and their texts, visibilities and click targets are
 * read back. PromotionTimerManager keeps a shared server time that its band text is measured from.
 * It writes into the page the adapter marks as current, so setShowPromotion and setCurrentPosition
 * must come before initPromotionStartTimer. TimeTools turns .NET date strings into instants.
 */
package com.pelmedor.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.jh.util.GsonUtil;
import com.pelmedor.business.Harness;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.manager.PromotionTimerManager;
import com.pelmedor.business.util.TimeTools;
import com.pelmedor.business.vo.PromotionAndAdvertVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
	private static final long HOUR = 3600 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Click callback does nothing, so clicks only act through the activities they start.
	 */
	private ImageAdapter adapter(String... json) {
		List<PromotionAndAdvertVo> list = new ArrayList<PromotionAndAdvertVo>();
		for (String vo : json) {
			list.add(GsonUtil.parseMessage(vo, PromotionAndAdvertVo.class));
		}
		return new ImageAdapter(app, list, vo -> { });
	}

	private static String text(View page, int id) {
		TextView view = (TextView) page.findViewById(id);
		// A hidden view reads as "-" to tell it apart from a visible empty text.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
	}

	private static String date(long ms) {
		// Builds a .NET-style date string with a +0800 offset.
		return "/Date(" + ms + "+0800)/";
	}

	@Test
	public void launcherCarouselShowsRunningSaleAndOpensIt() throws Exception {
		Harness.server();
		InitAcitivity activity = Harness.launch();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		Harness.waitFor(() -> gallery.getSelectedView() != null);
		// The launcher's carousel reports Integer.MAX_VALUE pages, while a single-entry adapter
		// further down reports 1.
		assertEquals(Integer.MAX_VALUE, gallery.getAdapter().getCount());
		View page = gallery.getSelectedView();
		assertEquals("限时抢购进行中", text(page, R.id.promotion_text));
		String first = text(page, R.id.remain_time);
		assertTrue(first.endsWith(" 后结束 "));
		// the ticks come faster than the wall clock, so only a clock taken once sees a second pass
		for (int i = 0; i < 120 && first.equals(text(gallery.getSelectedView(), R.id.remain_time)); i++) {
			Thread.sleep(25);
			// Each round moves the looper 250 ms ahead, for up to 120 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertNotEquals("the countdown goes down", first, text(gallery.getSelectedView(), R.id.remain_time));
		page.findViewById(R.id.imgView).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(PromotionMainActivity.class.getName(), intent.getComponent().getClassName());
		// p1 is the running sale served by the stub service, so isStart is true.
		assertEquals("p1", intent.getStringExtra("promotionId"));
		assertTrue(intent.getBooleanExtra("isStart", false));
	}

	@Test
	public void eachTypeBindsItsOwnInfo() {
		// Type 0 with DiscountPrice shows "优惠价39.9元起". Without it, Intensity shows as "7.5   折".
		// Type 1 shows "8折起". Type 2 hides the bottom info (8, GONE) and shows the spread icon (0,
		// VISIBLE).
		ImageAdapter adapter = adapter("{Id:'a',Type:0,Intensity:'6',DiscountPrice:39.9,PromotionText:'sale'}",
				"{Id:'b',Type:0,Intensity:'7.5',PromotionText:'flash'}", "{Id:'c',Type:1,Intensity:'8',PromotionText:'ad'}",
				"{Id:'d',Type:1}", "{Id:'e',Type:2,URL:'http://x/ad'}");
		String[] shown = new String[5];
		for (int i = 0; i < 5; i++) {
			View page = adapter.getView(i, null, null);
			shown[i] = text(page, R.id.promotion_text) + "|" + text(page, R.id.diccuont_num) + "|"
					+ page.findViewById(R.id.lay_bottom_info).getVisibility() + "|" + page.findViewById(R.id.spread_icon).getVisibility();
		}
		assertEquals("sale|优惠价39.9元起|0|8", shown[0]);
		assertEquals("flash|7.5   折|0|8", shown[1]);
		assertEquals("ad|8折起|0|8", shown[2]);
		assertEquals("-|-|8|0", shown[4]);
		// A type-1 entry with no intensity or text keeps both views visible but empty.
		assertEquals("||8|8", shown[3]);
		assertEquals(1, adapter("{Id:'a',Type:1}").getCount());
		adapter.removeAll();
		assertEquals(0, adapter.getListSize());
	}

	@Test
	public void clicksOpenSaleGoodsOrAdByType() {
		long now = System.currentTimeMillis();
		// Clicks run in the order sale p2 (starts in an hour), goods g05, ad with URL, ad without
		// URL, entry without id.
		ImageAdapter adapter = adapter("{Id:'p2',Type:0,ServerTime:'" + date(now) + "',StartTime:'" + date(now + HOUR) + "'}",
				"{Id:'g05',Type:1}", "{Id:'ad1',Type:2,URL:'http://x/ad'}", "{Id:'ad2',Type:2}", "{Type:1}");
		for (int i = 0; i < 5; i++) {
			// the entry without an id takes over a page that the goods entry had
			adapter.getView(i, i == 4 ? adapter.getView(1, null, null) : null, null).findViewById(R.id.imgView).performClick();
		}
		// getNextStartedActivity hands back the latest start first, so intents come out in reverse
		// click order. The null at the end shows that the ad without a URL and the entry without
		// an id started nothing.
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://x/ad", ad.getDataString());
		Intent goods = shadowOf(app).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("g05", goods.getStringExtra("commodityId"));
		Intent sale = shadowOf(app).getNextStartedActivity();
		assertEquals(PromotionMainActivity.class.getName(), sale.getComponent().getClassName());
		// The sale has not begun yet, so isStart is false.
		assertFalse(sale.getBooleanExtra("isStart", true));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void promotionTimeBandsFollowServerClock() {
		long now = System.currentTimeMillis();
		PromotionTimerManager.setServerTime(now);
		// 36 hours ahead already reads as 2 days.
		assertEquals("即将开始 2天 ", PromotionTimerManager.getPromotionTime(now + 36 * HOUR, now + 48 * HOUR));
		// The extra 500 ms keeps the remaining hour from reading as 00:59:59.
		assertEquals("即将开始 01:00:00 ", PromotionTimerManager.getPromotionTime(now + HOUR + 500, now + 48 * HOUR));
		assertEquals("02:00:00 后结束 ", PromotionTimerManager.getPromotionTime(now - HOUR, now + 2 * HOUR + 500));
		// A running sale that still has 48 hours left gives no text at all.
		assertNull(PromotionTimerManager.getPromotionTime(now - HOUR, now + 48 * HOUR));
		assertEquals(" 已结束 ", PromotionTimerManager.getPromotionTime(now - 2 * HOUR, now - HOUR));
		PromotionTimerManager.setServerTime(now + HOUR);
		// With server time moved one hour on, a start 90 minutes from the device clock reads 30
		// minutes, because the bands count from server time.
		assertEquals("即将开始 00:30:00 ", PromotionTimerManager.getPromotionTime(now + 90 * 60 * 1000 + 500, now + 48 * HOUR));
	}

	@Test
	public void countdownReachesTheShownPage() {
		long now = System.currentTimeMillis();
		PromotionTimerManager.setServerTime(now);
		ImageAdapter adapter = adapter("{Id:'a',Type:0}");
		View page = adapter.getView(0, null, null);
		// Marks this page as the one the timer writes into.
		adapter.setCurrentPosition(page);
		PromotionTimerManager timer = new PromotionTimerManager();
		timer.setShowPromotion(adapter);
		timer.initPromotionStartTimer(now - HOUR, now + 2 * HOUR + 500, 0);
		assertEquals("02:00:00 后结束 ", text(page, R.id.remain_time));
		// A second manager on the same adapter writes into the same page. An ended sale shows
		// "已结束", without the spaces that getPromotionTime adds.
		new PromotionTimerManager() {{ setShowPromotion(adapter); initPromotionStartTimer(now - 2 * HOUR, now - HOUR, 0); }};
		assertEquals("已结束", text(page, R.id.remain_time));
		timer.clear();
		// After clear, the same manager can be started again with new times.
		timer.initPromotionStartTimer(now - HOUR, now + HOUR + 500, 0);
		assertEquals("01:00:00 后结束 ", text(page, R.id.remain_time));
		timer.clear();
	}

	@Test
	public void donetDatesParseToTheirInstant() {
		assertEquals(1718000000000L, TimeTools.DonetToJavaDate("/Date(1718000000000+0800)/").getTime());
		// With or without the offset, the number is taken as the instant itself.
		assertEquals(1718000000000L, TimeTools.DonetToJavaDate("/Date(1718000000000)/").getTime());
		assertNull(TimeTools.DonetToJavaDate("2024-06-10"));
	}
}
