/*
 * Application subclass that, on creation, obtains the ApplicationPrefs instance, exposes the
 * application context through a static getter and initializes Lingver with the saved language, and
 * that holds the activity last passed to setCurrentActivity.
 */
package com.ic.innovationvent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ic.innovationvent.modules.data.ApplicationPrefs;
import com.yariksoffice.lingver.Lingver;

public class MyApplication extends Application {

    protected ApplicationPrefs prefs;

    private Activity currentActivity;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = ApplicationPrefs.getInstance(getApplicationContext());
        // Has to be assigned before initLanguage runs, because initLanguage reads this static
        // field rather than the local context.
        context = getApplicationContext();
        initLanguage();
    }

    private void initLanguage(){
        Lingver.init(this, ApplicationPrefs.getInstance(context).getLanguage());

    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public static Context getAppContext() {
        return context;
    }
}
