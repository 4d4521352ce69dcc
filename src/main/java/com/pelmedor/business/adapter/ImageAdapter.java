/*
 * Feeds a looping carousel of promotion and advertisement banners. getCount reports
 * Integer.MAX_VALUE when there is more than one entry, and getView maps each position back onto
 * the list with a modulo. It loads the picture and fills the overlay according to the entry's type
 * (0, 1 or 2). A click opens a promotion screen, a goods detail screen or an advert handler. A
 * timer pushes countdown text through showPromotionTime, which only touches the view last
 * registered with setCurrentPosition.
 */
package com.pelmedor.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.manager.PromotionTimerManager;
import com.pelmedor.business.util.TimeTools;
import com.pelmedor.business.vo.PromotionAndAdvertVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品轮播的广告类
 */
public class ImageAdapter extends BaseCustomAdapter implements PromotionTimerManager.IShowPromotionInfo {
	/**
	 * Replaced by the list passed to the constructor, so removeAll clears the caller's list
	 * object.
	 */
	private List<PromotionAndAdvertVo> list = new ArrayList<PromotionAndAdvertVo>();
	private LayoutInflater mInflater;
	private ShowCallBack showCallBack;
	private Context mContext;
	/**
	 * The only view whose countdown showPromotionTime updates; it stays null until
	 * setCurrentPosition is called.
	 */
	private View currentView; //记录当前轮播到的图片。
	/**
	 * @param context
	 */
	public ImageAdapter(Context context, List<PromotionAndAdvertVo> list,ShowCallBack showCallBack) {
		mContext = context;
		this.list = list;
		this.showCallBack = showCallBack;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Only a single entry reports its real size; any other size reports Integer.MAX_VALUE so
		// the carousel can keep scrolling, and getView wraps positions back into range.
		if (list.size() == 1) {
			return list.size();
		} else {
			return Integer.MAX_VALUE;
		}
	}
	
	public int getListSize(){
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the banner entry.
		return position;
	}
	
	

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void removeAll(){
		// Refreshes only when something was actually removed.
		if(list!=null&&list.size()>0){
			list.clear();
		    this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
			vh = new ViewHolder();
			vh.lay_remain_time  = (LinearLayout)convertView.findViewById(R.id.lay_remain_time);
			vh.remain_time = (TextView)convertView.findViewById(R.id.remain_time);
			vh.iv = (ImageView) convertView.findViewById(R.id.imgView);
			vh.promotion_text = (TextView)convertView.findViewById(R.id.promotion_text);
			vh.diccuont_num = (TextView)convertView.findViewById(R.id.diccuont_num);
			vh.spread_icon = (ImageView)convertView.findViewById(R.id.spread_icon);
			vh.lay_bottom_info = (RelativeLayout)convertView.findViewById(R.id.lay_bottom_info);
			convertView.setTag(vh);
		} else {
			
			vh = (ViewHolder) convertView.getTag();
			
		}
		// Hidden on every bind so a recycled view never keeps an old countdown; showPromotionTime
		// makes it visible again for the current view.
		vh.lay_remain_time.setVisibility(View.GONE);
		if(list!=null&&list.size()>0) {
			// Example: with three entries, position 7 binds entry 7 % 3 = 1.
			PromotionAndAdvertVo vo = list.get(position%list.size());
			if(vo != null) {
				ImageLoader.load(mContext, vh.iv, vo.getPicturesUrl(), R.drawable.load_img_fail);
				// Invoked for every bound entry, so the callback given to the constructor must be
				// non-null.
				showCallBack.selectConvertView(vo);
				bindPromotionInfo(vo, vh);
				// Entries with a null or empty id get no click handler.
				if(vo.getId()==null||"".equals(vo.getId())){
					vh.iv.setOnClickListener(null);
				}else{
					vh.iv.setOnClickListener(new ImageClickListener(vo,vo.getType()));
				}
			}
		}
		return convertView;
	}
	
	private void bindPromotionInfo(PromotionAndAdvertVo vo,ViewHolder vh){
		if(vo.getType()==0){//限时抢购，显示剩余时间
			vh.promotion_text.setVisibility(View.VISIBLE);
			vh.diccuont_num.setVisibility(View.VISIBLE);
			vh.spread_icon.setVisibility(View.GONE);
			if(vo.getIntensity()!=null&&!"".equals(vo.getIntensity())){
				// A discount price other than −1 shows the "from this price" text; otherwise the
				// intensity value with the 折 suffix is shown, both red at 23 dp.
				if(vo.getDiscountPrice()!=-1){
					SpannableString ss = new SpannableString("优惠价"+vo.getDiscountPrice()+"元起");
					ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 23)),0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.diccuont_num.setText(ss);
				}else{
					SpannableString ss = new SpannableString(vo.getIntensity()+"   折");
					ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 23)),0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.diccuont_num.setText(ss);
				}
			}
			vh.promotion_text.setText(vo.getPromotionText());
			// The bottom bar is only made visible when remaining-time text exists; this branch
			// never hides it.
			if(!TextUtils.isEmpty(vo.getRemainTime())){
            	vh.lay_bottom_info.setVisibility(View.VISIBLE);
            }
		}else if(vo.getType()==1){//商品广告，不显示剩余时间
			vh.spread_icon.setVisibility(View.GONE);
			//判断折扣、活动内容 ，如果都为空，隐藏底部，否则显示
			vh.lay_remain_time.setVisibility(View.GONE);
			vh.promotion_text.setVisibility(View.VISIBLE);
			vh.diccuont_num.setVisibility(View.VISIBLE);
			// Type 1 hides the bottom bar only when both intensity and promotion text are empty;
			// otherwise it fills whichever text is present.
			if(TextUtils.isEmpty(vo.getIntensity())&&TextUtils.isEmpty(vo.getPromotionText())){
				vh.lay_bottom_info.setVisibility(View.GONE);
			}else{
				if(vo.getIntensity()!=null&&!"".equals(vo.getIntensity())){
					vh.diccuont_num.setText(vo.getIntensity()+"折起");
				}
				vh.promotion_text.setText(vo.getPromotionText());
				vh.lay_bottom_info.setVisibility(View.VISIBLE);
			}
		}else if(vo.getType()==2){//端内广告,没有折扣和剩余时间
			vh.spread_icon.setVisibility(View.VISIBLE);//显示加号
			vh.lay_remain_time.setVisibility(View.GONE);
			vh.promotion_text.setVisibility(View.GONE);
			vh.diccuont_num.setVisibility(View.GONE);
			// Type 2 can hide the bottom bar but has no branch that shows it.
			if(TextUtils.isEmpty(vo.getIntensity())&&TextUtils.isEmpty(vo.getPromotionText())){
				vh.lay_bottom_info.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showPromotionTime(int position,String text) {
		// The countdown is dropped until a current view exists and carries a holder; null text
		// hides the time row.
		if(currentView==null){
			return ;
		}
		ViewHolder vh = (ViewHolder) currentView.getTag();
		if(vh==null){
			return ;
		}
		if(text==null){
			vh.lay_remain_time.setVisibility(View.GONE);
		}else{
			vh.lay_remain_time.setVisibility(View.VISIBLE);
			vh.remain_time.setText(text);
		}
	}

	class ViewHolder {
		public ImageView iv;
		public TextView remain_time;//剩余时间
		public LinearLayout lay_remain_time;
		public TextView promotion_text;
		public TextView diccuont_num;
		public ImageView spread_icon;//长图的加号
		public RelativeLayout lay_bottom_info;
	}
	
	class ImageClickListener implements View.OnClickListener{
		
		PromotionAndAdvertVo vo = null;
		int type = 0;
		
		public ImageClickListener(PromotionAndAdvertVo vo,int type){
			this.vo = vo;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Type 0 compares server time with the start time: a server time earlier than the
			// start passes isStart false, and equal or later passes true.
			if(type==0){//限时抢购
				Date dateServerCurrent = TimeTools.DonetToJavaDate(vo.getServerTime());
				Date startTime = TimeTools.DonetToJavaDate(vo.getStartTime());
				Intent intent = new Intent();
				intent.setClass(mContext, PromotionMainActivity.class);
				intent.putExtra("promotionId", vo.getId());
				if(dateServerCurrent.getTime()-startTime.getTime()<0){
					intent.putExtra("isStart", false);
				}else{
					intent.putExtra("isStart", true);
				}
				// The new-task flag lets the screen start from mContext even when that context is
				// not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else if(type==1){//商品广告
				Intent intent = new Intent();
				intent.setClass(mContext, GoodsDetailActivity.class);
				intent.putExtra("commodityId", vo.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else {//端内广告
				// Types other than 0 and 1 fall here and do nothing without an advert URL.
				if(vo==null||vo.getURL()==null||"".equals(vo.getURL())){
					return;
				}
				AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
				advertiseBean.setADId(vo.getId());
				advertiseBean.setContent(vo.getContent());
				advertiseBean.setImageUrl(vo.getPicturesUrl());
				advertiseBean.setURL(vo.getURL()); 
				AdvertiseOperateManager.getInstance().clickAdvertise(mContext, advertiseBean, 6);
			}
		}
	}
	
	/**
	 * Receives every entry as it is bound in getView.
	 */
	public interface ShowCallBack{
		public void selectConvertView(PromotionAndAdvertVo vo);
	}
	
	/**
	 * Registers the view that showPromotionTime will write the countdown into.
	 */
	public void setCurrentPosition(View view){
		currentView = view;
	}

}
