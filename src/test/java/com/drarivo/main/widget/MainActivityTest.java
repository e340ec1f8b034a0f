/*
 * Checks that a fresh MainActivity fills its first page with the bundled videos. Singletons are
 * reset first, and the test waits with TestSupport until rows are attached before reading the
 * adapter count.
 */
package com.drarivo.main.widget;

import android.support.v7.widget.RecyclerView;

import com.drarivo.R;
import com.drarivo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Without the reset, an app list or notify settings left by an earlier test in this JVM
        // would change what is shown.
        TestSupport.resetSingletons();
    }

    @Test
    public void startsAndShowsTheBundledVideosOnItsFirstPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits for attached rows because the adapter is filled after setup() returns.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);

        // 30 bundled ids, of which the first page size (20) + firstVideoCount (4), newest first.
        assertEquals(24, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        // The pager starts on page 0, which holds the video list.
        assertEquals(0, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
