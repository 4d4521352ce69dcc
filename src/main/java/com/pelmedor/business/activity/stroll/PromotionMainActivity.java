package com.pelmedor.business.activity.stroll;

import android.app.Activity;

/**
 * The flash sale screen that a promotion opens (extras promotionId, isStart).
 */
public class PromotionMainActivity extends Activity {
}
