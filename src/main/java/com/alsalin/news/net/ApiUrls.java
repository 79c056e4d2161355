/*
 * Holds the absolute endpoint URLs of the backend, built once when the class is loaded. Two bases
 * come from the environment config, and each endpoint is the API base followed by a script name,
 * some with a fixed version query.
 */
package com.alsalin.news.net;

import com.alsalin.news.util.EnvironmentUtils;

/**
 * Contains all urls used in this App.
 */
public class ApiUrls {

    /**
     * These values come from a method call rather than a constant, so they are read from
     * EnvironmentUtils when the class first initializes. Later changes to the config are not
     * reflected.
     */
    public static final String websiteUrl = EnvironmentUtils.getInstance()
            .getConfig().getWebsiteUrlInApp();

    /**
     * apiBaseUrl has to be declared first, since every field below concatenates it during the same
     * static initialization. The base must end with a slash, or a script name such as "search.php"
     * gets glued onto its last path segment.
     */
    public static final String apiBaseUrl = EnvironmentUtils.getInstance()
            .getConfig().getFrontendApi();

    public static final String availableTopicsUrl = apiBaseUrl
            + "get_available_topics.php";
    public static final String newsContentUrl = apiBaseUrl
            + "get_news_content.php";
    /**
     * The "?v=1" is part of the stored URL, so every call to these endpoints sends that version,
     * whatever params a request adds.
     */
    public static final String externLoginUrl = apiBaseUrl
            + "extern_login.php?v=1";
    public static final String recordActionUrl = apiBaseUrl
            + "record_action.php?v=1";
    public static final String favoriteUrl = apiBaseUrl + "favorite.php";
    public static final String preferencesUrl = apiBaseUrl
            + "get_preferences.php";
    public static final String setTopicsUrl = apiBaseUrl
            + "set_topics.php?v=1";
    public static final String commentsUrl = apiBaseUrl
            + "get_comments.php";
    public static final String addCommentUrl = apiBaseUrl
            + "add_comment.php?v=1";
    public static final String newsUrl = apiBaseUrl + "get_news.php";
    public static final String featuredTopicUrl = apiBaseUrl
            + "get_featured_topic.php";
    public static final String recommendedUrl = apiBaseUrl
            + "get_recommended.php";
    public static final String setOnlineUrl = apiBaseUrl + "set_online.php?v=1";
    public static final String setDeviceUrl = apiBaseUrl + "set_device.php?v=1";
    public static final String setUserProfileUrl = apiBaseUrl
            + "set_user_profile.php?v=1";
    public static final String topicI18nUrl = apiBaseUrl + "get_topic_i18n.php";
    public static final String userUrl = apiBaseUrl + "get_user.php";
    public static final String addFeedbackUrl = apiBaseUrl + "add_feedback.php?v=1";
    public static final String uploadFriendsUrl = apiBaseUrl + "upload_friends.php?v=1";
    public static final String friendsUrl = apiBaseUrl + "get_friends.php";
    public static final String searchUrl = apiBaseUrl + "search.php";
    public static final String mostViewedUrl = apiBaseUrl + "most_viewed.php";
    public static final String aNewsUrl = apiBaseUrl + "get_a_news.php";
    public static final String friendsDeltaUrl = apiBaseUrl + "get_friends_delta.php";
    public static final String featuredTopicI18nUrl = apiBaseUrl + "get_featured_topic_i18n.php";
}
