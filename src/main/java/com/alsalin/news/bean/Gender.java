/*
 * Integer codes 0 and 1 for male and female, plus the lowercase strings "male" and "female" for
 * comparing against text values.
 */
package com.alsalin.news.bean;

public class Gender {

    /**
     * Male
     */
    public static final int MALE               = 0;

    /**
     * Female
     */
    public static final int FEMALE             = 1;

    public static final String FACEBOOK_FEMALE = "female";
    public static final String FACEBOOK_MALE   = "male";
}
