/*
 * Sets up the app's only screen. onCreate binds the shared header view and shows the favourites
 * list in the container, but only on a fresh start. Back from the player returns to that list when
 * model2.fav and back both say the video was opened from the favourites. Any other back takes the
 * default path.
 */
package com.lorbelor.videostatua;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorbelor.videostatua.Rest.model2;

/**
 * The start: a header above one container that holds the favourites list or the player.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it refers to the header of the last MainActivity whose onCreate ran; the tests
     * read it from here rather than from an instance.
     */
    public static TextView tool_text;
    /** The screen that back returns to from the player; the favourites list sets it. */
    public static String back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tool_text = findViewById(R.id.tool_text);
        // On a recreate, the fragment manager restores whatever the container held, so adding the
        // list again would replace that fragment.
        if (savedInstanceState == null) {
            showFavourites();
        }
    }

    private void showFavourites() {
        getFragmentManager().beginTransaction()
                .replace(R.id.My_Container_1_ID, new Like_array())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // model2.fav is "yes" while the player shows a video opened from the favourites.
        if ("yes".equals(model2.fav) && "Favourite".equals(back)) {
            // Reset first, so a later back from the list fails the check and falls through to the
            // default, which finishes the activity.
            model2.fav = "no";
            showFavourites();
        } else {
            super.onBackPressed();
        }
    }
}
