/*
 * Shared base for the Robolectric tests. Before each test it writes v1 and v2 as a 20000-byte
 * video and a 100-byte image into a temporary folder, serves them over HTTP and points ApiClient
 * at that server. After each test it stops the server and releases any player. Subclasses store
 * favourites, call start, read list rows, and idle the main looper until work on other threads has
 * finished.
 */
package com.lorbelor.videostatua;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbelor.videostatua.Rest.ApiClient;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZVideoPlayer;
import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server stand-in for each test on a folder with two videos and their thumbnails; its
 * helpers store two favourites whose URLs point at it and start MainActivity as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected HttpServer server;
    protected String base;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        File served = temp.newFolder("served");
        for (String id : new String[]{"v1", "v2"}) {
            Files.write(new File(served, id + ".mp4").toPath(), new byte[20000]);
            Files.write(new File(served, id + ".png").toPath(), new byte[100]);
        }
        // Port 0 asks the system for any free port; the port actually bound is read back on the
        // next line.
        server = AppServer.start(0, served.toPath());
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // The property is process-wide and stays set after a test, so every test sets it again
        // here.
        System.setProperty(ApiClient.SERVER_SETTING, base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // releaseAllVideos is static, so playback left running by one test is stopped before the
        // next one starts.
        JZVideoPlayer.releaseAllVideos();
    }

    protected model video(String id, String name, String isLike, int likes) {
        model m = new model();
        m.setVideo_id(id);
        m.setVideoname(name);
        // These URLs point at the running server, so the player and the downloads fetch the files
        // written in startServer.
        m.setVideourl(base + id + ".mp4");
        m.setImageurl(base + id + ".png");
        m.setIs_like(isLike);
        m.setTotal_like(likes);
        return m;
    }

    protected void storeTwoFavourites() {
        new AppPref(RuntimeEnvironment.getApplication()).setFavouritesList(new ArrayList<>(Arrays.asList(
                video("v1", "First", "0", 5), video("v2", "Second", "1", 9))));
    }

    /** What the start does: the host part that Android does (Picasso's provider), then the activity. */
    public static MainActivity launch() {
        // Registers Picasso's provider under this app's authority, as the installed app would have
        // it, before any view loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorbelor.videostatua.com.squareup.picasso");
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work such as the fragment commit and the list layout, so the favourites are
        // on screen when launch returns.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    protected MainActivity start() {
        activity = launch();
        return activity;
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    protected View row(int listId, int position) {
        // Idles first so pending layout has bound the holder; a position that has not been laid
        // out gives a null holder and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Idles the main looper until done holds, while downloads and calls run on their threads. */
    protected void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, before the assertion below fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
