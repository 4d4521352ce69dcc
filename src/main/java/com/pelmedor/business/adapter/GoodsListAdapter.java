/*
 * Binds a list of commodity records to product cells that show a square picture, name, current
 * price, struck-through old price, a sold-out or off-shelf badge, a purchase-limit line and an
 * optional add-to-cart button. Every constructor funnels into initAdapter, which picks the row
 * layout and picture width from the single-line flag. getView inflates or reuses a cell and hands
 * it to fitData, which calls doLimitShow whenever the old price is shown as a promotion.
 * changeItemLayout flips the mode later, recomputing the width and refreshing the list.
 */
package com.pelmedor.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.vo.CommodityListVo;

import java.util.List;

/**
 * 商品
 * 展示图片的适配器
 */
public class GoodsListAdapter extends BaseCustomAdapter  {
	/**
	 * Overwritten on every getView call, so it holds the position of the row bound most recently.
	 */
	public int mPosition;  // 记录页面的下标
	private Context mContext;
	/**
	 * Picks both the layout and the picture width; getView compares it with each holder's own flag
	 * to decide whether a recycled cell can be reused.
	 */
	private boolean isSingle ; // 是否单行显示
	/**
	 * Side length in pixels of the square product picture, recomputed whenever the layout mode
	 * changes.
	 */
	private int perWidth ;     // 图片的宽度
	/**
	 * Read once from shared preferences when the adapter is built, defaulting to false, so a later
	 * change to that preference is not picked up.
	 */
	private boolean isShowAddCart;
	private View.OnClickListener mAddCartClick;
	/**
	 * 当前页面显示的内容
	 */
	private List<CommodityListVo> commList;

	/**
	 * 布局填充器
	 */
	private LayoutInflater inflater;
	/**
	 * 列表的布局文件
	 */
	private int itemResource;


	public GoodsListAdapter(List<CommodityListVo> commList, Context context) {
		initAdapter(commList, context,false, null);
	}
	
	public GoodsListAdapter(List<CommodityListVo> commList, Context context,boolean isSingle) {
		initAdapter(commList, context,isSingle, null);
	}
	

	/**
	 * 带添加到购物车按钮点击事件
	 * @param commList
	 * @param context
	 * @param isSingle
	 * @param listener
	 */
	public GoodsListAdapter(List<CommodityListVo> commList, Context context,boolean isSingle, View.OnClickListener listener) {
		initAdapter(commList,context,isSingle,listener);
	}

	/**
	 * A null list leaves commList unset, so getCount reports 0; the width is only computed when a
	 * context exists.
	 */
	private void initAdapter(List<CommodityListVo>commList,Context context,boolean single,View.OnClickListener listener){
		mContext = context;
		isSingle = single;
		if(commList != null){
			this.commList = commList;
		}
		if(context != null) {
			inflater = LayoutInflater.from(context);
			perWidth = initImageWidth();
		}
		// Passes false because nothing is displayed yet during construction.
		setItemResource(false);
		isShowAddCart = new SharedPreferenceUtil(mContext, "check_is_show_add_cart", Context.MODE_PRIVATE).loadBoolKey("show_add_cart_result", false);
		mAddCartClick = listener;
	}

	private void setItemResource(boolean isNotifyChange){
		if(isSingle) {
			itemResource = R.layout.stroll_picture_single_line_item;
		}else {
			itemResource = R.layout.stroll_picture_item;
		}
		if(isNotifyChange){
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the flag before recomputing the width, because initImageWidth reads isSingle.
	 */
	public void changeItemLayout(boolean isSingle){
		this.isSingle = isSingle;
		if(mContext != null){
			perWidth = initImageWidth();
		}
		setItemResource(true);
	}

	/**
	 * Empties the caller's own list object, since the adapter keeps the reference it was given
	 * rather than a copy; no refresh is triggered here.
	 */
	public void clean(){
		if(commList != null){
			commList.clear();
		}
	}

	@Override
	public int getCount() {
		return commList != null ? commList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null, but a position past the end of a non-empty list still goes to
		// List.get.
		return (commList == null || commList.size() == 0) ? null : commList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getGoodsId(int itemPosition){
		// Out-of-range positions yield an empty string instead of an id.
		return (commList == null || commList.size() <= itemPosition) ? "" : commList.get(itemPosition).getId();
	}


	private int initImageWidth() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px wide screen where 20 dp is 60 px gives (1080 − 60) / 3 = 340 px in
		// single-line mode and (1080 − 60) / 2 = 510 px otherwise.
		int width = wm.getDefaultDisplay().getWidth();
		// 单行显示时为（屏幕宽度 - 20dp）/3，双列显示时为（屏幕宽度 - 20dp）/2
		return isSingle ? (width - DensityUtil.dip2px(mContext,20 )) / 3
        : (width - DensityUtil.dip2px(mContext,20 )) / 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mPosition = position;
		if (mContext == null) {
			return null;
		}
		final ViewHolder viewHolder;
		// A recycled cell inflated for the other layout mode holds different views, so it is
		// thrown away and a new one is inflated.
		if (convertView == null || ((ViewHolder)convertView.getTag()).isSingle != isSingle ) {
			convertView = inflater.inflate(itemResource, null);
			viewHolder = new ViewHolder();
			viewHolder.btn_add_cart = (ImageView) convertView.findViewById(R.id.btn_add_cart);
			viewHolder.newprice = (TextView) convertView.findViewById(R.id.stroll_newprice);
			NumberUtils.setRMBShow(mContext, viewHolder.newprice);
			viewHolder.oldprice = (TextView) convertView
					.findViewById(R.id.stroll_oldprice);
			NumberUtils.setRMBShow(mContext, viewHolder.oldprice);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.stroll_title);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.stroll_image);
			viewHolder.tv_promotion_message = (TextView) convertView.findViewById(R.id.tv_promotion_message);
			viewHolder.offlineTv = (TextView) convertView.findViewById(R.id.offlineTv);
			viewHolder.isSingle = isSingle;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag() ;
		}
		fitData(commList.get(position), viewHolder);
		return convertView;
	}

	private void fitData(CommodityListVo commodityVo, ViewHolder viewHolder) {
		// 商品名称
		viewHolder.title.setText(commodityVo.getName());
		// 商品价格
		viewHolder.newprice.setText("￥" + commodityVo.getRealPriceRemoveZero());
		// 商品原价（带删除线）
		viewHolder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
		// Width and height are both set to perWidth so the picture stays square at the size for
		// the current mode.
		params.width = perWidth;
		params.height = perWidth;
		viewHolder.image.setLayoutParams(params);
		// 下载图片
		ImageLoader.load(mContext, viewHolder.image, commodityVo.getPic(),
				R.drawable.load_img_fail);
		// The off-shelf check comes first, so an off-shelf item with zero stock shows the
		// off-shelf badge, not the sold-out one.
		if(commodityVo.getState() == 1){//下架
			viewHolder.offlineTv.setBackgroundResource(R.drawable.btp_not_sale);
			viewHolder.offlineTv.setVisibility(View.VISIBLE);
		}else {
			if(commodityVo.getStock()==0){//卖完了
				viewHolder.offlineTv.setBackgroundResource(R.drawable.btp_img_soleout);
				viewHolder.offlineTv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.offlineTv.setVisibility(View.GONE);
			}
		}
		String intensity = commodityVo.getIntensity();// 折扣
		double intensityd = NumberUtils.strToDoulbe(intensity);
		double discountPrice = commodityVo.getDiscountPrice();  //优惠价格
		// A parsed intensity of exactly 0 or 10 takes the undiscounted branch; there a discount
		// price of −1 shows the market price, hidden when empty, and no limit line.
		if (intensityd == 0 || intensityd == 10) {
			// 原价
			if(discountPrice!=-1) {
				viewHolder.oldprice.setText("￥" + commodityVo.getPriceRemoveZero());
				 doLimitShow(commodityVo, viewHolder);
			}else{
				viewHolder.oldprice.setText("￥" + commodityVo.getMarketPrice());
				if(TextUtils.isEmpty(commodityVo.getMarketPrice())) {
					viewHolder.oldprice.setVisibility(View.GONE);
				}else {
					viewHolder.oldprice.setVisibility(View.VISIBLE);
				}
				viewHolder.tv_promotion_message.setVisibility(View.GONE);
			}
		} else {
			viewHolder.oldprice.setText("￥" + commodityVo.getPriceRemoveZero());
			 doLimitShow(commodityVo, viewHolder);
		}
		
		// The item is stored as the button's tag so the one shared click listener can tell which
		// commodity was tapped.
		viewHolder.btn_add_cart.setVisibility(isShowAddCart ? View.VISIBLE : View.GONE);
		viewHolder.btn_add_cart.setTag(commodityVo);
		if (mAddCartClick != null) {
			// 添加购物车
			viewHolder.btn_add_cart.setOnClickListener(mAddCartClick);
		}
	}

	/**
	 * Example: a total limit of 100 with a surplus of 30 shows 70 remaining; a total limit of −1
	 * shows the stock count instead, and a per-person limit of −1 shows the no-limit text.
	 */
	private void doLimitShow(CommodityListVo commodityVo,
			ViewHolder viewHolder) {
		viewHolder.oldprice.setVisibility(View.VISIBLE);
		viewHolder.tv_promotion_message.setVisibility(View.VISIBLE);
		String limitBuyEachMsg = "";
		if(commodityVo.getLimitBuyEach()==-1){
			limitBuyEachMsg = "不限购";
		} else {
			limitBuyEachMsg = "每人限购"+commodityVo.getLimitBuyEach()+"件";
		}
		if(commodityVo.getLimitBuyTotal()==-1){
			int left = commodityVo.getStock();
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg+"，还剩"+left+"件");
		} else {
			int totalNum = commodityVo.getLimitBuyTotal();
			int surpNum = commodityVo.getSurplusLimitBuyTotal();
			int left = totalNum-surpNum;
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg+"，还剩"+left+"件");
		}
	}


	class ViewHolder {
		// 封面
		public ImageView image; 
		// 标题
		public TextView title; 
		// 原价 
		public TextView oldprice;
		// 现价
		public TextView newprice; 
		// 促销信息
		public TextView tv_promotion_message; 
		// 添加购物车
		public ImageView btn_add_cart;
		public TextView offlineTv; //下架标签

		/**
		 * The mode this holder's layout was inflated for, compared in getView before the cell is
		 * reused.
		 */
		public boolean isSingle;
	}

}
