/*
 * Outcome callback for loginWithListener: success, failure or cancellation.
 */
package com.alsalin.news.logic;

public interface LoginListener {
    void onLoginSuccess();
    void onLoginFailed();
    void onLoginCancelled();
}
