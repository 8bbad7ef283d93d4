/*
 * Keeps the model layer's shared state in statics. onCreate stores the application context, and
 * the preference helpers read it, so those helpers must not be called before the Application is
 * created. The two Gson instances are built once at class load and shared. The bus getter returns
 * the library's default bus.
 */
package com.elrotra.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

/**
 * Application base of the model layer: the app context, preferences, the two Gson flavours and
 * the shared event bus that the no-argument controllers post on.
 */
public class ModelApp extends Application {
    public static String APPID;
    private static Context sAppContext;
    private static final Gson GSON_WITH_EXPOSE = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static final Gson GSON_WITHOUT_EXPOSE = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static SharedPreferences getSharedPreference(String prefName, int mode) {
        return sAppContext.getSharedPreferences(prefName, mode);
    }

    public static SharedPreferences.Editor getSharedPreferenceEditor(String prefName) {
        return getSharedPreference(prefName, Context.MODE_PRIVATE).edit();
    }

    public static Gson getGsonWithExpose() {
        return GSON_WITH_EXPOSE;
    }

    public static Gson getGsonWithoutExpose() {
        return GSON_WITHOUT_EXPOSE;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
