package com.alsalin.news.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsalin.news.bean.News;

/**
 * Opens the messaging app with the news title and link.
 */
public final class SmsShareHelper {
    public static void shareBySms(News news, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", String.format("%s %s", news.getTitle(), news.getGuid()));
        context.startActivity(intent);
    }
}
