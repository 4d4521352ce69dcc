package com.pelmedor.business.base;

import android.app.Activity;

/**
 * An activity that hosts a goods fragment.
 */
public abstract class AbsGoodsListBaseActivity extends Activity {
}
