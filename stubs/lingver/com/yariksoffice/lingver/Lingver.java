// Stand-in (stubs/): replaces the Lingver library, which no registry here serves.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/**
 * Stand-in for the Lingver library (com.yariksoffice.lingver), which no registry here serves.
 * It keeps the chosen language in its own preferences, applies it to the application's resources
 * and to every activity created after, and reapplies the stored language at the next start.
 */
public class Lingver {
    private static final String PREFS = "lingver";
    private static final String LANGUAGE = "language";
    private static Lingver instance;

    private final SharedPreferences store;
    private Locale locale;

    private Lingver(Application application, String defaultLanguage) {
        store = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        locale = new Locale(store.getString(LANGUAGE, defaultLanguage));
    }

    public static Lingver init(Application application, String defaultLanguage) {
        instance = new Lingver(application, defaultLanguage);
        instance.apply(application);
        // Only activity creation reapplies the locale in this stub, while Lingver also reapplies
        // it on configuration changes through component callbacks, which this stub does not
        // register.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                instance.apply(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return instance;
    }

    /**
     * Before init this stub returns null, unlike Lingver, which throws IllegalStateException when
     * it is not initialized.
     */
    public static Lingver getInstance() {
        return instance;
    }

    public void setLocale(Context context, String language) {
        locale = new Locale(language);
        store.edit().putString(LANGUAGE, locale.getLanguage()).commit();
        apply(context);
        apply(context.getApplicationContext());
    }

    private void apply(Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
