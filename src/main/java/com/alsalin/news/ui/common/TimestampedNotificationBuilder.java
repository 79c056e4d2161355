package com.alsalin.news.ui.common;

import android.app.Notification;

import com.alsalin.news.util.DateUtil;

import java.util.Map;

/**
 * Custom NotificationBuilder
 */
public final class TimestampedNotificationBuilder extends com.urbanairship.push.b {
  
    /**
     * Id of a TextView in the notification's contentView layout. It must be set before building.
     */
    public int timeViewId;

    @Override
    public Notification a(String title, Map<String, String> extra) {
        Notification notification = super.a(title, extra);

        // The timestamp and the time text both come from the same build moment.
        notification.when = System.currentTimeMillis();
        // Needs super.a to return a custom contentView that contains timeViewId.
        notification.contentView.setTextViewText(timeViewId, DateUtil.format(notification.when, "yyyy-MM-dd HH:mm"));

        return notification;
    }

}
