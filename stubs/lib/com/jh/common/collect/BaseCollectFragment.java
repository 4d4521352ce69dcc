package com.jh.common.collect;

import android.app.Fragment;

/**
 * Stand-in for the maker's library: the base of its collectable screens, a platform Fragment.
 */
public class BaseCollectFragment extends Fragment {
}
