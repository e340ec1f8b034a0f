/*
 * Runs once per process before any activity or service: it fills AppHolder, hands every ad id from
 * resources to AdConfig, starts AdMob and has NotifyConfig load its settings. The AdConfig fields
 * must be set before BaseActivity reads the Heyzap id and before AdBannerView reads the banner id.
 */
package com.drarivo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.app.core.ads.AdConfig;
import com.common.lib.AppHolder;
import com.drarivo.notify.NotifyConfig;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since AppSettings, ToastUtils and VideoListFragment read AppHolder.context.
        AppHolder.context = this;
        AppHolder.handler = new Handler(Looper.getMainLooper());
        // The ids in res/values/ad_ids.xml are stored as written (decoding off).
        AdConfig.configure(false, "",
                getString(R.string.ad_admob_app_id),
                getString(R.string.ad_admob_banner_id),
                getString(R.string.ad_admob_interstitial_id),
                getString(R.string.ad_startapp_id),
                getString(R.string.ad_secondary_id),
                getString(R.string.ad_facebook_placement_id),
                getString(R.string.ad_heyzap_id),
                getString(R.string.ad_chartboost_app_id),
                getString(R.string.ad_extra_id));
        AdConfig.initAdMob();
        NotifyConfig.getInstance().loadFromNetConfig();
    }
}
