/*
 * Puts one AdMob AdView into this FrameLayout per loadAd call, and reads the banner unit id from
 * AdConfig at that moment rather than at construction. BaseActivity.setBannerContainer creates it
 * and calls loadAd straight away.
 */
package com.common.lib.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.core.ads.AdConfig;
import com.app.core.util.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Container for an AdMob banner that uses AdConfig.fallbackAdUnitId. It stays empty when no unit
 * id is configured.
 */
public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a banner and requests an ad. Each call adds another banner. */
    public void loadAd() {
        // Null or empty means no banner is configured, so the view stays childless.
        if (StringUtils.isEmpty(AdConfig.fallbackAdUnitId)) {
            return;
        }
        AdView adView = new AdView(getContext());
        // The unit id goes on before loadAd, because an AdView can't load without one.
        adView.setAdUnitId(AdConfig.fallbackAdUnitId);
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().a());
    }
}
