/*
 * Detects phone numbers that begin with the prefix "+2200" and removes that prefix.
 */
package com.alsalin.news.logic;

public final class PhoneNumberUtils {

    public static boolean isDemoNumber(final String phoneNumber) {
        return phoneNumber.startsWith("+2200");
    }

    public static String stripDemoPrefix(final String phoneNumber) {
        // Example: "+22001234" becomes "1234", since substring(5) drops exactly the five prefix
        // characters.
        return isDemoNumber(phoneNumber) ? phoneNumber.substring(5) : phoneNumber;
    }
}
