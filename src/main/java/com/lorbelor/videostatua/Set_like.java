/*
 * Gson fills these package-private fields by name from the JSON reply.
 */
package com.lorbelor.videostatua;

/**
 * The server's answer to setlike: whether it took the like or unlike, and the video's count.
 */
public class Set_like {

    String status;
    String message;
    int total_like;
}
