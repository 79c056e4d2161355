/*
 * Reports user actions on news and topics to the server and keeps the local News state in step.
 * Most actions go through RecordActionRequest with the user token and a numeric action type (0
 * read, 1 like, 6 topic arrangement, 8 topic ids, 9 session duration, 13 launch), while favorites
 * use FavoriteRequest. Likes and favorites are optimistic: the News flag and count are toggled and
 * onLocalChange fires before the request. On a network or parse failure the same toggle runs again
 * to restore the old state. startSession and recordAppDuration share one static record and must be
 * called in that order.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.alsalin.news.R;
import com.alsalin.news.bean.News;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.bean.TopicArrange;
import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.requests.FavoriteRequest;
import com.alsalin.news.net.requests.RecordActionRequest;
import com.alsalin.news.net.response.FavoriteResponse;
import com.alsalin.news.net.response.RecordActionResponse;
import com.alsalin.news.util.DateUtil;
import com.alsalin.news.util.StringUtil;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 新闻信息涉及动作辅助类
 */
public final class NewsActionHelper {

    /**
     * 创建话题排序对象
     * @param upOrDown 上升还是下降排序
     * @param topic 对应主题对象
     * @return 话题排序对象
     */
    public static TopicArrange createTopicArrange( boolean upOrDown, Topic topic ){
        TopicArrange arrange = new TopicArrange();
        // Only the topic's code is kept; true maps to ARRANGE_HIGHER and false to ARRANGE_LOWER.
        arrange.setTopic( topic.getCode());
        arrange.setArrange( upOrDown ? TopicArrange.ARRANGE_HIGHER : TopicArrange.ARRANGE_LOWER );
        return arrange;
    }
    
    /**
     * Created by startSession and read by recordAppDuration. The one object is reused across
     * sessions.
     */
    private static AppDurationRecord appDuration;

    //服务端返回记录动作的JSON解析结果
    private static JsonResponseHandler<RecordActionResponse> createRecordCallback( final News news,
            final NewsActionCallback callback, final int actionType ){
        // On a parse or network failure of a like (type 1) the like state is toggled again,
        // undoing the toggle likeNews made before sending, and then the error is reported.
        // Success changes nothing locally.
        return new JsonResponseHandler<RecordActionResponse>(){
            
            @Override
            public Class<RecordActionResponse> getResponseClass() {
                return RecordActionResponse.class;
            }
            
            @Override
            public void onParseFailure(int statusCode, String message) {
                super.onParseFailure(statusCode, message);
                if( actionType == 1 ){
                    toggleLikeLocally(news, callback);
                }
                callback.onError(message);
            }

            @Override
            public void onParseSuccess(RecordActionResponse response, String raw) {
                // Success needs no local work: a like was already toggled before sending, and a
                // read changes no local state.
                switch( actionType ){
                case 0:
                    break;
                case 1:
                    break;
                default:
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if( actionType == 1 ){
                    toggleLikeLocally(news, callback);
                }
                callback.onError(responseString);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
    }
    
    /**
     * 建立一项新的应用程序会话
     */
    public static void startSession(){
        // Each new session only overwrites startTime, so endTime keeps the previous session's
        // value until recordAppDuration sets it.
        if( null == appDuration ){
            appDuration = new AppDurationRecord();
        }
        appDuration.startTime = DateUtil.getCurrentTime();
    }
    
    /**
     * Sends start and end times as JSON through action type 9; the response is ignored.
     */
    public static void recordAppDuration( Context context ){
        // Requires startSession to have run at least once, since only startSession creates
        // appDuration.
        appDuration.endTime = DateUtil.getCurrentTime();
        // Gson writes both fields under their names, giving an object with startTime and endTime
        // keys.
        String appDurationInfo = new Gson().toJson(appDuration);
        RecordActionRequest request = new RecordActionRequest(context);
        Log.d( "newsreader", String.format("recordAppDuration: %s", appDurationInfo ));
        request.setActionValue( LoginLogic.getUserToken(), appDurationInfo, 9, true );
        request.execute( new JsonResponseHandler<BaseResponse>(){

            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {
                
            }
            
        });
    }
    
    /**
     * A null or empty list sends nothing; otherwise the list goes as JSON with action type 6.
     */
    public static void saveTopicArranges( Context context, ArrayList<TopicArrange> arranges ){
        if( arranges == null || arranges.size() == 0 ){
            return;
        }
        // Serialised as a JSON array with one object per TopicArrange.
        String ranges = new Gson().toJson( arranges );
        RecordActionRequest request = new RecordActionRequest( context );
        request.setActionValue(LoginLogic.getUserToken(), ranges, 6, true);
        request.execute(new JsonResponseHandler<BaseResponse>(){

            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {
                
            }
            
        });
    }

    /**
     * 记录读新闻动作
     * @param context 上下文信息
     * @param news 新闻实体
     */
    public static void recordNewsRead( Context context, News news ){
        // Action type 0 with callbacks that do nothing, so no caller is told of any outcome.
        RecordActionRequest request = new RecordActionRequest( context);
        // Only the news id is sent. The callback built with type 0 rolls nothing back on failure.
        request.setAction( 
                LoginLogic.getUserToken(), news.getId(), 0, true );
        request.execute( createRecordCallback( news, new NewsActionCallback(){

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String info) {
            }

            @Override
            public void onLocalChange() {
            }
            
        }, 0));
    }

    /**
     * 新闻点赞
     * @param context 上下文信息
     * @param news 新闻实体
     * @param callback 新闻动作回调
     */
    public static void likeNews( Context context, News news, NewsActionCallback callback ){
        RecordActionRequest req = new RecordActionRequest( context );
        
        // When login is not satisfied, onFinish is called without any local change or request.
        if( LoginHelper.requireLogin(context, true, R.string.feature_newws_login_promt) == false ){
            callback.onFinish();
            return;
        }
        
        // The old state is captured before the toggle so the request carries the new state: a news
        // not yet liked is toggled to liked locally and sent as true.
        boolean isLiked = news.isLiked();
        toggleLikeLocally(news, callback);
        req.setAction( LoginLogic.getUserToken(), news.getId(), 1, !isLiked);
        // Type 1 makes the callback undo the toggle if the request fails.
        req.execute(createRecordCallback(news, callback, 1));
    }
    
    /**
     * 记录应用程序启动动作
     * @param context 上下文信息
     * @param argu 启动参数
     */
    public static void recordAppLaunch( Context context, String argu ){
        // Action type 13 without a target.
        RecordActionRequest request = new RecordActionRequest( context );
        request.setActionType(LoginLogic.getUserToken(), 13, true);
        request.execute( new JsonResponseHandler<BaseResponse>(){

            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {
                
            }
            
        });
    }
    
    /**
     * 保存主题标识
     * @param context 上下文信息
     * @param topicIds 主题标识集合
     */
    public static void saveTopicIds( Context context, ArrayList<String> topicIds ){
        // A null or empty list sends nothing; the ids go as JSON with action type 8.
        if( topicIds == null || topicIds.size() == 0 ){
            return;
        }
        
        String arg = new Gson().toJson(topicIds);
        RecordActionRequest request = new RecordActionRequest(context);
        request.setActionValue(LoginLogic.getUserToken(), arg, 8, true);
        request.execute( new JsonResponseHandler<BaseResponse>(){

            @Override
            public Class<BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }

            @Override
            public void onParseSuccess(BaseResponse response, String raw) {
                
            }
            
        });
        
    }
    
    /**
     * 新闻收藏动作
     * @param context 上下文信息
     * @param news 新闻实体
     * @param callback 新闻动作回调
     */
    public static void favoriteNews( Context context, News news, NewsActionCallback callback ){
        FavoriteRequest request = new FavoriteRequest( context );
        
        if( LoginHelper.requireLogin(context, true, R.string.feature_newws_login_promt) == false ){
            callback.onFinish();
            return;
        }
        
        // Read before toggling, so a favorited news is sent as 2 and an unfavorited one as 1.
        boolean isFavorited = news.isFavorited();
        toggleFavoriteLocally(news, callback);
        // 2: 取消收藏, 1: 收藏
        request.markAction(LoginLogic.getUserToken(), news.getId(), 
                isFavorited ? 2 : 1 );
        request.execute( new JsonResponseHandler<FavoriteResponse>(){

            @Override
            public Class<FavoriteResponse> getResponseClass() {
                return FavoriteResponse.class;
            }

            @Override
            public void onParseSuccess(FavoriteResponse response, String raw) {
            }
            
            @Override
            public void onParseFailure(int errorCode, String message ){
                super.onParseFailure(errorCode, message);
                // Undoes the optimistic toggle before reporting the error, so the caller gets
                // onLocalChange with the restored state before onError.
                toggleFavoriteLocally(news, callback);
                callback.onError(message);
            }
            
            @Override
            public void onFinish(){
                callback.onFinish();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toggleFavoriteLocally(news, callback);
                callback.onError(responseString);
            }
            
        });

    }
    
    /**
     * 点赞的本地状态切换
     * @param news 新闻实体
     * @param callback 新闻动作回调
     */
    static void toggleLikeLocally( News news, NewsActionCallback callback ){
        // The flag flips first and the count follows the new state: an unliked news with "5"
        // becomes liked with "6". An empty count is read as 0, and a non-numeric one makes
        // parseInt throw.
        news.setLiked(!news.isLiked());
        String string = news.getLikeCount();
        int likes = StringUtil.isEmpty(string) ? 0 : Integer.parseInt(string);
        likes = news.isLiked() ? likes+1 : likes-1;
        news.setLikeCount(String.valueOf(likes));
        // Fires only after both flag and count have changed.
        callback.onLocalChange();
    }
    
    /**
     * 收藏的本地状态切换
     * @param news 新闻实体
     * @param callback 新闻动作回调
     */
    static void toggleFavoriteLocally( News news, NewsActionCallback callback ){
        // Unlike likes, the count is adjusted from the old state before the flag flips: a
        // favorited news with "3" becomes "2" and unfavorited.
        String string = news.getFavoriteCount();
        int favorites = StringUtil.isEmpty(string) ? 0 : Integer.parseInt(string);
        favorites = news.isFavorited() ? --favorites : ++favorites;
        news.setFavoriteCount( String.valueOf(favorites) );
        news.setFavorited( !news.isFavorited() );
        callback.onLocalChange();
    }

    
}
