/*
 * Runs a countdown for one promotion and reports its display text through a callback on the main
 * thread. initPromotionStartTimer stores the start time, end time and list position, then start()
 * builds the ticker once, cancels any pending run and runs it at once. Each run re-posts itself
 * near the next whole second until the end time passes or clear() sets the stop flag. All times
 * are compared against a static server clock offset that setServerTime sets and every instance
 * shares.
 */
package com.pelmedor.business.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelmedor.business.util.TimeUtils;

public class PromotionTimerManager {
	public static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
	private Runnable mTicker;
	private Handler mHandler;
	private boolean mTickerStopped;
	private long startTimeMillis;
	private long endTimeMillis;
	private int currentPosition;
	/**
	 * Added to the device clock; it stays zero until setServerTime is called, so getServerTime
	 * then equals System.currentTimeMillis().
	 */
	private static long compareServerTime = 0L;
	private IShowPromotionInfo showPromotion;
	public void initPromotionStartTimer(long startTime, long endTime,
			int position) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		this.startTimeMillis = startTime;
		this.endTimeMillis = endTime;
		this.currentPosition = position;
		mTickerStopped = false;
		start();
	}
	private void start() {
		if (mTicker == null) {
			mTicker = new Runnable() {
				public void run() {
					if (!mTickerStopped) {
						long distanceTime = getDistanceTime();
						// Integer division treats any remainder under one second as finished, for
						// example 999 ms gives 0 and stops the ticker.
						if (distanceTime / 1000 <= 0) {
							mTickerStopped = true;
							if (showPromotion != null) {
								showPromotion.showPromotionTime(currentPosition,
										"已结束");
							}
						} else {
							if (showPromotion != null) {
								showPromotion
										.showPromotionTime(
												currentPosition,
												getPromotionTime(
														startTimeMillis,
														endTimeMillis));
							}
							// 对齐到下一个整秒再刷新
							long now = SystemClock.uptimeMillis();
							// Aligns to the next whole second of uptime, for example now 12,345
							// gives a delay of 655 so the next tick lands at 13,000.
							long delaytime = 1000 - (now % 1000);
							mHandler.postDelayed(mTicker, delaytime);
						}
					}
				}
			};
		}

		// Removing first leaves at most one pending post when initPromotionStartTimer is called
		// again while the ticker is still scheduled.
		mHandler.removeCallbacks(mTicker);
		mTicker.run();
	}

	/**
	 * 获取促销界面显示字符串
	 * */
	public static String getPromotionTime(long startTimeMills, long endTimeMills) {
		String promotionTime = null;
		long distanceStartTime = startTimeMills - getServerTime();
		long distanceEndTime = endTimeMills - getServerTime();
		// Whole days are rounded up, so 36 hours before the start shows 2 days.
		if (distanceStartTime > ONE_DAY_TIME) {
			long daycount = distanceStartTime / ONE_DAY_TIME;
			if (distanceStartTime % ONE_DAY_TIME != 0) {
				daycount = daycount + 1;
			}
			promotionTime = "即将开始 " + daycount + "天 ";
		} else if (distanceStartTime > 0) {
			promotionTime = "即将开始 "
					+ TimeUtils.dealTime(distanceStartTime / 1000) + " ";
		} else if (distanceEndTime > ONE_DAY_TIME) {
			// Returns null once started while more than a day remains before the end.
			return promotionTime;
		} else if (distanceEndTime > 0) {
			promotionTime = TimeUtils.dealTime(distanceEndTime / 1000)
					+ " 后结束 ";
		} else if (distanceEndTime <= 0) {
			promotionTime = " 已结束 ";
		}
		return promotionTime;
	}

	private long getDistanceTime() {
		return endTimeMillis - getServerTime();
	}

	public void setShowPromotion(IShowPromotionInfo showPromotion) {
		this.showPromotion = showPromotion;
	}

	public interface IShowPromotionInfo {
			void showPromotionTime(int position ,String timeStr);
	}

	public static long getServerTime() {
		return compareServerTime + System.currentTimeMillis();
	}

	public static void setServerTime(long servertime) {
		// Stores the server time minus the device time, so a server 5,000 ms ahead gives an offset
		// of 5,000.
		compareServerTime = servertime
				- System.currentTimeMillis();
	}
	
	/**
	 * Stops the countdown until the next initPromotionStartTimer call.
	 */
	public void clear(){
		mTickerStopped = true;
		if(mHandler != null){
			mHandler.removeCallbacks(mTicker);
		}
	}
}
