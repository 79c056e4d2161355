/*
 * Holds one shared FacebookClient, created when this holder class is first initialized.
 */
package com.alsalin.news.logic;

class FacebookClientHolder {
	static final FacebookClient client = new FacebookClient();
}
