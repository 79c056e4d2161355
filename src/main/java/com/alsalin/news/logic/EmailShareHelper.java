/*
 * Shares one news item by email. It builds an HTML ACTION_SEND intent whose subject is a localized
 * prefix plus the title, and whose body holds the title, the summary and the article link. It then
 * lets the user pick a mail app through a chooser.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.alsalin.news.R;
import com.alsalin.news.bean.News;

public final class EmailShareHelper {
    public static void shareByEmail(News news, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(
                Intent.EXTRA_SUBJECT,
                String.format("%s %s",
                        context.getString(R.string.share_news_email_share),
                        news.getTitle()));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                Html.fromHtml(String
                        .format("<br/><b>%s</b><br/><br/>%s<br/><br/>Full article:<br/><a href='%s'>%s</a><br/><br/>Sent via <a href = '%s'>Dailybrief</a>, personalized news recommender.</p><br/>",
                                news.getTitle(), news.getSummaryWithoutSPD(),
                                news.getGuid(), news.getGuid(),
                                "http://www.dailybrief.example")));
        context.startActivity(Intent.createChooser(intent,
                context.getString(R.string.chose_email_client)));
    }
}
