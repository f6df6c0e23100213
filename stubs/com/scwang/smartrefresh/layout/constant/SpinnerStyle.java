/*
 * Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (com.scwang.smartrefresh.layout.constant).
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves with the content; the stand-in's header and footer do not move, so
 * the value has no effect.
 */
public enum SpinnerStyle {
    Translate
}
