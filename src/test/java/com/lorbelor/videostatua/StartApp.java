/*
 * Prints the header text and the number of favourites that launch shows, with no assertions, so a
 * run fails only if the launch itself throws.
 */
package com.lorbelor.videostatua;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start under Robolectric, the host here (not a test: run it with -Dtest=StartApp). It
 * launches MainActivity against the server that the setting videostatua.server names and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Uses the same launch as the tests, so the Picasso provider is registered and the main
        // looper has been idled before anything is read.
        MainActivity activity = AppTest.launch();
        RecyclerView favourites = activity.findViewById(R.id.rv_cat_list);
        System.out.println("Header: " + MainActivity.tool_text.getText());
        System.out.println("Favourites shown: " + favourites.getAdapter().getItemCount());
    }
}
