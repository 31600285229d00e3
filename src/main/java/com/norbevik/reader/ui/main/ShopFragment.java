/*
 * Adds nothing to BaseFragment; all behaviour is inherited.
 */
package com.norbevik.reader.ui.main;

import com.norbevik.reader.ui.base.BaseFragment;

public class ShopFragment extends BaseFragment {
}
