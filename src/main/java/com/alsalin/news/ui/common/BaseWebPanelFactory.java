/*
 * Builds a BaseWebPanel whose id and default URL getters just return the values passed in, so a
 * panel can be made without writing a subclass. The returned panel has already bound its views and
 * started loading defaultUrl.
 */
package com.alsalin.news.ui.common;

import android.content.Context;
import android.view.View;

public class BaseWebPanelFactory {
    public static BaseWebPanel createPanel(View view,final Context context,final String defaultUrl,final int webViewId,final int progressViewId,final int editTextId){
        return new BaseWebPanel(view,context){
            @Override
            protected int getProgressViewId() {
                return progressViewId;
            }

            @Override
            protected int getWebViewId() {
                return webViewId;
            }
            @Override
            protected String getDefaultUrl() {
                return defaultUrl;
            }
            @Override
            protected int getEditTextId() {
                return editTextId;
            }
        };
    }
}
