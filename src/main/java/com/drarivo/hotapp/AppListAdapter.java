/*
 * Shows recommended apps in a RecyclerView as inflated tiles with a name and a Glide-loaded icon,
 * and reports taps as adapter positions to an OnItemClickListener. It also runs a timed highlight:
 * startAutoScroll and a Handler step selectedIndex through the positions, find each view through
 * the shared layout manager and animate its panel, until stopAutoScroll removes the repeating
 * message.
 */
package com.drarivo.hotapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.lib.AppHolder;
import com.common.lib.util.AnimUtils;
import com.drarivo.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
	private List<HotAppData.AppInfo> appList;
	private OnItemClickListener itemClickListener;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Position currently highlighted by the auto-scroll cycle; it wraps to 0 after the last item.
	 */
	private int selectedIndex = 0;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((AppViewHolder) holder, position);
	}

	public AppListAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setAppList(List<HotAppData.AppInfo> appInfoList) {
		this.appList = appInfoList;
		// Rebinds every row; the list is kept by reference.
		notifyDataSetChanged();
	}

	public AppViewHolder createHolder(ViewGroup parent, final int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.app_app_image, parent, false);
		return new AppViewHolder(view);
	}

	public void bindHolder(AppViewHolder holder, int position) {
		HotAppData.AppInfo appInfo = appList.get(position);
		// A null entry is skipped, so the holder's views stay as last bound.
		if (appInfo == null) {
			return;
		}

		holder.appName.setText(appInfo.appName);

		// The default image shows while the icon loads, and also replaces it if loading fails.
		RequestOptions options = new RequestOptions()
				.placeholder(R.drawable.default_image)
				.error(R.drawable.default_image);
        Glide.with(AppHolder.context)
				.load(appInfo.appIcon)
				.apply(options)
				.into(holder.appIcon);
	}

	@Override
	public int getItemCount() {
		if (appList == null) {
			return 0;
		}
		return appList.size();
	}

	public HotAppData.AppInfo getItem(int position) {
		return appList == null ? null : appList.get(position);
	}

	public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView appName;
		public ImageView appIcon;
		public FrameLayout container;

		public AppViewHolder(View itemView) {
			super(itemView);
			appName = (TextView) itemView.findViewById(R.id.appName);
			appIcon = (ImageView) itemView.findViewById(R.id.appIcon);
			container = (FrameLayout) itemView.findViewById(R.id.mainPanel);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				// This can be RecyclerView.NO_POSITION while the item is being removed or before
				// layout, so listeners must check it.
				int position = getAdapterPosition();
				itemClickListener.onItemClick(position);
			}
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private void animateView(View view) {
		AnimUtils.animate(view, null, 0, 300);
	}

	private void showNextItem() {
		selectedIndex++;
		// Example: with 6 items, index 5 becomes 6 and wraps to 0; with no items it wraps straight
		// to 0.
		if (selectedIndex >= getItemCount()) {
			selectedIndex = 0;
		}
		highlightCurrent();
	}

	private void highlightCurrent() {
		// Returns null for positions not currently laid out, so off-screen items are skipped
		// without animation.
		View view = layoutManager.findViewByPosition(selectedIndex);
		if (view == null) {
			return;
		}
		animateView(view.findViewById(R.id.mainPanel));
	}

	public void startAutoScroll() {
		selectedIndex = 0;
		// Clearing pending messages first keeps repeated calls from running two timers at once.
		stopAutoScroll();
		highlightCurrent();
		handler.sendEmptyMessageDelayed(1, 1300);
	}

	public void stopAutoScroll() {
		handler.removeMessages(1);
	}

	/**
	 * Built without a Looper, so it delivers on the thread that constructs the adapter. Each
	 * what=1 message advances the highlight and schedules the next one 1300 ms later.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showNextItem();
				handler.sendEmptyMessageDelayed(1, 1300);
				break;
			}
		}
	};
}
