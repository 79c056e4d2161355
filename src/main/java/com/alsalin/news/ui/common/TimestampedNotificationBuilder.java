/*
 * Builds push notifications through the parent builder, then stamps each with the current time and
 * writes that time, formatted as year-month-day hours:minutes, into the view named by timeViewId.
 */
package com.alsalin.news.ui.common;

import android.app.Notification;

import com.alsalin.news.util.DateUtil;
import com.urbanairship.push.CustomPushNotificationBuilder;

import java.util.Map;

/**
 * Custom NotificationBuilder
 */
public final class TimestampedNotificationBuilder extends CustomPushNotificationBuilder {
  
    /**
     * Must be set before buildNotification runs; it names the text view that receives the time.
     */
    public int timeViewId;

    @Override
    public Notification buildNotification(String title, Map<String, String> extra) {
        Notification notification = super.buildNotification(title, extra);

        notification.when = System.currentTimeMillis();
        // Needs super.buildNotification to return a custom contentView that contains timeViewId.
        notification.contentView.setTextViewText(timeViewId, DateUtil.format(notification.when, "yyyy-MM-dd HH:mm"));

        return notification;
    }

}
