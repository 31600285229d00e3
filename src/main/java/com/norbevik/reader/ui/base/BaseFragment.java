package com.norbevik.reader.ui.base;

import android.support.v4.app.Fragment;

/**
 * Base for the app's fragments.
 */
public class BaseFragment extends Fragment {
}
