/*
 * Holds the notification settings as five ConfigItems and moves them between a JSON payload, the
 * "NetConfig" preferences store and memory. loadFromJson parses the payload, saveToNetConfig
 * writes the current values to preferences, and loadFromNetConfig reads them back, falling back to
 * each item's default. The keys differ: preferences use each item's own key, such as
 * mEnableNotify, while the payload uses names such as enableNotify.
 */
package com.drarivo.notify;

import com.common.lib.AppHolder;
import com.common.lib.config.ConfigItem;
import com.common.lib.util.LogUtil;
import com.common.lib.util.PrefsUtil;

import org.json.JSONObject;

public class NotifyConfig {
    private static final String TAG = NotifyConfig.class.getSimpleName();
    /**
     * Created lazily by getInstance, so every caller shares these items.
     */
    private static NotifyConfig instance = null;
    /**
     * 是否启用通知功能
     */
    public ConfigItem<Boolean> enableNotify = new ConfigItem<>("mEnableNotify", false);
    /**
     * 第一次通知的视频数
     */
    public ConfigItem<Integer> firstVideoCount = new ConfigItem<>("mFirstVideoCount", 4);
    /**
     * 非第一次通知的新视频数
     */
    public ConfigItem<Integer> newVideoCount = new ConfigItem<>("mNewVideoCount", 1);
    /**
     * 第一次通知的时间
     */
    public ConfigItem<Integer> firstNotifyTime = new ConfigItem<>("mFirstNotifyTime", 30 * 60);
    /**
     * 通知的时间间隔
     */
    public ConfigItem<Integer> notifyTime = new ConfigItem<>("mNotifyTime", 7 * 60 * 60);

    private NotifyConfig() {
    }

    public static NotifyConfig getInstance() {
        if (instance == null) {
            instance = new NotifyConfig();
        }
        return instance;
    }

    public void loadFromNetConfig() {
        // Each read falls back to the item's default when the key is absent, so an empty store
        // yields false, 4, 1, 1800 (30 * 60) and 25200 (7 * 60 * 60).
        enableNotify.setValue(PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .getBoolean(enableNotify.getKey(), enableNotify.getDefault()));
        firstVideoCount.setValue(PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .getInt(firstVideoCount.getKey(), firstVideoCount.getDefault()));
        newVideoCount.setValue(PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .getInt(newVideoCount.getKey(), newVideoCount.getDefault()));
        firstNotifyTime.setValue(PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .getInt(firstNotifyTime.getKey(), firstNotifyTime.getDefault()));
        notifyTime.setValue(PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .getInt(notifyTime.getKey(), notifyTime.getDefault()));
    }

    public boolean loadFromJson(JSONObject json) {
        // A null payload changes nothing and returns false.
        if (null == json) {
            return false;
        }
        try {
            // getBoolean and getInt throw JSONException for a missing key or a value that cannot
            // be converted, which sends control to the catch.
            enableNotify.setValue(json.getBoolean("enableNotify"));
            firstVideoCount.setValue(json.getInt("firstVideoCount"));
            newVideoCount.setValue(json.getInt("newVideoCount"));
            firstNotifyTime.setValue(json.getInt("firstNotifyTime"));
            notifyTime.setValue(json.getInt("notifyTime"));
            // Logged only after all five values have parsed.
            LogUtil.d(TAG, String.format("enableNotify:%b, firstVideoCount:%d, newVideoCount:%d, firstNotifyTime:%d, notifyTime:%d",
                    enableNotify.getValue(),
                    firstVideoCount.getValue(),
                    newVideoCount.getValue(),
                    firstNotifyTime.getValue(),
                    notifyTime.getValue()));
            // True means all five items now hold payload values.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Every value is reset, so no mix of payload values and defaults stays.
            enableNotify.reset();
            firstVideoCount.reset();
            newVideoCount.reset();
            firstNotifyTime.reset();
            notifyTime.reset();
            return false;
        }
    }

    public void saveToNetConfig() {
        // Writes use the same store name and item keys that loadFromNetConfig reads, so a later
        // load returns these values.
        PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .putBoolean(enableNotify.getKey(), enableNotify.getValue());
        PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .putInt(firstVideoCount.getKey(), firstVideoCount.getValue());
        PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .putInt(newVideoCount.getKey(), newVideoCount.getValue());
        PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .putInt(firstNotifyTime.getKey(), firstNotifyTime.getValue());
        PrefsUtil.getInstance(AppHolder.context, "NetConfig")
                .putInt(notifyTime.getKey(), notifyTime.getValue());
    }
}
