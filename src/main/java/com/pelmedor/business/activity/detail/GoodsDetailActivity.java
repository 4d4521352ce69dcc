package com.pelmedor.business.activity.detail;

import android.app.Activity;

/**
 * The goods detail screen that a goods ad opens (extra commodityId).
 */
public class GoodsDetailActivity extends Activity {
}
