/*
 * Hosts the recommended-app grid. Once its view exists, it wires a three-column grid to an
 * AppListAdapter, shows a progress bar and asks HotAppData for recommendations. The answer arrives
 * later as an AppListEvent on the main thread, which hides the progress bar and fills the adapter
 * in random order. EventBus registration spans onCreate to onDestroy, and the highlight timer runs
 * from onResume to onPause.
 */
package com.drarivo.hotapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.common.lib.AppHolder;
import com.common.lib.util.AppUtils;
import com.common.lib.util.LogUtil;
import com.drarivo.R;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.drarivo.event.AppEvents;

public class AppListFragment extends Fragment implements AppListAdapter.OnItemClickListener {
    private static final String TAG = AppListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_app_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
	}

	private void setupViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // Three columns with vertical scrolling. The same manager goes to the adapter so its
        // highlight can find item views.
        layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        adapter = new AppListAdapter(getContext(), layoutManager);
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) getView().findViewById(R.id.loadingProgress);
        progressBar.setVisibility(View.VISIBLE);

        // Starts an asynchronous load; the result comes back through onRecommendAppInfoList.
        HotAppData.getInstance().requestRecommendedApps();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter already exists here because onViewCreated runs before onResume.
        adapter.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stopAutoScroll();
    }

    @Override
    public void onItemClick(int position) {
        // A tap during removal or before layout reports NO_POSITION, which adapter.getItem cannot
        // look up.
        if (position == RecyclerView.NO_POSITION) {
            LogUtil.w(TAG, "onItemClick NO_POSITION");
            return;
        }
        HotAppData.AppInfo appInfo = adapter.getItem(position);
		// Installed apps go through AppUtils.launchApp and others through AppUtils.openMarket,
		// both keyed by package name.
		if (AppUtils.isInstalled(AppHolder.context, appInfo.packageName)) {
			AppUtils.launchApp(AppHolder.context, appInfo.packageName);
        } else {
			AppUtils.openMarket(getContext(), appInfo.packageName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendAppInfoList(AppEvents.AppListEvent event) {
        // Hidden even when loading failed, so a null list leaves an empty grid rather than a
        // spinner.
        progressBar.setVisibility(View.GONE);

        if (event.apps == null) {
            return;
        }

        // Shuffling changes only this event's list. HotAppData builds a fresh copy for each
        // request, so its cached list keeps its order.
        Collections.shuffle(event.apps);
        adapter.setAppList(event.apps);
    }
}
