/*
 * Static, process-wide state shared between screens; the tests replace Play_video wholesale and
 * also edit its items in place.
 */
package com.lorbelor.videostatua.Rest;

import com.lorbelor.videostatua.model;

import java.util.ArrayList;

/**
 * The list the player plays from, and the name of the list it came from.
 */
public class AlldataArray {

    public static String arrayname;
    public static ArrayList<model> Play_video = new ArrayList<>();
}
