// Stand-in for the AdMob SDK (not available here): a loaded banner is a grey placeholder bar; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A load with a non-empty ad unit ID shows, on the main looper, a grey 50dp-high bar
 * reading "Ad"; one without shows nothing.
 */
public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // An empty ad unit ID quietly shows nothing in this stub, unlike AdMob, which throws
            // IllegalStateException when loadAd runs without an ad unit ID or ad size.
            if (!TextUtils.isEmpty(adUnitId)) {
                showPlaceholder();
            }
        });
    }

    private void showPlaceholder() {
        TextView bar = new TextView(getContext());
        bar.setText("Ad");
        bar.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        bar.setBackgroundColor(Color.LTGRAY);
        bar.setGravity(Gravity.CENTER);
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        removeAllViews();
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setVisibility(VISIBLE);
    }
}
