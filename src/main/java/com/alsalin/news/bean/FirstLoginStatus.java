/*
 * Integer codes for how a first login ended: logged in (0) or skipped (1).
 */
package com.alsalin.news.bean;

public class FirstLoginStatus {

    /**
     * Login
     */
    public static final int LOGINED = 0;

    /**
     * Login skipped
     */
    public static final int SKIPED = 1;
}
