/*
 * Stand-in for RongCloud CallKit 2.x's SingleCallActivity: the screen of a one-to-one call, started
 * by the actions io.rong.intent.action.voip.SINGLEAUDIO and SINGLEVIDEO.
 */
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * A call needs a calling device, which this stand-in does not have: the screen says so and closes.
 */
public class SingleCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = "io.rong.intent.action.voip.SINGLEVIDEO".equals(getIntent().getAction());
        Toast.makeText(this, (video ? "视频通话" : "语音通话") + "需要通话设备，当前不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
