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
 * A banner. A load with a non-empty ad unit ID shows a grey 50dp-high bar reading "Ad" and
 * reports loaded (b()); one without reports a failure. Either answer is posted to the main looper.
 */
public class AdView extends FrameLayout {

    /** Error code reported when no ad unit ID is set (an invalid request). */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            showPlaceholder();
            if (listener != null) listener.b();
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
