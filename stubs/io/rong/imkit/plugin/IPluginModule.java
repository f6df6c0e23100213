/*
 * Stand-in for RongCloud IMKit 2.x's IPluginModule: a plugin of the extension bar under a
 * conversation.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

/**
 * A plugin: its icon and title in the bar, what a tap does, and the result of an activity it started
 * through {@link RongExtension#startActivityForPluginResult}.
 */
public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
