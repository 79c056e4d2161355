/*
 * Stand-in for the Urban Airship push service: the base of notification builders, which turns a
 * push's title and extras into a Notification whose contentView is the given custom layout.
 */
package com.urbanairship.push;

import android.app.Notification;
import android.widget.RemoteViews;

import java.util.Map;

/**
 * Notification builder. Set layout (and layoutSubjectId for the title text) before building.
 * Needs PushManager.setPushListener to have run, for the app's package name.
 */
public class CustomPushNotificationBuilder {

    /** Layout resource of the notification's contentView. */
    public int layout;

    /** Id of the TextView in layout that shows the title; 0 for none. */
    public int layoutSubjectId;

    /** Status bar icon. */
    public int statusBarIconDrawableId = android.R.drawable.stat_notify_chat;

    public Notification buildNotification(String title, Map<String, String> extra) {
        Notification notification = new Notification();
        notification.icon = statusBarIconDrawableId;
        notification.tickerText = title;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(PushManager.getContext().getPackageName(), layout);
        if (layoutSubjectId != 0) {
            notification.contentView.setTextViewText(layoutSubjectId, title);
        }
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                notification.extras.putString(entry.getKey(), entry.getValue());
            }
        }
        return notification;
    }
}
