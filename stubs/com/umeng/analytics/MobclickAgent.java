// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had here.
// It records each event in this process and in the log, and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Event ids recorded so far, oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.d("MobclickAgent", "event " + eventId);
    }
}
