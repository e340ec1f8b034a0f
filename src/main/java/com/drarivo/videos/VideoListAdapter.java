package com.drarivo.videos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sdk.core.util.DisplayUtils;
import com.common.lib.util.LogUtil;
import com.sdk.core.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.drarivo.AppSettings;
import com.drarivo.R;
import com.drarivo.beans.VideoId;
import com.drarivo.notify.NotifyConfig;
import com.drarivo.thumb.ThumbnailUrls;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = VideoListAdapter.class.getSimpleName();
    private List<VideoId> videos;

    private Context context;
    private OnVideoClickListener clickListener;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void setVideos(List<VideoId> newList, boolean showToast) {
        // One page is taken off the remaining count only when more than a page remains and newList
        // covers it. For example, remaining 50, page size 20 and 60 items give a remaining and
        // shown count of 30. Otherwise the toast appears if requested.
        if (AppSettings.getRemainingCount() > AppSettings.getPageSize() && newList.size() >= AppSettings.getRemainingCount()) {
            AppSettings.setRemainingCount(AppSettings.getRemainingCount() - AppSettings.getPageSize());
            AppSettings.setShownCount(AppSettings.getRemainingCount());
        } else if (showToast) {
            ToastUtils.show(R.string.no_new_videos, true);
        }
        List<VideoId> reversed = new ArrayList<>();
        // Keeps at most pageSize + firstVideoCount leading items, in reverse order. For example,
        // page size 20, first count 5 and 40 items give items 24 down to 0. An empty list gives an
        // empty result.
        for (int i = Math.min(AppSettings.getPageSize() + NotifyConfig.getInstance().firstVideoCount.getValue(),
                newList.size()) - 1; i >= 0; i--) {
            reversed.add(newList.get(i));
        }
        // getItemCount() reports 0 until setVideos has run once.
        videos = reversed;
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);

        // Return a new holder instance
        return new VideoViewHolder(itemView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get the data model based on position
        final VideoId videoId = videos.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (videoId == null) {
            return;
        }
        ((VideoViewHolder)holder).bind(videoId);
    }

    @Override public int getItemCount() {
        if (videos == null) {
            return 0;
        }
        return videos.size();
    }

    public VideoId getVideo(int position) {
        // Returns null only before the first setVideos. After that, an out-of-range position
        // throws.
        return videos == null ? null : videos.get(position);
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnVideoClickListener {
        void onItemClick(View view, int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public ImageView badge;

        // 每一个view对应的viewHolder
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(this);
            badge = (ImageView) itemView.findViewById(R.id.noti_badge);
        }

        @Override public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        public void bind(final VideoId videoId) {
            // Screen width in dp minus 34 dp, with the height at 16:9 converted back to px. For
            // example, a 360 dp screen gives 326 dp wide and 326 * 9 / 16 = 183 dp tall.
            int thumbnailWidth = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)) - 10 - 12 - 12;
            int thumbnailHeight = DisplayUtils.dpToPx(context, thumbnailWidth * 9 / 16);
            ViewGroup.LayoutParams thumbnailParams = thumbnail.getLayoutParams();
            thumbnailParams.height = thumbnailHeight;
            thumbnail.setLayoutParams(thumbnailParams);
            Glide.with(context).load(ThumbnailUrls.getThumbnailUrl(videoId.id))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                         boolean isFirstResource) {
                            LogUtil.e(TAG, "load image error : " + videoId.id);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                         Target<Drawable> target,
                                         com.bumptech.glide.load.DataSource dataSource,
                                         boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(thumbnail);
            int notifyVideoLimit = AppSettings.getNotifyVideoLimit();
            // The badge shows only for positions below the limit, and a limit of 0 hides it
            // everywhere. For example, a limit of 3 badges positions 0 to 2.
            badge.setVisibility(notifyVideoLimit == 0
                    || getAdapterPosition() >= notifyVideoLimit ? View.GONE : View.VISIBLE);
        }
    }
}
