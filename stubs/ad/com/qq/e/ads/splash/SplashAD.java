/*
 * Stand-in for the splash ad SDK (no registry here serves it, and an ad service is not rebuilt).
 * It shows no ad: it puts a plain "AD" placeholder in the given container, reports onADPresent,
 * then onADDismissed after a fixed display time, posted on the main thread.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    public static final long DISPLAY_MILLIS = 5000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setTextSize(48);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(69, 90, 100));
        placeholder.setGravity(Gravity.CENTER);
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, DISPLAY_MILLIS);
    }
}
