/*
 * Robolectric tests for GoodsListAdapter. Each row is built from goods parsed out of JSON, then
 * read back as one "title|new|old|limit|badge" string, so a single assertEquals covers price,
 * discount, limit text and badge. The last test checks the stored add-to-cart flag and the switch
 * between the two row layouts.
 */
package com.pelmedor.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jh.util.GsonUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.vo.CommodityListVo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsListAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** no service: the start's check stores no add-to-cart flag */
	@BeforeClass
	public static void noService() {
		// Set before any test in the class runs, so no run of this class sees a stored add-to-cart
		// flag from the service.
		System.setProperty("address.BTPAddress", "http://127.0.0.1:1/");
	}

	/** the shown texts of the row of goods, and its badge, as "title|new|old|limit|badge" */
	private String row(GoodsListAdapter adapter, int position) {
		// A null convert view makes the adapter inflate a fresh row every time.
		View row = adapter.getView(position, null, null);
		StringBuilder out = new StringBuilder();
		for (int id : new int[] { R.id.stroll_title, R.id.stroll_newprice, R.id.stroll_oldprice, R.id.tv_promotion_message }) {
			TextView text = (TextView) row.findViewById(id);
			out.append(text.getVisibility() == View.VISIBLE ? text.getText() : "-").append('|');
		}
		View badge = row.findViewById(R.id.offlineTv);
		// The badge is named by the resource entry name of its background drawable, such as
		// btp_not_sale.
		return out.append(badge.getVisibility() == View.VISIBLE
				? context.getResources().getResourceEntryName(shadowOf(badge.getBackground()).getCreatedFromResId()) : "-")
				.toString();
	}

	private GoodsListAdapter adapter(String... goodsJson) {
		List<CommodityListVo> goods = new ArrayList<CommodityListVo>();
		for (String json : goodsJson) {
			goods.add(GsonUtil.parseMessage(json, CommodityListVo.class));
		}
		return new GoodsListAdapter(goods, context, false, null);
	}

	@Test
	public void rowShowsPriceDiscountAndLimitText() {
		// a: Intensity 8 on 100 shows ￥80 over ￥100, and the limit text uses Stock 30 rather than
		// SurplusLimitBuyTotal 20. b: Intensity 0 falls back to DiscountPrice 59.9. c: Intensity
		// 10 leaves 15.5 unchanged, takes MarketPrice 20 as the old price, and shows no limit
		// text. d: empty Intensity and MarketPrice hide the old price.
		GoodsListAdapter adapter = adapter(
				"{Name:'a',Price:100,Intensity:'8',Stock:30,LimitBuyEach:2,LimitBuyTotal:50,SurplusLimitBuyTotal:20}",
				"{Name:'b',Price:99,Intensity:'0',DiscountPrice:59.9,Stock:12}",
				"{Name:'c',Price:15.50,Intensity:'10',MarketPrice:'20',Stock:3}",
				"{Name:'d',Price:29,Intensity:'',MarketPrice:'',Stock:3}");
		assertEquals("a|￥80|￥100|每人限购2件，还剩30件|-", row(adapter, 0));
		assertEquals("b|￥59.9|￥99|不限购，还剩12件|-", row(adapter, 1));
		assertEquals("c|￥15.5|￥20|-|-", row(adapter, 2));
		assertEquals("d|￥29|-|-|-", row(adapter, 3));
	}

	@Test
	public void offShelfBadgeWinsOverSoldOut() {
		// Both goods have zero stock, but State 1 shows the not-on-sale badge instead of the
		// sold-out one.
		GoodsListAdapter adapter = adapter("{Name:'a',Price:1,State:1,Stock:0}", "{Name:'b',Price:1,State:0,Stock:0}");
		assertEquals("a|￥1|-|-|btp_not_sale", row(adapter, 0));
		assertEquals("b|￥1|-|-|btp_img_soleout", row(adapter, 1));
	}

	@Test
	public void addCartButtonFollowsStoredFlagAndLayoutSwitches() {
		// With no stored flag the add-to-cart button is GONE.
		assertEquals(View.GONE, adapter("{Price:1}").getView(0, null, null).findViewById(R.id.btn_add_cart).getVisibility());
		// Storing the flag first means the adapter built next reads it as true.
		new SharedPreferenceUtil(context, "check_is_show_add_cart", 0).saveBoolKey("show_add_cart_result", true, true);
		GoodsListAdapter adapter = adapter("{Price:1}");
		View doubleRow = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, doubleRow.findViewById(R.id.btn_add_cart).getVisibility());
		View image = doubleRow.findViewById(R.id.stroll_image);
		// In the two-column layout the image is square.
		assertEquals(image.getLayoutParams().width, image.getLayoutParams().height);
		adapter.changeItemLayout(true);
		// After the layout switch, a row built for the other layout is not reused; a row of the
		// current layout comes back unchanged.
		View singleRow = adapter.getView(0, doubleRow, null);
		assertNotSame(doubleRow, singleRow);
		assertEquals(adapter.getView(0, singleRow, null), singleRow);
	}
}
