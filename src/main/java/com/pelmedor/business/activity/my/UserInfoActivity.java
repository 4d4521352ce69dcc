package com.pelmedor.business.activity.my;

import android.app.Activity;

/**
 * The user settings screen that the square module opens.
 */
public class UserInfoActivity extends Activity {
}
