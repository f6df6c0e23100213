/*
 * Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener
 * (com.scwang.smartrefresh.layout.listener).
 */
package com.scwang.smartrefresh.layout.listener;

/**
 * Told of both refreshes and load-mores.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
