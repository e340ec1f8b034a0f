/*
 * Lists the videos parsed from res/raw/videos. The adapter belongs to the fragment rather than to
 * its view: it is made on first need with the application context, so reloadVideos can fill it
 * before onCreateView, which then only attaches it. The fragment stays on the EventBus from
 * onCreate to onDestroy and so receives the VideoIdEvent it handed to showAd.
 */
package com.drarivo.videos.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.AppHolder;
import com.drarivo.R;
import com.drarivo.beans.VideoId;
import com.drarivo.event.AppEvents;
import com.drarivo.main.presenter.MainNavigator;
import com.drarivo.videos.VideoListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The video page: the ids bundled in res/raw/videos. A tap goes through the main view's ad, and
 * the VideoIdEvent that follows opens the video's watch page.
 */
public class VideoListFragment extends Fragment implements VideoListAdapter.OnVideoClickListener {
    /**
     * Must be set before the first tap, because onItemClick uses it without a check.
     */
    private MainNavigator mainNavigator;
    private VideoListAdapter adapter;

    public void setMainNavigator(MainNavigator navigator) {
        mainNavigator = navigator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the fragment, not just while it is visible, so the
        // event arrives even when the page has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A reload before the page had a view has filled the list already.
        if (adapter == null) {
            setVideos(false);
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** Works before the fragment has a view: the adapter is made on the application context. */
    public void reloadVideos() {
        setVideos(true);
    }

    private void setVideos(boolean showToast) {
        if (adapter == null) {
            adapter = new VideoListAdapter(AppHolder.context);
            adapter.setOnVideoClickListener(this);
        }
        InputStreamReader reader = new InputStreamReader(
                AppHolder.context.getResources().openRawResource(R.raw.videos));
        // The anonymous TypeToken subclass keeps the List<VideoId> type that erasure would
        // otherwise lose.
        List<VideoId> videos = new Gson().fromJson(reader, new TypeToken<List<VideoId>>() {}.getType());
        // showToast is true only from reloadVideos; the first fill from onCreateView passes false.
        adapter.setVideos(videos, showToast);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The video isn't opened here; the event comes back through onVideoIdEvent.
        mainNavigator.getView().showAd(true, new AppEvents.VideoIdEvent(adapter.getVideo(position)));
    }

    /**
     * ThreadMode.MAIN delivers on the main thread even when the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoIdEvent(AppEvents.VideoIdEvent event) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + event.videoId.id));
        startActivity(intent);
    }
}
