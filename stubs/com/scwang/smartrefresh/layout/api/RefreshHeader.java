/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (com.scwang.smartrefresh.layout.api).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The header a SmartRefreshLayout shows while it refreshes.
 */
public interface RefreshHeader {

    View getView();
}
