/*
 * Reports whether the active Facebook session is open. When none is active, it first builds and
 * registers a new session using the app id from EnvironmentUtils, which therefore must already be
 * initialised.
 */
package com.alsalin.news.util;

import com.facebook.Session;
import com.alsalin.news.ClanApp;

public class FacebookUtils {

	public static boolean isSessionOpen() {
		Session session = Session.getActiveSession();
		if(session == null) {
			session = new Session.Builder(ClanApp.getInstance())
					.setApplicationId(EnvironmentUtils.getInstance().getConfig().getFacebookId())
					.build();
			Session.setActiveSession(session);
		}
		return session.isOpened();
	}
	
}
