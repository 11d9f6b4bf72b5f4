package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an outside analytics service that no registry serves: it logs the event's name
 * and sends nothing.
 */
public class b {
    public static void a(Context context, String event) {
        Log.i("analytics", event);
    }
}
