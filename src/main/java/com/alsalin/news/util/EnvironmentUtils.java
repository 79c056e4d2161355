/*
 * Holds one process-wide set of build-environment settings chosen by a string resource. init must
 * run before getConfig, getVersionText, isDev or isStage; until then the getters return null and
 * the is-checks throw on the null environment. init picks one of four string-array resources by
 * environment name, wraps that array in a Config, and formats the About version text from a prefix
 * and the app's version name.
 */
package com.alsalin.news.util;

import android.content.Context;
import android.content.res.Resources;

import com.alsalin.news.R;

import java.io.Serializable;

public final class EnvironmentUtils {
	
	private static EnvironmentUtils instance = new EnvironmentUtils();
	
	private Config config;
	private String environment;
	private String versionText;
	
	public static EnvironmentUtils getInstance() {
		return instance;
	}
	
	public void init(Context context) {
		environment = context.getString(R.string.enviroment);
		int arrayResId = R.array.env_product;
		String versionPrefix = "";
		
		Resources resources = context.getResources();
		// Any name other than dev, stage or adhoc falls back to the product array with an empty
		// prefix; adhoc also keeps the empty prefix.
		if(environment.equals("dev")) {
			arrayResId = R.array.env_dev;
			versionPrefix = resources.getString(R.string.about_version_prefix_dev);
		}else if(environment.equals("stage")) {
			arrayResId = R.array.env_stage;
			versionPrefix = resources.getString(R.string.about_version_prefix_inhouse);
		}else if(environment.equals("adhoc")) {
			arrayResId = R.array.env_adhoc;
		}
		
		
		String[] confArray = resources.getStringArray(arrayResId);
		config = new Config(confArray);
		
		String version = AppUtils.getVersionName(context);
		// The about_version resource is a format string that takes the prefix first and the
		// version second; for example, prefix "" and version "1.2(7)" are inserted in that order.
		versionText = String.format(resources.getString(R.string.about_version), versionPrefix, version);
	}

	public Config getConfig() {
		return config;
	}

	public String getVersionText() {
		return versionText;
	}

	public boolean isDev() {
		return environment.equals("dev");
	}
	public boolean isStage() {
		return environment.equals("stage");
	}

	/**
	 * Plain holder for nine environment strings. Because it is a non-static inner class, each
	 * instance keeps a reference to its enclosing EnvironmentUtils. The setters let callers
	 * override single values after construction.
	 */
	public class Config implements Serializable{

		private static final long serialVersionUID = 1L;

		private String facebookId;
		
		private String hockeyId;
		private String frontendApi;
		private String websiteUrlInApp;
		
		private String airshipKey;
		private String airshipSecret;
		
		private String privacyPolicyUrl;
		private String termOfServiceUrl;
		
		private String flurryId;
		
		/**
		 * Reads indexes 0 to 8 in this fixed order, so every environment array must have at least
		 * nine entries in exactly this order, or construction throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public Config(String[] values) {
			facebookId = values[0];
			hockeyId = values[1];
			frontendApi = values[2];
			websiteUrlInApp = values[3];
			airshipKey = values[4];
			airshipSecret = values[5];
			
			privacyPolicyUrl = values[6];
			termOfServiceUrl = values[7];
			flurryId = values[8];
		}

		public String getAirshipKey() {
			return airshipKey;
		}

		public String getAirshipSecret() {
			return airshipSecret;
		}

		public String getFacebookId() {
			return facebookId;
		}

		public String getFlurryId() {
			return flurryId;
		}

		public String getFrontendApi() {
			return frontendApi;
		}

		public String getHockeyId() {
			return hockeyId;
		}

		public String getPrivacyPolicyUrl() {
			return privacyPolicyUrl;
		}

		public String getTermOfServiceUrl() {
			return termOfServiceUrl;
		}

		public String getWebsiteUrlInApp() {
			return websiteUrlInApp;
		}

		public void setAirshipKey(String airshipKey) {
			this.airshipKey = airshipKey;
		}

		public void setAirshipSecret(String airshipSecret) {
			this.airshipSecret = airshipSecret;
		}

		public void setFacebookId(String facebookId) {
			this.facebookId = facebookId;
		}

		public void setFlurryId(String flurryId) {
			this.flurryId = flurryId;
		}

		public void setFrontendApi(String frontendApi) {
			this.frontendApi = frontendApi;
		}

		public void setHockeyId(String hockeyId) {
			this.hockeyId = hockeyId;
		}

		public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
			this.privacyPolicyUrl = privacyPolicyUrl;
		}

		public void setTermOfServiceUrl(String termOfServiceUrl) {
			this.termOfServiceUrl = termOfServiceUrl;
		}

		public void setWebsiteUrlInApp(String websiteUrlInApp) {
			this.websiteUrlInApp = websiteUrlInApp;
		}
		
	}
	
}
