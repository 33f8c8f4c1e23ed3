package com.dravovel.xlyt.common;

import android.support.v4.app.Fragment;

/**
 * Base class of the app's fragments.
 */
public class CFragment extends Fragment {
}
