/*
 * Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshFooterCreater
 * (com.scwang.smartrefresh.layout.api).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the footer of each SmartRefreshLayout that has none of its own.
 */
public interface DefaultRefreshFooterCreater {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
