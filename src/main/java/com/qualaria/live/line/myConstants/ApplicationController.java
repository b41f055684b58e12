/*
 * Application subclass that stores itself in a static field when the process starts. It builds one
 * Volley request queue on first use and adds every request to that queue after tagging it.
 */
package com.qualaria.live.line.myConstants;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one request queue that screens and the floating score share.
 */
public class ApplicationController extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static ApplicationController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The queue is created on the first request rather than in onCreate, and it uses the
        // application context so it does not hold on to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag is applied before the request enters the queue, so every queued request can
        // later be matched by its tag.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
