/*
 * Pairs each featured type code with the string key that Featured matches when parsing "key:value"
 * input.
 */
package com.alsalin.news.bean;

public class FeaturedType {

    /**
     * tag
     */
    public static final int TAG = 2;
    /**
     * code
     */
    public static final int TOPIC = 1;

    public static final String FLAG_TOPIC = "code";

    public static final String FLAG_TAG = "tag";
}
