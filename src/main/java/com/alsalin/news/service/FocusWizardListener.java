package com.alsalin.news.service;

/**
 * Hears the FocusWizardService's connection.
 */
public interface FocusWizardListener {
    void onWizardConnected();

    void onWizardDisconnected();
}
