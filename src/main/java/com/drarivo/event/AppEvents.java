/*
 * Groups the payload classes posted on EventBus, each a plain holder with public fields.
 * HotAppData posts AppListEvent with the filtered recommendation list and SingleAppEvent with the
 * chosen floating app, and AppListFragment consumes AppListEvent.
 */
package com.drarivo.event;

import com.drarivo.beans.VideoId;
import com.drarivo.hotapp.HotAppData;

import java.util.List;

public class AppEvents {
    public static class EmptyEvent {
    }

    public static class BooleanEvent {
        public boolean enabled;
        public BooleanEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class AppListEvent {
        /**
         * Null when the remote list could not be loaded.
         */
        public List<HotAppData.AppInfo> apps;
        public AppListEvent(List<HotAppData.AppInfo> list) {
            this.apps = list;
        }
    }

    public static class SingleAppEvent {
        public HotAppData.AppInfo app;
        public SingleAppEvent(HotAppData.AppInfo app) {
            this.app = app;
        }
    }

    public static class BackPressedEvent {
    }

    public static class VideoIdEvent {
        public VideoId videoId;
        public VideoIdEvent(VideoId id) {
            this.videoId = id;
        }
    }
}
