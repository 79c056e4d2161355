/*
 * Singleton that turns a push message bundle into navigation. handlePushBundle opens a specific
 * news item for news messages and otherwise starts the app through SplashActivity. The news path
 * records a launch, fetches the news by id, stores it on ClanApp and starts a detail activity
 * chosen by the news item's layout.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.News;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.NewsDetailRequest;
import com.alsalin.news.net.response.GetANewsResponse;
import com.alsalin.news.ui.activity.CustomNewsContentActivity;
import com.alsalin.news.ui.activity.SplashActivity;
import com.alsalin.news.ui.activity.WebContentActivity;

/**
 * 这里是单例模式，实现为Initialization on Demand Holder，确保所需要的小类按需加载
 */
public final class PushMessageHandler {
    
    /**
     * 得到PushMessageHandler实例
     * @return Push消息处理实例
     */
    public static final PushMessageHandler getInstance(){
        // The holder's static field is initialised when the holder class is first used, so the
        // handler is created on the first getInstance call.
        return PushHandlerHolder.instance;
    }
    
    /**
     * 根据新闻标识启动新闻细节
     * @param newsId 新闻标识
     * @param context 上下文信息 
     */
    private void openNewsById( String newsId, final Context context ){
        // The launch is recorded before the detail fetch, whether or not the fetch later succeeds.
        NewsActionHelper.recordAppLaunch(context, newsId);
        NewsDetailRequest request = new NewsDetailRequest( context );
        request.load(newsId);
        request.execute(new JsonResponseHandler<GetANewsResponse>(){

            @Override
            public Class<GetANewsResponse> getResponseClass() {
                return GetANewsResponse.class;
            }

            @Override
            public void onParseSuccess(GetANewsResponse response, String raw) {
                News news = response.getData();
                // News with a custom layout opens CustomNewsContentActivity; all others open
                // WebContentActivity.
                Class<?> target = news.isCustomLayout() ?
                        CustomNewsContentActivity.class : WebContentActivity.class;

                Intent intent = new Intent( context, target);
                // Needed because the context may not be an Activity, and Android requires a new
                // task when starting an activity from such a context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final ClanApp app = ClanApp.getInstance();
                // The intent carries no extras, so the news is passed by storing it on ClanApp
                // before the activity starts.
                app.setCurrentNews(news);
                context.startActivity( intent);
            }
            
        });
    }
    
    /*
     * 根据Push消息的"type"字段决定打开的页面：新闻消息打开对应新闻，否则直接打开应用
     */
    public void handlePushBundle( Bundle msgBundle, Context context ){
        
        // Only a news message that has a newsId clears this. A non-news type, a missing id, a tag
        // message or an empty bundle all open the launcher screen.
        boolean goHome = true;
        
        if( msgBundle.containsKey( "type" )){
            if(msgBundle.getString("type").equals("news") && msgBundle.containsKey( "newsId" )){
                openNewsById(msgBundle.getString("newsId"), context);
                goHome = false;
            }
        }else if( msgBundle.containsKey( "tag" )){
            if( "new_friend".equals( msgBundle.getString( "tag" ))){
                NewsActionHelper.recordAppLaunch(context, null);
            }
        }
        
        if( goHome ){
            // Built like a launcher tap: MAIN action and LAUNCHER category, aimed at
            // SplashActivity in a new or existing task.
            Intent intent = new Intent(Intent.ACTION_MAIN);  
            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            intent.setClass(context, SplashActivity.class);  
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    
            context.startActivity(intent);  
        }
    }
    
}
