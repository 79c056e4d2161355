/*
 * Typed getters and setters over SharedPrefs keys for app-wide settings: timestamps for three
 * once-a-day server requests, the signed-in user's identity and profile, country and language,
 * first-run flags and the rating prompt counters. Country and language getters call ensureCountry
 * first, which resolves a fallback Country from the device locale through AssetsDao and caches it
 * in a static field. A stored preference wins over that fallback. applyCountry and
 * applyCurrentCountry copy a Country's resource id, code, name and language into preferences. Each
 * due-check pairs with a setter that stamps the current time and a reset that stores 0.
 */
package com.alsalin.news.logic;

import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.Country;
import com.alsalin.news.dao.AssetsDao;
import com.alsalin.news.util.SharedPrefs;

import java.util.Locale;

/**
 * Encapsulate settings used by application
 */
public class AppPrefs {

    
    public static void setLastTopicsI18nRequestTime( ){
        SharedPrefs.putLong( "last_service_topics_i18n_request_time", System.currentTimeMillis() );
    }

    public static boolean isTopicsI18nDue(){
        long lastRequestTime = SharedPrefs.getLong( "last_service_topics_i18n_request_time", 0L );
        // 1 * 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and fits in an int. With a stored
        // time T, the check is due only once now exceeds T + 86,400,000; at exactly that instant
        // it is not yet due.
        long threshold = 1 * 24 * 60 * 60 * 1000;
        return System.currentTimeMillis() - lastRequestTime > threshold;
    }

    /**
     * Storing 0 makes the next isTopicsI18nDue return true, since any current time is far more
     * than a day past the epoch.
     */
    public static void resetTopicsI18nRequestTime(){
        SharedPrefs.putLong( "last_service_topics_i18n_request_time", 0L );
    }

    /**
     * Same one-day rule as the topics check but on its own key, so the two refreshes are timed
     * separately.
     */
    public static boolean isFeaturedTopicsI18nDue(){
        long lastRequestTime = SharedPrefs.getLong( "last_service_featured_topics_i18n_request_time", 0L );
        long threshold = 1 * 24 * 60 * 60 * 1000;
        return System.currentTimeMillis() - lastRequestTime > threshold;
    }
    
    public static void resetFeaturedTopicsI18nRequestTime(){
        SharedPrefs.putLong( "last_service_featured_topics_i18n_request_time", 0L );
    }
    
    public static void setLastFeaturedTopicsI18nRequestTime( ){
        SharedPrefs.putLong( "last_service_featured_topics_i18n_request_time", System.currentTimeMillis() );
    }
    
    /**
     * Third one-day check, on the available-topics key, with its own reset and setter below.
     */
    public static boolean isAvailableTopicsDue( ){
        long lastRequestTime = SharedPrefs.getLong( "last_service_available_topics_request_time", 0L );
        long threshold = 1 * 24 * 60 * 60 * 1000;
        return System.currentTimeMillis() - lastRequestTime > threshold;
    }
    
    public static void resetAvailableTopicsRequestTime(){
        SharedPrefs.putLong( "last_service_available_topics_request_time", 0L );
    }
    
    public static void setLastAvailableTopicsRequestTime( ){
        SharedPrefs.putLong( "last_service_available_topics_request_time", System.currentTimeMillis() );
    }
    
    /**
     * Locale-derived fallback country shared by every country and language getter. It is assigned
     * only inside ensureCountry, and only while it is still null.
     */
    private static Country currentCountry;
    
    /**
     * 应用当前设置的国家
     */
    public static void applyCurrentCountry(){
    	// ensureCountry must run first, because applyCountry ignores a null country and would
    	// store nothing.
    	ensureCountry();
    	AppPrefs.applyCountry(currentCountry);
    }
    
    public static String getLocaleString(){
        // Lowercased language and country joined by a hyphen, e.g. en/US gives "en-us";
        // ensureCountry uses this string to look up a Country.
        return new StringBuilder( Locale.getDefault().getLanguage().toLowerCase() ).append( "-" ).append( Locale.getDefault().getCountry().toLowerCase()).toString();
    }
    
    /**
     * 瑞典语只返回语言部分，其余返回"语言-国家"
     */
    public static String getLocaleLanguageCountry(){
        String language = Locale.getDefault().getLanguage().toLowerCase();
        // Swedish drops the country: sv/SE gives "sv", while de/AT gives "de-at".
        if( language.equalsIgnoreCase("sv")){
            return language;
        }
        return new StringBuilder( language ).append( "-" ).append( Locale.getDefault().getCountry().toLowerCase() ).toString();
    }
    
    /**
     * 得到当前应用的程序包名
     */
    public static String getAppPackageName(){
        return ClanApp.getInstance().getPackageName();
    }
    
    /**
     * 判断是否已经注销
     */
    public static boolean isLogout( ){
        return SharedPrefs.getBoolean( "is_logout", false );
    }
    
    /**
     * 得到Urban Airship设备的标识
     */
    public static String getDeviceToken(){
    	// With no saved token this returns the four-letter text "null", not a null reference.
    	return SharedPrefs.getString( "urban_airship_device_token", "null" );
    }
    
    /**
     * 得到在线时长
     */
    public static long getOnlineTime(){
    	// Zero when no online time was ever saved.
    	return SharedPrefs.getLong( "set_online_time", 0L );
    }
    
    /**
     * This value, the run count and the threshold below are the rating prompt's counters, kept by
     * RateDialogHelper; each reads 0 when unset.
     */
    public static int getCurrentVersionCode( ){
        return SharedPrefs.getInt( "bs_current_version_code", 0 );
    }
    
    public static int getRateFrequency( ){
        return SharedPrefs.getInt( "bs_rate_frequency", 0 );
    }
    
    public static int getRateThreshold( ){
        return SharedPrefs.getInt( "bs_rate_threshold", 0 );
    }
    
    /**
     * Looks up the country by the locale string, falls back to the asset default, then closes the
     * DAO. If both lookups give null, the field stays null and the lookup repeats on the next
     * call.
     */
    private static Country ensureCountry( ){
        if( null == currentCountry ){
        	AssetsDao dao = AssetsDao.getInstance();
        	currentCountry = dao.findCountryByLanguage(getLocaleString());
        	if( null == currentCountry ){
        		currentCountry = dao.getDefaultCountry();
        	}
            // Closed only after both queries, since the default-country query still uses the same
            // DAO instance.
            AssetsDao.close();
        }
        return currentCountry;
    }
    
    /**
     * 得到好友变化信息
     */
    public static String getFriendsDelta( ){
    	// Like the device token, this returns the text "null" when nothing is stored.
    	return SharedPrefs.getString( "bs_frinds_delta", "null" );
    }

    /**
     * 应用国家设置
     * @param country 国家实体
     */
	public static void applyCountry(Country country) {
		// A null country writes nothing, so any previously stored values stay in place.
		if( null != country ){
			setCountryResId( country.getResId() );
			setCountryCode( country.getCode());
			setCountryName( country.getName());
			setLanguage( country.getLanguage() );
		}
	}
	
	public static void setFriendsDelta( String delta ){
		SharedPrefs.putString( "bs_frinds_delta", delta );
	}
	
    /**
     * 保存用户信息
     * @param userId 用户标识
     * @param fullName 用户全名
     * @param args 第三方平台提供者编号
     */
    public static void saveUserInfo( String userId, String fullName, int... args ){
        // If either value is null, nothing is stored and the earlier user values remain.
        if( userId == null || fullName == null ){
            return;
        }
        // The optional provider id defaults to 200, and any varargs after the first are ignored.
        int providerID = ( args.length > 0 ) ? args[0] : 200;
        
        SharedPrefs.putInt( "provider_id", providerID);
        SharedPrefs.putString( "user_id", userId );
        SharedPrefs.putString( "user_full_name", fullName );
        // euid is the provider id followed directly by the user id, e.g. 200 and "42" give
        // "20042".
        SharedPrefs.putString( "euid", new StringBuilder().append( providerID ).append( userId ).toString() );
    }
    
    /**
     * 设置用户信息是否有变化
     */
    public static void setUserChanged(boolean flag) {
        SharedPrefs.putBoolean( "is_user_changed", flag );
    }
    
    /**
     * 保存用户生日年份
     */
    public static void setBirthYear(int year) {
        // Years of 0 or below are stored as an empty string, which is also what getBirthYear
        // returns when nothing is stored.
        SharedPrefs.putString( "userinfo_birth_year", (year > 0) ? String.valueOf( year ) : "" );
    }
    
    /**
     * 保存在线时长
     */
    public static void setOnlineTime( long onlineTime ){
    	SharedPrefs.putLong( "set_online_time", onlineTime );
    }

    public static String getBirthYear( ){
        return SharedPrefs.getString( "userinfo_birth_year", "" );
    }

    public static void setGender( int gender ){
        SharedPrefs.putInt( "userinfo_gender", gender );
    }

    public static void setEmail( String email ){
        SharedPrefs.putString( "userinfo_email", email );
    }

    public static void setLogout( boolean logout ){
        SharedPrefs.putBoolean( "is_logout", logout );
    }

    public static String getGender( ){
        // Stored as an int but returned as text. With nothing stored this gives "1", the value
        // setGenderByName uses for female.
        return String.valueOf( SharedPrefs.getInt( "userinfo_gender", 1 ) );
    }

    public static void setCountryResId( int resId ){
        SharedPrefs.putInt( "country_resid", resId );
    }

    public static void setBirthday( String birthday ){
        SharedPrefs.putString( "userinfo_birth", birthday );
    }

    public static String getBirthday( ){
        return SharedPrefs.getString( "userinfo_birth", "01/01/1987" );
    }

    public static void setFirstLoginStatus( int status ){
        SharedPrefs.putInt( "first_login_status", status );
    }

    /**
     * 根据性别名称保存性别：male为0，female为1，其它不保存
     */
    public static void setGenderByName( String genderName ){
        if( genderName != null ){
            String lower = genderName.toLowerCase();
            int gender;
            if( "male".equals( lower )){
                gender = 0;
            }else if( "female".equals( lower )){
                gender = 1;
            }else{
                gender = -1;
            }
            // Matching ignores case, so "Male" gives 0. Any other name leaves the stored gender
            // unchanged.
            if( gender > -1 ){
                SharedPrefs.putInt( "userinfo_gender", gender );
            }
        }
    }

    public static String getLanguage( ){
        ensureCountry();
        // A stored language wins. Otherwise the resolved country's language is returned, or null
        // if no country could be resolved.
        return SharedPrefs.getString( "language", currentCountry == null ? null : currentCountry.getLanguage() );
    }

    public static void setCurrentVersionCode( int versionCode ){
        SharedPrefs.putInt( "bs_current_version_code", versionCode );
    }

    public static void setLanguage( String language ){
        SharedPrefs.putString( "language", language );
    }

    /**
     * 瑞典语("sv-"开头)只返回语言部分
     */
    public static String getLanguageCode( ){
        String language = getLanguage();
        // indexOf == 0 means the value starts with "sv-", so "sv-se" becomes "sv" and "en-us" is
        // returned unchanged.
        return language.indexOf( "sv-" ) == 0 ? language.substring( 0, 2 ) : language;
    }

    public static void setRateFrequency( int frequency ){
        SharedPrefs.putInt( "bs_rate_frequency", frequency );
    }

    public static void setCountryCode( String code ){
        // Normalised on write, e.g. " SE " is stored as "se", the same form getCountryCode gives
        // its fallback.
        SharedPrefs.putString( "country_code", code.trim().toLowerCase() );
    }

    public static int getCountryResId( ){
        ensureCountry();
        // Returns -1 only when nothing is stored and no country could be resolved.
        return SharedPrefs.getInt( "country_resid", currentCountry == null ? -1 : currentCountry.getResId() );
    }

    public static void setRateThreshold( int threshold ){
        SharedPrefs.putInt( "bs_rate_threshold", threshold );
    }

    public static void setCountryName( String name ){
        SharedPrefs.putString( "country_name", name );
    }

    public static String getConvertedCountryCode( ){
        ensureCountry();
        // Empty whenever no fallback country exists, even if a code was stored earlier.
        return currentCountry != null ? CountryHelper.convertCountryCode( getCountryCode() ) : "";
    }

    public static void setDeviceToken( String token ){
        SharedPrefs.putString( "urban_airship_device_token", token );
    }

    public static String getCountryCode( ){
        ensureCountry();
        // Returns the stored code first, else the fallback country's code trimmed and lowercased,
        // else an empty string.
        return SharedPrefs.getString( "country_code", currentCountry != null ? currentCountry.getCode().trim().toLowerCase() : "" );
    }

    /**
     * The current country as shown: its temp_<code> string.
     */
    public static String getCountryDisplayName( ){
        return TopicsLogic.getStringResource( getCountryCode() );
    }

    public static String getEmail( ){
        // Returns the text "null" when no email was saved.
        return SharedPrefs.getString( "userinfo_email", "null" );
    }

    /**
     * 第一次调用返回true，并清除该标记
     */
    public static boolean isFirstSelectTopics( ){
        boolean first = SharedPrefs.getBoolean( "is_first_select_topics", true );
        if( first ){
            SharedPrefs.putBoolean( "is_first_select_topics", false );
        }
        return first;
    }

    public static boolean isFirstEnterMainView( ){
        // Unlike isFirstSelectTopics, this only reads; setMainViewEntered is what clears the flag.
        return SharedPrefs.getBoolean( "is_first_enter_main_view", true );
    }

    public static void setMainViewEntered( ){
        SharedPrefs.putBoolean( "is_first_enter_main_view", false );
    }

    public static String getEuid( ){
        return SharedPrefs.getString( "euid", "" );
    }

    public static int getProviderId( ){
        // The same 200 default that saveUserInfo applies when no provider id is given.
        return SharedPrefs.getInt( "provider_id", 200 );
    }

    public static String getUserId( ){
        return SharedPrefs.getString( "user_id", "" );
    }

    public static String getUserFullName( ){
        return SharedPrefs.getString( "user_full_name", "" );
    }

    public static boolean isFirstStart( ){
        return SharedPrefs.getBoolean( "is_first_start", true );
    }

    public static void setFirstStartDone( ){
        SharedPrefs.putBoolean( "is_first_start", false );
    }

    public static String getFirstLoginStatus( ){
        return String.valueOf( SharedPrefs.getInt( "first_login_status", 1 ) );
    }

    public static boolean isFirstLogin( ){
        // A status of 1, including the unset default, counts as a first login; getFirstLoginStatus
        // returns the same value as text.
        return SharedPrefs.getInt( "first_login_status", 1 ) == 1;
    }

    public static boolean isUserChanged( ){
        return SharedPrefs.getBoolean( "is_user_changed", false );
    }

    public static boolean isTopicNavigationShown( ){
        // False until setTopicNavigationShown stores true.
        return SharedPrefs.getBoolean( "navigation_step_topic", false );
    }

    public static void setTopicNavigationShown( ){
        SharedPrefs.putBoolean( "navigation_step_topic", true );
    }

}
