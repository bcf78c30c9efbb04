// Stand-in for Firebase Analytics, which no registry here serves: it sends nothing and only
// keeps the events it is given, in the order logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<String> mEvents = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null)
            sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps only the name; params are dropped, while the SDK sends both.
        mEvents.add(name);
    }

    public List<String> getLoggedEvents() {
        return mEvents;
    }
}
