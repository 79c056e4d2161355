/*
 * Keeps the local topic and featured tables in step with the server and rolls them back when a
 * refresh goes wrong. refresh() requests the user's preferences; once they parse, onPreferences
 * copies every topic and featured row into memory, clears both tables, fires the available-topics
 * and featured requests and writes the returned preference topics. Later responses write to the
 * tables only while rollbackState is BEFORE_ROLLBACK, and every outcome is passed to the
 * ResultCollector as a RequestResult. tryRollback, which cancel() also calls with null, writes the
 * in-memory copy back. Static helpers query, localize, search, sort and order topics straight
 * through the DAOs from DaoManager.
 */
package com.alsalin.news.logic;

import android.content.Context;
import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alsalin.news.ClanApp;
import com.alsalin.news.bean.AvailableTopics;
import com.alsalin.news.bean.Common;
import com.alsalin.news.bean.Featured;
import com.alsalin.news.bean.GroupItem;
import com.alsalin.news.bean.Preferences;
import com.alsalin.news.bean.Topic;
import com.alsalin.news.bean.TopicArrange;
import com.alsalin.news.bean.TopicI18n;
import com.alsalin.news.dao.AssetsDao;
import com.alsalin.news.dao.DaoManager;
import com.alsalin.news.net.BaseResponse;
import com.alsalin.news.net.JsonResponseHandler;
import com.alsalin.news.net.RequestMethod;
import com.alsalin.news.net.requests.AvailableTopicsRequest;
import com.alsalin.news.net.requests.FeaturedTopicRequest;
import com.alsalin.news.net.requests.PreferencesRequest;
import com.alsalin.news.net.requests.SetTopicsRequest;
import com.alsalin.news.net.response.AvailableTopicsResponse;
import com.alsalin.news.net.response.GetFeaturedResponse;
import com.alsalin.news.net.response.GetPreferencesResponse;
import com.alsalin.news.util.ListUtils;
import com.alsalin.news.util.LogUtils;
import com.alsalin.news.util.PinyinUtils;
import com.alsalin.news.util.StringUtil;

import org.apache.http.Header;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance state (backup lists, rollback state, stopped flag) is touched from network callbacks,
 * so the entry points that change it are synchronized on this instance; static helpers share no
 * instance state except orderCounter and listener.
 */
public class TopicsLogic {

	/**
	 * In-memory copy of every topic row, filled by loadFromDatabase just before the table is
	 * cleared and written back by rollback; null after release().
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	/**
	 * Same copy for featured rows, saved and restored alongside the topics.
	 */
	private List<Featured> featuredList = new ArrayList<Featured>();

	/**
	 * Static, so each new TopicsLogic replaces the listener for every instance.
	 */
	static LoadingStateListener listener;
	/**
	 * Receives a RequestResult for each request outcome; reset at the start of each preference
	 * refresh.
	 */
	private ResultCollector collector;
	/**
	 * Gates whether the available-topics and featured responses may write; once a rollback starts,
	 * late responses no longer overwrite the restored data.
	 */
	private RollbackState rollbackState = RollbackState.BEFORE_ROLLBACK;
	private Context context;

	/** The whole process is canceled by user. */
	private boolean stopped;

	/**
	 * -1 means not yet seeded from the database; nextOrderNum seeds it from MAX(OrderNum). Static,
	 * so all instances share one sequence.
	 */
	private static int orderCounter = -1;

	/**
	 * No request is sent here; refresh() starts the work.
	 */
	public TopicsLogic(Context context, LoadingStateListener l) {
		this.context = context;
		TopicsLogic.listener = l;

		collector = new ResultCollector(this);
	}

	/**
	 * @param locale
	 *            - en/es/...
	 * @return - the name of the topic translated for the specified locale,
	 *         falling back to en-us, maybe null
	 */
	private static String getTopicName(
			RuntimeExceptionDao<TopicI18n, ?> topici18nDao, Topic t,
			String locale) {
		// Looks up TopicI18n by Code and LanguageCode, first for the given locale and then for
		// "en-us"; the first row of a match wins. Example: locale "es" with no row falls back to
		// the en-us row; with neither, null is returned and callers keep the stored name.
		Map<String, Object> nameMatch = new HashMap<String, Object>();
		nameMatch.put("Code", t.getCode());
		nameMatch.put("LanguageCode", locale);
		List<TopicI18n> names = topici18nDao.queryForFieldValues(nameMatch);
		if (names == null || names.size() == 0) {
			// The map is reused, so Code stays in the query and only the language changes.
			nameMatch.put("LanguageCode", "en-us");
			List<TopicI18n> ens = topici18nDao.queryForFieldValues(nameMatch);
			if (ens == null || ens.size() == 0)
				return null;
			else
				return ens.get(0).getName();
		} else {
			return names.get(0).getName();
		}
	}

	/**
	 * @return the topic arranges: old & new, maybe null
	 */
	public static ArrayList<TopicArrange> buildArranges(
			List<Topic> oldPrefTopics, List<Topic> newPrefTopics) {
		// Each topic in the union is placed by comparing its positions in the two lists; indexOf
		// relies on Topic.equals. Example: old [A,B], new [B,A] gives A 0<1 and
		// createTopicArrange(false, A), and B 1>0 and createTopicArrange(true, B). A topic only in
		// the new list has old index -1 and gets false; a topic only in the old list gets true; a
		// topic at the same index in both gets nothing.
		List<Topic> union = ListUtils.union(oldPrefTopics, newPrefTopics);
		if (union == null)
			return null;
		ArrayList<TopicArrange> arranges = new ArrayList<TopicArrange>();
		for (int i = 0; i < union.size(); i++) {
			Topic topic = union.get(i);
			int oldIndex = oldPrefTopics.indexOf(topic);
			int newIndex = newPrefTopics.indexOf(topic);
			if (oldIndex < newIndex)
				arranges.add(NewsActionHelper.createTopicArrange(false, topic));
			else if (oldIndex > newIndex)
				arranges.add(NewsActionHelper.createTopicArrange(true, topic));
		}
		LogUtils.logDebug("Topic Arranges:" + arranges.toString(),
				"TopicsLogic");
		return arranges;
	}

	/**
	 * @return Topics which contain the specified tag name
	 */
	public static List<Topic> searchTopics(String tagName) {
		// A null tag gives null, and so does a search with no match, never an empty list.
		if (tagName == null)
			return null;

		List<Topic> topicMatches = new ArrayList<Topic>();
		// After trimming, an empty tag matches every non-main topic, since String.contains("") is
		// true.
		tagName = tagName.trim();
		List<Topic> nonMainTopics = getNonMainTopics();
		for (Topic t : nonMainTopics) {
			// Plain case-sensitive substring test on the stored StrTag.
			if (t.getStrTag().contains(tagName))
				topicMatches.add(t);
		}
		if (topicMatches.size() == 0)
			return null;
		else {
			return localizeTopics(topicMatches);
		}
	}

	/**
	 * @return matched content items plus their group headers, maybe null
	 */
	public static List<GroupItem> searchGroupItems(List<GroupItem> groups, String q) {
		// Either argument null gives null; a query that is blank after trimming matches every
		// item.
		if (q == null || groups == null)
			return null;

		List<GroupItem> itemMatches = new ArrayList<GroupItem>();
		ArrayList<String> headerMatches = new ArrayList<String>();
		// Lowercasing both sides makes the match case-insensitive: query "Ab" matches content
		// "cab" and "ABC".
		q = q.trim().toLowerCase();
		for (GroupItem g : groups) {
			// Only TYPE_ITEM entries are matched. Headers are rebuilt below as TYPE_TAG.
			if (g.getType() == GroupItem.TYPE_ITEM
					&& (g.getOriginalContent().toLowerCase().contains(q) 
							|| g.getParsedContent().toLowerCase().contains(q))) {
				itemMatches.add(g);
				String tag = g.getGroupTag();
				// Keeps one header per group in first-match order; sortGroups later decides the
				// final order.
				if (!headerMatches.contains(tag))
					headerMatches.add(tag);
			}
		}
		// generate group headers
		if (headerMatches.size() > 0)
			for(String tag : headerMatches) {
				// The tag is passed for all three text fields, so a header reads as its group tag.
				itemMatches.add(new GroupItem(tag, tag, tag, GroupItem.TYPE_TAG));
			}
		return PinyinUtils.sortGroups(itemMatches);
	}

	/**
	 * @return non-main topics grouped by name and filtered by the query,
	 *         null for a blank query
	 */
	public static List<GroupItem> searchNonMainTopicGroupItems(String q) {
		// The blank check comes first, so no database query runs for an empty query; topics are
		// grouped on the lowercased "name" field of Common.
		return StringUtil.isEmptyAfterTrim(q) ? null
				: searchGroupItems(PinyinUtils.groupByField(getNonMainTopics(),
						Common.class, "Name".toLowerCase()), q);
	}

	// A null result means the whole process was canceled; otherwise only a
	// failed non-preference request rolls back, and only when data was backed up.
	synchronized void tryRollback(RequestResult result) {

		if (result == null) {
			rollback(null);
		} else {
			// The preference request's result never rolls back here, because the tables are only
			// cleared inside onPreferences, after its data has arrived.
			if (isTopicsEmpty()
					|| result.getName().equals("PREFERENCE_TOPICS"))
				return;

			rollback(result);
		}
	}

	private synchronized void onAvailableTopics(AvailableTopicsResponse response,
			String s, Boolean success) {
		// After cancel() every late response returns here without writing or reporting.
		if (stopped)
			return;

		AvailableTopics data = response.getData();
		// A null payload or an earlier rollback skips the merge, but the outcome is still reported
		// below.
		if (data != null && rollbackState == RollbackState.BEFORE_ROLLBACK) {
			mergeTopics(data.getSuggest(), data.getMore());
		}
		notifyCallback(true, success, "AVAILABLE_TOPICS");
	}

	private synchronized void onFeatured(GetFeaturedResponse response, String s,
			Boolean success) {
		if (stopped)
			return;

		// saveFeatured returns early on null or empty data.
		if (rollbackState == RollbackState.BEFORE_ROLLBACK)
			saveFeatured(response.getData());
		notifyCallback(true, success, "FEATUREDS");
	}

	private synchronized void onPreferences(
			GetPreferencesResponse response, String s, Boolean success) {
		if (stopped)
			return;

		Preferences data = response.getData();
		if (data != null) {
			// The order matters: back up and clear first, then fire both requests, then write the
			// preference topics. The response handlers call synchronized methods on this instance,
			// so from another thread they wait until this method returns, and mergeTopics then
			// finds the preference rows already written by updateTopics.
			resetState();
			fetchAvailableTopics();
			fetchFeatured();
			updateTopics(data.getTopics());
		}
		notifyCallback(true, success, "PREFERENCE_TOPICS");
	}

	/**
	 * First clears Preference on every non-main row, then writes each given topic by id, creating
	 * the rows that resetState cleared. A null or empty list leaves the table untouched.
	 */
	public static void updateTopics(List<Topic> pt) {
		if (pt != null && pt.size() > 0) {
			RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager
					.getInstance().getTopicDao();
			// Main rows keep their Preference flag; only non-main rows are cleared before the new
			// list is written.
			topicDao.updateRaw("update topic set [Preference] = 0 where [main] = 0");
			for (Topic t : pt) {
				topicDao.createOrUpdate(t);
			}
		}
	}

	private synchronized void notifyCallback(boolean requestComplete,
			Boolean success, String requestName) {
		LogUtils.logDebug("RequestCallBack " + requestName + ".." + success.booleanValue()
				+ "//" + requestComplete, "TopicsLogic");

		// The handlers' success field is never set to true, so every outcome reaches the
		// collector; requestComplete, stored as the result's success, is true for a parsed
		// response and false for a failure.
		if (!success) {
			RequestResult result = new RequestResult(this, requestComplete, requestName);
			collector.collectResult(result);
			// This only changes the local parameter; the handlers' fields keep their value.
			success = true;
		}
	}

	public static String getStringResource(String name) {
		// Example: " Sports " becomes "temp_sports", looked up as a string resource in the app
		// package; an unknown name gives id 0, and getString(0) throws
		// Resources.NotFoundException.
		name = "temp_" + name.trim().toLowerCase();
		int id = ClanApp.appResources.getIdentifier(name, "string",
						AppPrefs.getAppPackageName());
		return ClanApp.appResources.getString(id);
	}

	/**
	 * @return topics matching any of the given codes, or null if either
	 *         argument is null
	 */
	private static List<Topic> filterTopicsByCodes(List<Topic> topics,
			List<Integer> codes) {
		// Results keep the order of topics; a code listed twice adds the matching topic twice.
		if (topics == null || codes == null)
			return null;

		List<Topic> matches = new ArrayList<Topic>();
		for (Topic t : topics) {
			for (Integer code : codes) {
				if (t.getCode() == code.intValue())
					matches.add(t);
			}
		}
		return matches;
	}

	// Sorts by order, then by code.
	public static void sortTopics(List<Topic> topics) {
		// Sorts in place. Example: (order 2, code 5), (1, 9), (1, 3) sort to (1, 3), (1, 9), (2,
		// 5).
		Collections.sort(topics, new Comparator<Topic>() {
			@Override
			public int compare(Topic t1, Topic t2) {
				int orderDiff = t1.getOrder() - t2.getOrder();
				return orderDiff == 0 ? (t1.getCode() - t2.getCode()) : orderDiff;
			}
		});
	}

	/**
	 * @return 要localize每一个topic对象的name那个字段
	 */
	private static List<Topic> localizeTopics(List<Topic> topics) {
		// Renames the given Topic objects in place and returns the same list; null or empty input
		// comes back unchanged. Each topic costs one query, two when it falls back to en-us.
		if (topics != null && topics.size() != 0) {
			RuntimeExceptionDao<TopicI18n, ?> topici18nDao = DaoManager
					.getInstance().getTopicI18nDao();
			String locale = AppPrefs.getLocaleString();
			for (Topic t : topics) {
				// get current localized topic name
				String name = getTopicName(topici18nDao, t, locale);
				if (name != null) {
					t.setName(name);
				}
			}
		}
		return topics;
	}

	public static List<Topic> getMainTopics() {
		// Main topics the user has not picked as preferences.
		Map<String, Object> nameMatch = new HashMap<String, Object>();
		nameMatch.put("Main", true);
		nameMatch.put("Preference", false);
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		List<Topic> topics = topicDao.queryForFieldValuesArgs(nameMatch);
		return localizeTopics(topics);
	}

	/**
	 * @return topic code list
	 */
	private static List<Integer> toCodes(List<Topic> topics) {
		// Null in gives null out; order and duplicates are kept.
		if (topics == null)
			return null;

		List<Integer> codes = new ArrayList<Integer>();
		for (Topic tp : topics) {
			codes.add(tp.getCode());
		}
		return codes;
	}

	/**
	 * @return 未分配不在首页显示的topics
	 */
	public static List<Topic> getUnassignedTopics() {
		// Non-main topics whose StrTag is still the empty tag value.
		Map<String, Object> nameMatch = new HashMap<String, Object>();
		nameMatch.put("Main", false);
		nameMatch.put("StrTAG", Topic.EMPTY_STRTAG);
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		List<Topic> topics = topicDao.queryForFieldValuesArgs(nameMatch);
		return localizeTopics(topics);
	}

	/**
	 * @return non-main topics. maybe null
	 */
	public static List<Topic> getNonMainTopics() {
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		List<Topic> topics = topicDao.queryForEq("Main", false);
		return localizeTopics(topics);
	}

	/**
	 * @return 从DB中检索出来的用户偏好话题
	 */
	public static List<Topic> getPreferenceTopics() {
		// Rows come back ordered by OrderNum ascending; on SQLException the error is logged and an
		// empty list, not null, is returned.
		List<Topic> ptopics = null;
		try {
			RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager
					.getInstance().getTopicDao();
			ptopics = topicDao.queryBuilder().orderBy("OrderNum", true)
					.where().eq("Preference", true).query();

		} catch (SQLException e) {
			LogUtils.logException("", e, "TopicsLogic");
			return new ArrayList<Topic>();
		}

		return localizeTopics(ptopics);
	}

	/**
	 * @return featured records stored in the DB
	 */
	public static List<Featured> getFeaturedList() {
		// Returned as stored; featured rows are not localized.
		RuntimeExceptionDao<Featured, String> featuredDao = DaoManager
				.getInstance().getFeaturedDao();
		return featuredDao.queryForAll();
	}

	/**
	 * @return implicitly maintained - increasing counter
	 */
	public static int nextOrderNum() {
		// The first call seeds the counter from MAX(OrderNum) over preference rows, later calls
		// just increment it. Example: max 4 returns 5, then 6, 7. With no preference rows the max
		// is NULL, the counter stays 0 and the first call returns 1. Rows written later are not
		// re-read.
		int order = 0;
		if (orderCounter >= 0)
			order = ++orderCounter;
		else {
			// Setting 0 before the query means a failing query still leaves the counter seeded,
			// and the call returns 1.
			orderCounter = order;
			try {
				RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager
						.getInstance().getTopicDao();
				QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
				qb.selectRaw("MAX(OrderNum)");
				qb.where().eq("Preference", true);
				String s = qb.prepareStatementString();
				String[] results = topicDao.queryRaw(s).getFirstResult();
				if (results != null && results.length > 0 && results[0] != null) {
					// The raw result is a string; a non-numeric value throws
					// NumberFormatException, which is not caught here.
					orderCounter = Integer.valueOf(results[0]);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			order = ++orderCounter;
		}
		return order;
	}

	// Get user's preferences
	private void fetchPreferences() {
		PreferencesRequest request = new PreferencesRequest(context);
		request.send();
		// A parsed response goes to onPreferences; each failure path reports PREFERENCE_TOPICS
		// with requestComplete false.
		request.execute(new JsonResponseHandler<GetPreferencesResponse>() {

			// Never reassigned, so every callback passes false.
			private Boolean success = false;

			@Override
			public Class<GetPreferencesResponse> getResponseClass() {
				return GetPreferencesResponse.class;
			}

			@Override
			public void onParseFailure(int error, String message) {
				super.onParseFailure(error, message);
				notifyCallback(false, success, "PREFERENCE_TOPICS");
			}

			@Override
			public void onParseSuccess(GetPreferencesResponse response,
					String message) {
				onPreferences(response, message, success);
			}

			@Override
			public void onParseException(Exception e) {
				super.onParseException(e);
				notifyCallback(false, success, "PREFERENCE_TOPICS");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				notifyCallback(false, success, "PREFERENCE_TOPICS");
			}
		});
	}

	private void fetchAvailableTopics() {
		AvailableTopicsRequest request = new AvailableTopicsRequest(this.context);
		request.fetch();
		// Same handler pattern as fetchPreferences under the name AVAILABLE_TOPICS; a parsed
		// response is merged by onAvailableTopics.
		request.execute(new JsonResponseHandler<AvailableTopicsResponse>() {

			private Boolean success = false;

			@Override
			public Class<AvailableTopicsResponse> getResponseClass() {
				return AvailableTopicsResponse.class;
			}

			@Override
			public void onParseFailure(int error, String message) {
				super.onParseFailure(error, message);
				notifyCallback(false, success, "AVAILABLE_TOPICS");
			}

			@Override
			public void onParseSuccess(AvailableTopicsResponse response,
					String message) {
				onAvailableTopics(response, message, success);
			}

			@Override
			public void onParseException(Exception e) {
				super.onParseException(e);
				notifyCallback(false, success, "AVAILABLE_TOPICS");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				notifyCallback(false, success, "AVAILABLE_TOPICS");
			}
		});
	}

	private void fetchFeatured() {
		// The i18n fetch runs only when AppPrefs reports it due, and its outcome is not passed to
		// the collector; an error only logs, leaving the stored request time unchanged.
		if (AppPrefs.isFeaturedTopicsI18nDue())
			FeaturedI18nHelper.fetchFeaturedI18n(context, new FeaturedI18nListener() {
				@Override
				public void onSuccess() {
					AppPrefs.setLastFeaturedTopicsI18nRequestTime();
				}

				@Override
				public void onError(String s) {
					LogUtils.logDebug("FeaturedI18n: " + s, "TopicsLogic");
				}
			});
		FeaturedTopicRequest request = new FeaturedTopicRequest(this.context);
		request.fetch();
		// Same handler pattern under the name FEATUREDS; a parsed response is stored by
		// onFeatured.
		request.execute(new JsonResponseHandler<GetFeaturedResponse>() {

			private Boolean success = false;

			@Override
			public Class<GetFeaturedResponse> getResponseClass() {
				return GetFeaturedResponse.class;
			}

			@Override
			public void onParseFailure(int error, String message) {
				super.onParseFailure(error, message);
				notifyCallback(false, success, "FEATUREDS");
			}

			@Override
			public void onParseSuccess(GetFeaturedResponse response,
					String message) {
				onFeatured(response, message, success);
			}

			@Override
			public void onParseException(Exception e) {
				super.onParseException(e);
				notifyCallback(false, success, "FEATUREDS");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				notifyCallback(false, success, "FEATUREDS");
			}
		});
	}

	/**
	 * @return 将本地的偏好话题转换成string，用于向服务器端同步.
	 */
	private String buildPreferenceCodes() {
		// Joins the preference codes in OrderNum order. Example: codes 3, 7, 12 build "3,7,12,"
		// and the trailing comma is cut to give "3,7,12". No preference topics gives null.
		String codes = null;
		List<Topic> pt = getPreferenceTopics();
		if (pt != null && pt.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (Topic t : pt) {
				builder.append(t.getCode()).append(',');
			}
			codes = builder.toString();
			codes = codes.substring(0, codes.length() - 1);
		}
		return codes;
	}

	private void resetState() {
		// Back up the current data in memory before clearing the DB.
		loadFromDatabase();
		clearDatabase();
		// Puts rollbackState back to BEFORE_ROLLBACK, so responses after an earlier rollback may
		// write again.
		stopped = false;
		rollbackState = RollbackState.BEFORE_ROLLBACK;
		collector.reset();
	}

	/**
	 * Replaces both lists with every current row; it must not run after release(), which sets the
	 * lists to null.
	 */
	final void loadFromDatabase() {
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		topics.clear();
		topics.addAll(topicDao.queryForAll());
		
		RuntimeExceptionDao<Featured, String> featuredDao = DaoManager.getInstance()
				.getFeaturedDao();

		featuredList.clear();
		featuredList.addAll(featuredDao.queryForAll());
	}

	private void clearDatabase() {
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		// Every row of both tables is deleted; the only copy left is the in-memory one.
		topicDao.delete(topicDao.queryForAll());

		RuntimeExceptionDao<Featured, String> featuredDao = DaoManager
				.getInstance().getFeaturedDao();
		featuredDao.delete(featuredDao.queryForAll());
	}

	private void saveTopicsToDb() {
		// An empty backup leaves the table as it is; otherwise the table is emptied first, because
		// create inserts and would clash with existing ids.
		if (topics != null && topics.size() > 0) {
			RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager
					.getInstance().getTopicDao();
			topicDao.delete(topicDao.queryForAll());
			for (Topic record : topics) {
				topicDao.create(record);
			}
		}
	}

	private void saveFeaturedToDb() {
		// Same rule as saveTopicsToDb for featured rows.
		if (featuredList != null && featuredList.size() > 0) {
			RuntimeExceptionDao<Featured, String> featuredDao = DaoManager
					.getInstance().getFeaturedDao();
			featuredDao.delete(featuredDao.queryForAll());

			for (Featured featured : featuredList) {
				featuredDao.create(featured);
			}
		}
	}

	private void rollback(RequestResult result) {
		if (result == null)
			LogUtils.logDebug("== Start Rollback Abnormal Exiting ==",
					"TopicsLogic");
		else
			LogUtils.logDebug("== Start Rollback " + result.getName() + " ==",
					"TopicsLogic");

		// onAvailableTopics and onFeatured write only in BEFORE_ROLLBACK, so once this is set,
		// responses that follow leave the restored data alone.
		rollbackState = RollbackState.IN_PROGRESS;

		saveTopicsToDb();
		saveFeaturedToDb();

		rollbackState = RollbackState.AFTER_ROLLBACK;

		if (result == null)
			LogUtils.logDebug("== After Rollback Abnormal Exiting ==",
					"TopicsLogic");
		else
			LogUtils.logDebug("== After Rollback " + result.getName() + " ==",
					"TopicsLogic");
	}

	final boolean isTopicsEmpty() {
		// Reflects the last loadFromDatabase, not the current table.
		return topics.size() == 0;
	}

	private void saveFeatured(ArrayList<String> featuredTopics) {
		// Empty or null input writes nothing; null codes inside the list are skipped.
		if (featuredTopics == null || featuredTopics.size() <= 0)
			return;

		RuntimeExceptionDao<Featured, String> featuredDao = DaoManager
				.getInstance().getFeaturedDao();

		for (String code : featuredTopics) {
			if (code == null)
				continue;

			Featured featured = new Featured(code);
			// createOrUpdate updates a row whose id is already stored instead of inserting it
			// again.
			featuredDao.createOrUpdate(featured);
		}
	}

	/**
	 * Syncs the topic table with the union of the given lists: deletes stored
	 * topics not in it, creates the missing ones and updates names of common
	 * ones.
	 */
	public static void syncTopics(ArrayList<Topic> oldPrefTopics,
			ArrayList<Topic> newPrefTopics) {

		boolean hasOld = oldPrefTopics != null && oldPrefTopics.size() > 0;
		boolean hasNew = newPrefTopics != null && newPrefTopics.size() > 0;
		// With both lists empty or null the table is not touched.
		if (!hasOld && !hasNew)
			return;

		RuntimeExceptionDao<Topic, Integer> topicsDao = DaoManager
				.getInstance().getTopicDao();
		List<Topic> oldStored = topicsDao.queryForAll();
		// Example: stored codes {1,2,3} and union {2,3,4} give delete {1}, create {4} and common
		// {2,3}.
		List<Topic> newStored = ListUtils.union(oldPrefTopics, newPrefTopics);
		// indices: 0 - delete, 1 - create, 2 - common.
		SparseArray<List<Integer>> arrangeResult = ListUtils
				.partitionByMembership(toCodes(oldStored), toCodes(newStored));
		if (arrangeResult == null)
			return;

		// delete
		List<Topic> toDelete = filterTopicsByCodes(oldStored,
				arrangeResult.get(0));
		// create
		List<Topic> toCreate = filterTopicsByCodes(newStored,
				arrangeResult.get(1));

		if (toDelete != null && toDelete.size() > 0)
			for (Topic tp : toDelete)
				topicsDao.delete(tp);

		if (toCreate != null && toCreate.size() > 0) {
			for (Topic tp : toCreate) {
				// Codes from oldPrefTopics are stored as main topics with tag "0". Codes from
				// newPrefTopics keep their computed tag, or get "0" without one. Both get order
				// -1. Either list may be null when the other one is not.
				if (hasOld)
					for (Topic mainTop : oldPrefTopics) {
						// The caller's Topic objects are changed here and then inserted.
						if (mainTop.getCode() == tp.getCode()) {
							mainTop.setMain(true);
							mainTop.setOrder(Topic.EMPTY_ORDER);
							mainTop.setStrTag(Topic.EMPTY_STRTAG);
							topicsDao.create(mainTop);
						}
					}

				if (hasNew)
					for (Topic otherTop : newPrefTopics) {
						if (otherTop.getCode() == tp.getCode()) {
							if (otherTop.getTag() != null) {
								otherTop.setStrTag();
							} else
								otherTop.setStrTag(Topic.EMPTY_STRTAG);
							otherTop.setOrder(Topic.EMPTY_ORDER);
							topicsDao.create(otherTop);
						}
					}
			}
		}

		// Re-read after the deletes and creates; only rows whose code is common receive the
		// union's name, but every stored row is written back.
		List<Topic> stored = topicsDao.queryForAll();
		List<Topic> common = filterTopicsByCodes(newStored,
				arrangeResult.get(2));
		if (stored != null && stored.size() > 0 && common != null
				&& common.size() > 0) {
			for (Topic ost : stored)
				for (Topic cmnt : common) {
					if (ost.getCode() == cmnt.getCode()) {
						ost.setName(cmnt.getName());
					}
				}

			for (Topic ost : stored)
				topicsDao.update(ost);
		}
	}

	/**
	 * Merges the suggested and other available topics into the topic table.
	 */
	public void mergeTopics(ArrayList<Topic> createRecords, ArrayList<Topic> tops) {
		// For each preference row, a matching suggested record is only marked used, while a
		// matching record from the second list turns the row non-main and copies its tag. Used
		// records are then removed from the caller's lists, remaining suggested records are
		// created as main topics and the rest are created with their own Main value. Example:
		// preference {5}, suggest {5,6}, more {5,7}: row 5 is updated, and 6 and 7 are created.
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();

		// first update used records
		List<Topic> preferenceTopics = getPreferenceTopics();
		boolean validCreate = createRecords != null && createRecords.size() > 0;
		boolean validTop = tops != null && tops.size() > 0;
		Topic createRecord = null, topRecord = null;
		List<Topic> createUsed = new ArrayList<Topic>();
		List<Topic> usedRecords = new ArrayList<Topic>();

		for (Topic t : preferenceTopics) {
			if (validCreate) {
				for (int i = 0; i < createRecords.size(); i++) {
					createRecord = createRecords.get(i);
					if (createRecord.getCode() == t.getCode()) {
						createUsed.add(createRecord);
					}
				}
			}

			if (validTop) {
				for (int i = 0; i < tops.size(); i++) {
					topRecord = tops.get(i);
					if (topRecord.getCode() == t.getCode()) {
						usedRecords.add(topRecord);

						// now update record
						t.setMain(false);
						if (topRecord.getTag() != null) {
							topRecord.setStrTag();
							t.setStrTag(topRecord.getStrTag());
						}
						topicDao.update(t);
					}
				}
			}
		}

		// clear createUsed and usedRecords
		if (createUsed.size() > 0)
			for (Topic tt : createUsed) {
				// remove drops the first element equal to tt, using Topic.equals.
				createRecords.remove(tt);
			}
		if (usedRecords.size() > 0) {
			for (Topic tt : usedRecords) {
				tops.remove(tt);
			}
		}

		// create now
		if (validCreate) {
			for (Topic t : createRecords) {
				t.setMain(true);
				t.setOrder(Topic.EMPTY_ORDER);
				t.setStrTag(Topic.EMPTY_STRTAG);
				topicDao.create(t);
			}
		}

		if (validTop) {
			for (Topic t : tops) {
				if (t.getTag() != null) {
					t.setStrTag();
				} else {
					t.setStrTag(Topic.EMPTY_STRTAG);
				}
				t.setOrder(Topic.EMPTY_ORDER);
				topicDao.create(t);
			}
		}
	}

	public void refresh() {
		// Only the preference request starts here; the other two are fired only after preference
		// data parses.
		fetchPreferences();
	}

	/**
	 * @param topics
	 *            - only preference topics
	 */
	public void savePreferenceTopics(ArrayList<Topic> topics) {
		// Each topic's order is its list index, 0 to n-1; create inserts, so none of these ids may
		// already be stored.
		if (topics == null || topics.size() <= 0)
			return;

		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();
		for (int i = 0; i < topics.size(); i++) {
			Topic record = topics.get(i);
			record.setPreference(true);
			record.setOrder(i);
			record.setMain(true);
			record.setStrTag(Topic.EMPTY_STRTAG);
			topicDao.create(record);
		}
	}

	public void uploadPreferences() {
		// Nothing is sent when there are no preference topics. The result is only logged;
		// onSuccess parses the response itself, so onParseSuccess stays empty.
		String codes = buildPreferenceCodes();
		if (codes != null) {
			SetTopicsRequest request = new SetTopicsRequest(ClanApp.getInstance());
			request.setMethod(RequestMethod.POST);
			request.load(codes);
			request.execute(new JsonResponseHandler<BaseResponse>() {
				@Override
				public Class<BaseResponse> getResponseClass() {
					return BaseResponse.class;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					BaseResponse response = parseResponse(responseString);
					if (response != null && response.isOK()) {
						LogUtils.logDebug("SetPreferenceTopics success",
								"TopicsLogic");
					} else {
						LogUtils.logDebug("SetPreferenceTopics error",
								"TopicsLogic");
					}
				}

				@Override
				public void onParseSuccess(BaseResponse response, String message) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseText, Throwable throwable) {
					super.onFailure(statusCode, headers, responseText, throwable);
				}
			});
		}
	}

	public synchronized void cancel() {
		// Set before the rollback so responses queued behind this lock return early. stopped is
		// only cleared in resetState, which onPreferences skips while it is set, so later
		// refreshes on this instance write nothing.
		stopped = true;

		tryRollback(null);
	}

	/**
	 * Replaces the stored topics and featured records with those from
	 * AssetsDao.
	 */
	public synchronized void restoreFromBackup() {

		// Reads from AssetsDao, not from the in-memory lists filled by loadFromDatabase, and
		// ignores rollbackState.
		List<Topic> originalTopics = AssetsDao.getInstance().getTopics();
		RuntimeExceptionDao<Topic, Integer> topicDao = DaoManager.getInstance()
				.getTopicDao();

		topicDao.delete(topicDao.queryForAll());
		for (Topic t : originalTopics) {
			topicDao.create(t);
		}

		List<Featured> originalFeatured = AssetsDao.getInstance().getFeatured();
		RuntimeExceptionDao<Featured, String> featuredDao = DaoManager
				.getInstance().getFeaturedDao();
		featuredDao.delete(featuredDao.queryForAll());
		for (Featured f : originalFeatured) {
			featuredDao.create(f);
		}
	}

	/**
	 * Call this last: the DAOs are released and both lists become null, so loadFromDatabase and
	 * isTopicsEmpty would then throw NullPointerException.
	 */
	public void release() {
		DaoManager.release();
		AssetsDao.close();

		topics = null;
		featuredList = null;
	}
}
