package com.alsalin.news.service;

import android.os.Binder;

/**
 * Hands a bound client the service itself.
 */
public class FocusWizardBinder extends Binder {

    private final FocusWizardService service;

    FocusWizardBinder(FocusWizardService service) {
        this.service = service;
    }

    public FocusWizardService getService() {
        return service;
    }
}
