/*
 * Stand-in for rudeness's RudenessScreenHelper (com.bulong.rudeness): scales the app's layouts so
 * that the design width spans the screen.
 */
package com.bulong.rudeness;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * activate() sets the xdpi of the application's resources, and of each activity's resources as
 * it is created, so that one pt is one pixel of the design width; dp and sp stay as they are.
 */
public class RudenessScreenHelper {

    private final Application application;
    private final float designWidth;

    public RudenessScreenHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        resetDensity(application.getResources());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                resetDensity(activity.getResources());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void resetDensity(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // pt units: one pt is 1/72 inch of xdpi pixels.
        metrics.xdpi = metrics.widthPixels / designWidth * 72f;
    }
}
