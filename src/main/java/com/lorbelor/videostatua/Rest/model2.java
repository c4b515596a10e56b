package com.lorbelor.videostatua.Rest;

/**
 * What the player opens: pogitio is the index into AlldataArray.Play_video, name and fav tell
 * which screen opened it, and c_cclick counts taps in the player.
 */
public class model2 {

    public static int pogitio;
    public static String name;
    public static String fav;
    public static int c_cclick;
}
