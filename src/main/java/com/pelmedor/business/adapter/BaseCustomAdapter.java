package com.pelmedor.business.adapter;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters.
 */
public abstract class BaseCustomAdapter extends BaseAdapter {
}
