/*
 * Robolectric tests for ShoppingCartPopView, the popup where a size, color and quantity are chosen
 * before goods go into the cart. A model must be set before show. Clicks on the radio groups, the
 * plus and minus buttons and the quantity field update the allowed choices, the clamped quantity
 * and the total price. Confirm checks its rules in a fixed order and then sends the item to the
 * stub service. Dismissing the popup clears the model and the quantity.
 */
package com.pelmedor.business.view;

import static com.pelmedor.business.Harness.USER;
import static com.pelmedor.business.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jh.common.login.ILoginService;
import com.jh.util.GsonUtil;
import com.pelmedor.business.Harness;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartPopViewTest {
	/** two attributes: M红 5 left, M白 and L红 sold out, L白 20 left; 10% off */
	private static final String SHIRT = "{Id:'g04',Price:59,Intensity:'9',Stock:25,State:0,CommodityStocks:["
			+ "{Id:'mr',Price:59,Stock:5,ComAttribute:[{Attribute:'尺码',SecondAttribute:'M'},{Attribute:'颜色',SecondAttribute:'红'}]},"
			+ "{Id:'mw',Price:59,Stock:0,ComAttribute:[{Attribute:'尺码',SecondAttribute:'M'},{Attribute:'颜色',SecondAttribute:'白'}]},"
			+ "{Id:'lr',Price:65,Stock:0,ComAttribute:[{Attribute:'尺码',SecondAttribute:'L'},{Attribute:'颜色',SecondAttribute:'红'}]},"
			+ "{Id:'lw',Price:65,Stock:20,ComAttribute:[{Attribute:'尺码',SecondAttribute:'L'},{Attribute:'颜色',SecondAttribute:'白'}]}]}";
	private ShopServer server;
	private ShoppingCartPopView pop;

	@Before
	public void setUp() throws Exception {
		server = Harness.server();
		// The popup is anchored to the decor view of a real GoodsDetailActivity.
		Activity activity = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
		pop = new ShoppingCartPopView(activity, activity.getWindow().getDecorView());
	}

	private void show(String goodsJson) {
		pop.setModel(GsonUtil.parseMessage(goodsJson, CommodityListVo.class));
		pop.show();
	}

	private View find(int id) {
		// All views are read from the content of goodsBuyPop, which exists once a model has been
		// shown.
		return pop.goodsBuyPop.getContentView().findViewById(id);
	}

	private RadioButton button(int groupId, String text) {
		RadioGroup group = (RadioGroup) find(groupId);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof RadioButton
					&& text.equals(((RadioButton) group.getChildAt(i)).getText().toString())) {
				return (RadioButton) group.getChildAt(i);
			}
		}
		// Fails loudly when no radio button carries that label, instead of returning null.
		throw new AssertionError("no button " + text);
	}

	private String price() {
		return ((TextView) find(R.id.tv_price)).getText().toString();
	}

	private void type(String quantity) {
		((TextView) find(R.id.goods_num)).setText(quantity);
	}

	private String confirm() {
		find(R.id.to_order).performClick();
		// Returns the latest toast, which is how the confirm checks report themselves.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void choiceAndQuantityLandInTheCart() throws Exception {
		ILoginService.getIntance().login(USER);
		show(SHIRT);
		button(R.id.radio_group1, "白").performClick();
		find(R.id.add_goods).performClick();
		// Choosing 白 leaves only L白 at 65. With 10% off that is 58.50, and two pieces make
		// ￥117.00.
		assertEquals("￥117.00", price());
		confirm();
		waitFor(() -> ShadowToast.showedToast("加入购物车成功"));
		// SizeAndColorId lists the color before the size.
		assertEquals("{\"Id\":\"g04\",\"CommodityNumber\":\"2\",\"SizeAndColorId\":\"白,L\"}",
				server.cart(USER).get(server.cart(USER).size() - 1).toString());
		assertFalse(pop.goodsBuyPop.isShowing());
	}

	@Test
	public void firstChoiceNarrowsTheSecondGroup() {
		show(SHIRT);
		// radio_group1 holds the colors and radio_group2 the sizes, labelled "颜色:" here.
		assertEquals("颜色:", ((TextView) find(R.id.check_size_lable)).getText().toString());
		assertTrue(button(R.id.radio_group2, "M").isChecked());
		assertFalse(button(R.id.radio_group2, "L").isEnabled());
		// Default choice 红/M: L is disabled because L红 is sold out, and 59 × 0.9 gives ￥53.10.
		assertEquals("￥53.10", price());
		button(R.id.radio_group1, "白").performClick();
		// Choosing 白 disables M, since M白 is sold out, and moves the check to L.
		assertFalse(button(R.id.radio_group2, "M").isEnabled());
		assertTrue(button(R.id.radio_group2, "L").isChecked());
		button(R.id.radio_group2, "L").performClick();
		// Choosing L disables 红, since L红 is sold out, and enables M again.
		assertFalse(button(R.id.radio_group1, "红").isEnabled());
		assertTrue(button(R.id.radio_group2, "M").isEnabled());
	}

	@Test
	public void oneAttributeSkusOfferOnlyThoseInStockAtTheirOwnPrice() {
		show("{Id:'g03',Price:12,Stock:40,CommodityStocks:["
				+ "{Id:'s',Price:12,Stock:10,ComAttribute:[{Attribute:'尺码',SecondAttribute:'S'}]},"
				+ "{Id:'m',Price:12,Stock:0,ComAttribute:[{Attribute:'尺码',SecondAttribute:'M'}]},"
				+ "{Id:'l',Price:13,Stock:30,ComAttribute:[{Attribute:'尺码',SecondAttribute:'L'}]}]}");
		assertEquals(4, ((RadioGroup) find(R.id.radio_group1)).getChildCount());
		// With one attribute the second label is hidden, and choosing L shows its own price 13
		// with no discount.
		assertEquals(View.GONE, find(R.id.check_color_lable).getVisibility());
		button(R.id.radio_group1, "L").performClick();
		assertEquals("￥13.00", price());
	}

	@Test
	public void quantityStaysBetweenOneAndTheStock() {
		show(SHIRT);
		// Minus at 1 stays at 1, and a typed 0 also becomes 1.
		find(R.id.cut_goods).performClick();
		assertEquals("1", ((TextView) find(R.id.goods_num)).getText().toString());
		type("0");
		assertEquals("1", ((TextView) find(R.id.goods_num)).getText().toString());
		type("99");
		assertEquals("25", ((TextView) find(R.id.goods_num)).getText().toString());
		assertEquals("该商品仅可购25件", ShadowToast.getTextOfLatestToast());
		// The quantity is capped at the goods Stock 25, and 25 × 53.10 gives ￥1327.50.
		assertEquals("￥1327.50", price());
	}

	@Test
	public void perPersonLimitCapsThePurchasableCount() {
		show("{Id:'g05',Price:100,Intensity:'8',Stock:30,LimitBuyEach:2,LimitBuyTotal:50}");
		// LimitBuyEach 2 caps the count below Stock 30.
		assertEquals(2, pop.getCheckStock());
		find(R.id.add_goods).performClick();
		find(R.id.add_goods).performClick();
		assertEquals("该商品仅可购2件", ShadowToast.getTextOfLatestToast());
		// The second plus tries 3 and is refused, so 2 × 80 gives ￥160.00.
		assertEquals("￥160.00", price());
	}

	@Test
	public void confirmChecksQuantityStateStockThenSkuStockInOrder() {
		show(SHIRT);
		type("");
		// Checks run in this order: empty quantity, then stock of the chosen SKU (M红 has 5, so 6
		// is refused even though the goods allow 25), then State 1 for off the shelf, then zero
		// stock, where LimitBuyTotal switches the text to include the limit.
		assertEquals("请填写商品数量", confirm());
		type("6");
		assertEquals("该商品仅可购5件", confirm());
		pop.goodsBuyPop.dismiss();
		show("{Id:'g07',Price:88,Stock:5,State:1}");
		assertEquals("该商品已下架或删除", confirm());
		pop.goodsBuyPop.dismiss();
		show("{Id:'g08',Price:199,Stock:0,State:0}");
		assertEquals("该商品已抢光", confirm());
		pop.goodsBuyPop.dismiss();
		show("{Id:'g09',Price:199,Stock:0,State:0,LimitBuyTotal:10}");
		assertEquals("该商品已抢光或者达到限购数量", confirm());
	}

	@Test
	public void dismissResetsSoTheNextShowNeedsAModel() {
		show(SHIRT);
		pop.goodsBuyPop.dismiss();
		// Dismissing clears both the quantity and the model, so a plain show only toasts.
		assertEquals("", ((TextView) find(R.id.goods_num)).getText().toString());
		pop.show();
		assertEquals("请设置要加入购物车的商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cartRefusalReachesItsToast() throws Exception {
		ILoginService.getIntance().login(USER);
		MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
		item.setId("no-such-goods");
		item.setCommodityNumber("1");
		item.setSizeAndColorId("null,null");
		// An unknown goods id makes the service refuse, and its message reaches the toast.
		NetManager.addMyShoppingCar(null, 34, pop, item);
		waitFor(() -> ShadowToast.showedToast("商品不存在"));
	}
}
