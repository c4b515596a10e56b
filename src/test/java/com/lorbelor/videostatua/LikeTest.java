/*
 * Checks the like heart in the favourites list against the running server. A like and then an
 * unlike must change the row's icon and count, the same video in the play list, and the server's
 * own count. An error answer or an unreachable server must leave the row unchanged, with the heart
 * clickable again.
 */
package com.lorbelor.videostatua;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbelor.videostatua.Rest.AlldataArray;
import com.lorbelor.videostatua.Rest.ApiClient;

import org.junit.Test;

import server.AppServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LikeTest extends AppTest {

    private View firstRow() {
        return row(R.id.rv_cat_list, 0);
    }

    private int icon() {
        // Robolectric records which drawable resource an ImageView's drawable was created from, so
        // the icon is compared by resource id.
        return shadowOf(((ImageView) firstRow().findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    private String count() {
        return ((TextView) firstRow().findViewById(R.id.like_count)).getText().toString();
    }

    private View tapHeart() {
        View heart = firstRow().findViewById(R.id.rel_like);
        heart.performClick();
        return heart;
    }

    /** What the server answers when another device likes the video. */
    private String likeFromAnotherDevice(String videoId) throws Exception {
        // Sends a different android_id with AppServer's authorization for today, so the server
        // counts it as a second like.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "setlike?android_id=other&type=like&video_id=" + videoId).openConnection();
        c.setRequestProperty("Authorization", AppServer.todaysAuthorization());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void likeThenUnlikeReachTheServerAndFollowInTheRowAndPlayList() throws Exception {
        storeTwoFavourites();
        start();
        model playing = video("v1", "First", "0", 5);
        // A separate model for v1 goes into the play list; the asserts below expect the like to
        // reach this object as well as the row.
        AlldataArray.Play_video = new ArrayList<>(Collections.singletonList(playing));

        tapHeart();
        idleUntil(() -> icon() == R.drawable.like_fill);
        assertEquals("6", count());
        assertEquals("1", playing.getIs_like());
        assertEquals(6, playing.getTotal_like());
        // A like from another device brings the server's count to 2, which shows the server
        // counted this app's like exactly once.
        assertTrue(likeFromAnotherDevice("v1").contains("\"total_like\":2"));

        tapHeart();
        idleUntil(() -> icon() == R.drawable.like);
        assertEquals("5", count());
        assertEquals("0", playing.getIs_like());
        // After the unlike's answer arrives, the heart must be clickable again.
        assertTrue(firstRow().findViewById(R.id.rel_like).isClickable());
    }

    @Test
    public void anErrorAnswerOrNoServerChangesNothingAndTheHeartWorksAgain() throws Exception {
        storeTwoFavourites();
        start();
        // An error answer: the setting points at a path where the server has no setlike.
        System.setProperty(ApiClient.SERVER_SETTING, base + "missing/");
        View heart = tapHeart();
        idleUntil(heart::isClickable);
        assertEquals(R.drawable.like, icon());
        assertEquals("5", count());

        // With the server stopped, the call fails with no answer at all, which is the second case.
        server.stop(0);
        System.setProperty(ApiClient.SERVER_SETTING, base);
        heart = tapHeart();
        idleUntil(heart::isClickable);
        assertEquals(R.drawable.like, icon());
        assertEquals("5", count());
    }
}
