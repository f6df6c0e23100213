/*
 * Stand-in for RongCloud IMKit 2.x's CombineLocationPlugin: the "location" plugin of the extension
 * bar.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;

/**
 * The location plugin. Sending or sharing a location needs a positioning device, which this
 * stand-in does not have, so a tap says so.
 */
public class CombineLocationPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(0xFFFF9800);
        icon.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return icon;
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Toast.makeText(currentFragment.getActivity(), "发送位置需要定位设备，当前不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
