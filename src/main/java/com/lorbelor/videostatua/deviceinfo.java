/*
 * Static, so every like request reads this same value.
 */
package com.lorbelor.videostatua;

/**
 * The user sent with each like. Nothing in this app signs in, so it stays empty.
 */
public class deviceinfo {

    public static String user_id = "";
}
