/*
 * Static fields that the list and the player share in place of passed arguments, so each keeps
 * whatever the last screen set.
 */
package com.lorbelor.videostatua.Rest;

/**
 * What the player opens: position is the index into AlldataArray.Play_video, and name and fav tell
 * which screen opened it. The player sets c_cclick to 0 when it opens.
 */
public class model2 {

    public static int position;
    public static String name;
    public static String fav;
    public static int c_cclick;
}
