/*
 * Shows the hot-apps screen: a toolbar whose up arrow closes the activity, back and share buttons,
 * an ad banner added in code, and the AppListFragment placed in appListContainer.
 */
package com.drarivo.hotapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.ad.AdBannerView;
import com.common.lib.util.AppUtils;
import com.drarivo.R;

public class HotAppActvity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_hot_app_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Valid here because setSupportActionBar just made the toolbar the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setTitle("Hot Apps(Ads)");

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);

		// adContainer must be assigned before initAdBanner, which adds the banner to it.
		adContainer = (LinearLayout) findViewById(R.id.adContainer);
		initAdBanner();

		// A recreated activity gets its list back from the saved state.
		if (savedInstanceState == null) {
			AppListFragment appListFragment = new AppListFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.appListContainer, appListFragment)
					.commit();
		}
	}

	private LinearLayout adContainer;
	private AdBannerView adBanner;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				// The back button reports RESULT_OK to the caller, unlike the toolbar arrow, which
				// only finishes.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btnShare:
				AppUtils.share(this);
				break;
		}
	}

	public void initAdBanner() {
		adBanner = new AdBannerView(this, null);
		// Full width, with the height wrapping the banner's content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adContainer.addView(adBanner, params);
		// The ad is requested only after the banner is attached to its container.
		adBanner.loadAd();
	}
}
