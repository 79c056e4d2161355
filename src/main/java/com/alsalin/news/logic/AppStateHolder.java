/*
 * Holds one shared AppState, created when this holder class is first initialized.
 */
package com.alsalin.news.logic;

class AppStateHolder {
    static final AppState instance = new AppState();
}
