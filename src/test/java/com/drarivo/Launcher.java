/*
 * Runs the whole app once in a Robolectric JVM with native graphics and dumps what the user would
 * see. A local host serves the stub list, and the activity is built through its full lifecycle.
 * The main looper is then run in short real-time steps until both the tabs and the recommend bar
 * appear. The host is shut before any view is read, so the printed title, tabs, row counts and
 * recommended name are a snapshot of that moment. It never fails on a timeout: anything still not
 * shown is printed with "(hidden)" instead.
 */
package com.drarivo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.drarivo.main.widget.MainActivity;
import com.drarivo.stub.HotAppHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part under Robolectric. Serves stubs/applist.json on 127.0.0.1,
 * starts the app and MainActivity, runs the main looper until the videos, the hot apps and the
 * recommended app are in, prints the screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Started before setup() so the host is already listening when the activity's lifecycle
        // callbacks run.
        HttpServer server = HotAppHost.serve(new File("stubs/applist.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        View recommendBar = activity.findViewById(R.id.recommend_bar);
        // Waits at most 100 rounds of 100 ms, about 10 s. The sleep gives background work real
        // time, and idle() then runs whatever it posted to the main looper. The loop ends early
        // only once both views are VISIBLE.
        for (int i = 0; i < 100 && (tabs.getVisibility() != View.VISIBLE
                || recommendBar.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // A delay of 0 closes the host at once, with no grace period for open exchanges.
        server.stop(0);

        System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        StringBuilder tabTexts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTexts.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        // The tab texts are printed even when the strip is hidden, so an empty list after
        // "(hidden):" means no tabs were added.
        System.out.println("tabs" + (tabs.getVisibility() == View.VISIBLE ? ":" : " (hidden):") + tabTexts);
        // getChildCount() counts only rows laid out on screen, while the adapter count is every
        // row bound to the list, so the first number is usually smaller.
        System.out.println("video rows on screen: " + videos.getChildCount() + " of " + videos.getAdapter().getItemCount());
        System.out.println("recommended: " + ((TextView) activity.findViewById(R.id.tv_no_likes)).getText()
                + (recommendBar.getVisibility() == View.VISIBLE ? "" : " (hidden)"));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing into a Canvas gives real pixels only because of the NATIVE graphics mode on the
        // class; the decor view must already have a nonzero size from layout.
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must exist. Try-with-resources
        // closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
