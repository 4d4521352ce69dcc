/*
 * Builds the launcher screen: a Gallery of promotions on top and a GoodsFragment below. The
 * promotions are fetched on a background task, and on success they fill the shared list. Only then
 * is the adapter set, so the gallery never binds an empty list. Each selection cancels the
 * previous countdown and, for a type-0 entry, starts a new one from its start and end times. The
 * adapter calls selectConvertView as it binds an entry, which passes the service's clock to
 * PromotionTimerManager.
 */
package com.pelmedor.business.activity.startactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.business.adapter.ImageAdapter;
import com.pelmedor.business.application.task.APPIdDTO;
import com.pelmedor.business.base.AbsGoodsListBaseActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.ICommonCallback;
import com.pelmedor.business.common.task.BaseCommonTask;
import com.pelmedor.business.manager.PromotionTimerManager;
import com.pelmedor.business.util.TimeTools;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.PromotionAndAdvertVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the promotion carousel above the goods screen. A type-0 entry shown gets its own
 * countdown.
 */
public class InitAcitivity extends AbsGoodsListBaseActivity implements ImageAdapter.ShowCallBack,
		AdapterView.OnItemSelectedListener {
	private final List<PromotionAndAdvertVo> promotions = new ArrayList<PromotionAndAdvertVo>();
	private ImageAdapter imageAdapter;
	private PromotionTimerManager timerManager;
	/** the ServerTime of the service's answer already taken: a page is bound on every layout */
	private String serverTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		final Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemSelectedListener(this);
		imageAdapter = new ImageAdapter(this, promotions, this);
		// Skipped after recreation, when the fragment manager restores the fragment itself; adding
		// it again would stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.goods_container, new GoodsFragment()).commit();
		}

		APPIdDTO dto = new APPIdDTO();
		dto.setAppId(AppSystem.getInstance().getAppId());
		ConcurrenceExcutor.getInstance().appendTask(new BaseCommonTask<APPIdDTO>(this,
				new ICommonCallback<Object, String>() {
					@Override
					public void success(Object result, String dialog) {
						// The result is a PromotionAndAdvertVo[] because that class is passed to
						// the task below.
						promotions.addAll(Arrays.asList((PromotionAndAdvertVo[]) result));
						gallery.setAdapter(imageAdapter);
					}

					@Override
					public void failed(String message) {
						BaseToastV.getInstance(InitAcitivity.this).showToastShort(message);
					}
				}, dto, PromotionAndAdvertVo[].class, HttpUtil.getPromotion(), 0, "获取促销信息失败"));
	}

	@Override
	public void selectConvertView(PromotionAndAdvertVo vo) {
		// The clock is set again only when ServerTime differs from the last one taken, so
		// rebinding the same answer doesn't reset it.
		if (vo.getServerTime() != null && !vo.getServerTime().equals(serverTime)) {
			serverTime = vo.getServerTime();
			PromotionTimerManager.setServerTime(TimeTools.DonetToJavaDate(vo.getServerTime()).getTime());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		imageAdapter.setCurrentPosition(view);
		// Only one countdown runs: the previous one is cleared and dropped before the new
		// selection is handled.
		if (timerManager != null) {
			timerManager.clear();
			timerManager = null;
		}
		// position % size keeps the index in range, e.g. position 7 with 3 entries reads entry 1;
		// the raw position still goes to the timer.
		PromotionAndAdvertVo vo = promotions.get(position % promotions.size());
		if (vo.getType() == 0) {
			timerManager = new PromotionTimerManager();
			timerManager.setShowPromotion(imageAdapter);
			timerManager.initPromotionStartTimer(TimeTools.DonetToJavaDate(vo.getStartTime()).getTime(),
					TimeTools.DonetToJavaDate(vo.getEndTime()).getTime(), position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onDestroy() {
		// Stops the running countdown together with the screen.
		if (timerManager != null) {
			timerManager.clear();
		}
		super.onDestroy();
	}
}
