/*
 * Keeps one process-wide copy of the remote recommended-app list and answers asynchronous requests
 * from it. loadAppList downloads and parses the JSON once under a lock on the singleton. The
 * AsyncTasks in requestRecommendedApps and requestFloatingApp call it off the main thread, filter
 * the list and post the result as an EventBus event. markInstalledApps needs an already loaded
 * list and records matches in InstalledAppCache, which requestFloatingApp checks.
 */
package com.drarivo.hotapp;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.support.annotation.Keep;

import com.common.lib.AppHolder;
import com.common.lib.util.LogUtil;
import com.app.core.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarivo.InstalledAppCache;
import com.drarivo.event.AppEvents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HotAppData {
	private static final String TAG = HotAppData.class.getSimpleName();

	private static HotAppData instance = null;
	public static HotAppData getInstance() {
		if (instance == null) {
			instance = new HotAppData();
		}
		return instance;
	}
	private HotAppData() {
	}

	private List<AppInfo> appList = null;

	/** The list's address; the system property hotapp.url replaces the default one. */
	private static String appListUrl() {
		return System.getProperty("hotapp.url", "https://raw.githubusercontent.com/sample-owner/videos/master/hotapp/applist.json");
	}

	private void loadAppList() {
		// Locking on the singleton makes concurrent tasks wait for one download instead of
		// starting their own.
		synchronized (instance) {
			if (appList != null) { // 只加载一次
				return;
			}

			if (StringUtils.isEmpty(appListUrl())) {
				return;
			}

			// A failed download or parse returns with appList still null, so the next request
			// tries again.
			String json = null;
			try {
				OkHttpClient.Builder builder = new OkHttpClient.Builder();
				// Each phase is limited to 15 seconds. The execute call below blocks, so this must
				// run off the main thread, as the AsyncTasks do.
				builder.readTimeout(15, TimeUnit.SECONDS);
				builder.writeTimeout(15, TimeUnit.SECONDS);
				builder.connectTimeout(15, TimeUnit.SECONDS);

				OkHttpClient client = builder.build();
				Request request = new Request.Builder()
						.url(appListUrl())
						.build();
				Response response = client.newCall(request).execute();
				json = response.body().string();
				LogUtil.d(TAG, "initData " + json);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			try {
				Gson gson = new Gson();
				// Gson fills AppInfo fields by name from a JSON array of objects.
				appList = gson.fromJson(json,
						new TypeToken<ArrayList<HotAppData.AppInfo>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	public void requestRecommendedApps() {
		AsyncTask<String, String, List<AppInfo>> asyncTask = new AsyncTask<String, String, List<HotAppData.AppInfo>>() {
			@Override
			protected List<AppInfo> doInBackground(String... params) {
				return computeRecommended(params);

			}

			@Override
			protected void onPostExecute(List<AppInfo> appInfoList) {
				postRecommended(appInfoList);
			}

			protected List<AppInfo> computeRecommended(String... params) {
				loadAppList();

				// Builds a new list under the lock so callers may reorder it without touching
				// appList. The app's own package and disabled entries are left out.
				synchronized (instance) {
					if (appList == null) {
						return null;
					}

					List<AppInfo> retList = new ArrayList<>();
					for (HotAppData.AppInfo app : appList) {
						if (AppHolder.context.getPackageName().equals(app.packageName)) {
							continue;
						}
						if (!app.enable) {
							continue;
						}
						retList.add(app);
					}
					return retList;
				}
			}

			protected void postRecommended(List<AppInfo> appInfoList) {
				super.onPostExecute(appInfoList);
				// onPostExecute runs on the main thread, so the AppListEvent is posted from there;
				// a null list means loading failed.
				EventBus.getDefault().post(new AppEvents.AppListEvent(appInfoList));
			}
		};

		// Each call creates its own cached thread pool for this one task.
		asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}

	public void markInstalledApps() {
		AsyncTask<String, String, Boolean> asyncTask = new AsyncTask<String, String, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				return markInstalled(params);
			}

			@Override
			protected void onPostExecute(Boolean found) {
				postResult(found);
			}

			protected Boolean markInstalled(String... params) {
				synchronized (instance) {
					// This task does not load the list itself, so before any load there is nothing
					// to mark.
					if (appList == null) {
						return false;
					}

					List<PackageInfo> packageInfoList = new ArrayList<>();
					try {
						packageInfoList = AppHolder.context.getPackageManager().getInstalledPackages(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (packageInfoList == null) {
						return false;
					}

					// Compares every installed package with every list entry, so the cost grows
					// with both sizes.
					for (PackageInfo packageInfo : packageInfoList) {
						for (HotAppData.AppInfo app : appList) {
							if (AppHolder.context.getPackageName().equals(app.packageName)) {
								continue;
							}
							if (StringUtils.isEqual(
									packageInfo.packageName,
									app.packageName)) {
								InstalledAppCache.setInstalled(packageInfo.packageName, true);

							}
						}
					}
					return false;
				}
			}

			protected void postResult(Boolean found) {
				super.onPostExecute(found);
			}
		};

		asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}

	public void requestFloatingApp(final AppInfo lastApp) {
		AsyncTask<String, String, AppInfo> asyncTask = new AsyncTask<String, String, AppInfo>() {
			@Override
			protected AppInfo doInBackground(String... params) {
				return findFloating(params);
			}

			@Override
			protected void onPostExecute(AppInfo appInfo) {
				postFloating(appInfo);
			}

			protected AppInfo findFloating(String... params) {
				loadAppList();

				// Reads the field once into a local that the whole scan uses.
				List<HotAppData.AppInfo> appList = HotAppData.this.appList;
				if (appList == null) {
					return null;
				}

				List<PackageInfo> packageInfoList = new ArrayList<>();
				try {
					packageInfoList = AppHolder.context.getPackageManager().getInstalledPackages(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (packageInfoList == null) {
					return null;
				}

				int index = 0;
				for (int i = 0; i < appList.size(); ++i) {
					// Matches by reference, so lastApp must be an entry of this same list;
					// otherwise index stays 0.
					if (appList.get(i) == lastApp) {
						index = i;
						break;
					}
				}

				int count = appList.size();
				// With lastApp, the scan starts just after it and covers size entries, wrapping
				// with modulo. For example, size 5 and lastApp at 2 visits 3, 4, 0, 1, 2. Without
				// lastApp it visits 0 to size-1.
				if (lastApp != null) {
					count = index + 1 + appList.size();
					index += 1;
				}

				for (; index < count; index++) {
					AppInfo app = appList.get(index % appList.size());
					if (!app.enable) {
						continue;
					}
					if (!app.floating) {
						continue;
					}
					if (AppHolder.context.getPackageName().equals(app.packageName)) {
						continue;
					}

					// The cache filled by markInstalledApps is checked first; the
					// installed-package list is searched only when the cache returns false.
					boolean found = InstalledAppCache.isInstalled(app.packageName);
					if (!found) {
						for (PackageInfo info : packageInfoList) {
							if (app.packageName.equals(info.packageName)) {
								found = true;
								break;
							}
						}
					}

					// The first enabled, floating, not-installed app other than this one is
					// returned.
					if (!found) {
						return app;
					}
				}
				return null;
			}

			protected void postFloating(AppInfo appInfo) {
				super.onPostExecute(appInfo);
				// Posts even when nothing qualified, with a null app.
				EventBus.getDefault().post(new AppEvents.SingleAppEvent(appInfo));
			}
		};
		asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}

	@Keep
    public static class AppInfo {
		public boolean enable;
		public String appName;
		public String packageName;
		public String appIcon;
		public boolean floating = false;

		public AppInfo(boolean enable, String appName, String packageName, String appIcon, boolean floating) {
			this.enable = enable;
			this.appName = appName;
			this.packageName = packageName;
			this.appIcon = appIcon;
			this.floating = floating;
		}
	}
}
