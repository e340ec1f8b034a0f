/*
 * Checks NotifyConfig's defaults and its JSON loading rules. A full value set must survive
 * saveToNetConfig and a reload through a fresh singleton. Two small bean and URL helpers are also
 * covered: VideoId round-trips through a Parcel and ThumbnailUrls builds the image address.
 * values() reads the five settings in the same order as the parameters of json(), so each
 * assertion compares one list.
 */
package com.drarivo.notify;

import android.os.Parcel;

import com.drarivo.TestSupport;
import com.drarivo.beans.VideoId;
import com.drarivo.thumb.ThumbnailUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotifyConfigTest {
    private NotifyConfig config;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        config = NotifyConfig.getInstance();
    }

    /**
     * Order is enableNotify, firstVideoCount, newVideoCount, firstNotifyTime, notifyTime.
     */
    private List<Object> values() {
        return asList(config.enableNotify.getValue(), config.firstVideoCount.getValue(),
                config.newVideoCount.getValue(), config.firstNotifyTime.getValue(), config.notifyTime.getValue());
    }

    private static JSONObject json(Object enable, Object first, Object next, Object firstTime, Object time) throws Exception {
        return new JSONObject().put("enableNotify", enable).put("firstVideoCount", first)
                .put("newVideoCount", next).put("firstNotifyTime", firstTime).put("notifyTime", time);
    }

    @Test
    public void startsWithTheDefaultsAndLoadsBackWhatItSaved() throws Exception {
        // Nothing has been saved yet, so loading leaves the defaults [false, 4, 1, 1800, 25200].
        config.loadFromNetConfig();
        assertEquals(asList(false, 4, 1, 1800, 25200), values());

        assertTrue(config.loadFromJson(json(true, 6, 2, 60, 3600)));
        config.saveToNetConfig();
        // Dropping the singleton proves the reloaded values came from what was saved and not from
        // the object in memory.
        TestSupport.resetSingletons();
        config = NotifyConfig.getInstance();
        config.loadFromNetConfig();
        assertEquals(asList(true, 6, 2, 60, 3600), values());
    }

    @Test
    public void aMissingOrMistypedKeyOrNullJsonIsRefused() throws Exception {
        assertTrue(config.loadFromJson(json(true, 6, 2, 60, 3600)));
        // A null object is refused and leaves the previous values in place.
        assertFalse(config.loadFromJson(null));
        assertEquals(asList(true, 6, 2, 60, 3600), values());

        // Unlike null, a mistyped value such as "many" for firstVideoCount is refused and also
        // resets every field to its default.
        assertFalse(config.loadFromJson(json(true, "many", 3, 90, 7200)));
        assertEquals(asList(false, 4, 1, 1800, 25200), values());

        JSONObject missing = json(true, 8, 3, 90, 7200);
        missing.remove("notifyTime");
        // A missing key behaves like a mistyped one: refused, with all defaults restored.
        assertFalse(config.loadFromJson(missing));
        assertEquals(asList(false, 4, 1, 1800, 25200), values());
    }

    @Test
    public void videoIdKeepsItsIdThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new VideoId("abc", "2017", "1", "10").writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins at the written data; recycle() returns the
        // parcel to the pool.
        parcel.setDataPosition(0);
        assertEquals("abc", VideoId.CREATOR.createFromParcel(parcel).id);
        parcel.recycle();
    }

    @Test
    public void thumbnailUrlIsEmptyWithoutAnIdAndTheImageAddressOtherwise() {
        assertEquals("", ThumbnailUrls.getThumbnailUrl(""));
        // A nonempty id is placed in the image path, e.g. "abc" gives /vi/abc/mqdefault.jpg.
        assertEquals("https://img.youtube.com/vi/abc/mqdefault.jpg", ThumbnailUrls.getThumbnailUrl("abc"));
    }
}
