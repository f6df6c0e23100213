/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (com.scwang.smartrefresh.layout.api).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The footer a SmartRefreshLayout shows while it loads more.
 */
public interface RefreshFooter {

    View getView();
}
