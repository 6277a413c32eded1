/*
 * Lazy singleton that owns the app's one Volley RequestQueue, built on the application context so
 * no activity is held. The queue's HurlStack rewrites each URL just before it is sent and reads
 * the base property on every request, so a test can set or clear the property at any time after
 * the queue exists.
 */
package com.belvinor.handylah.networking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One RequestQueue for the whole app. When the system property "handylah.api.base" is set (for
 * instance "http://127.0.0.1:8080"), every request goes to that base instead of the URL's own
 * scheme and host; without it URLs go out as written.
 */
public class VolleyController {

    private static final String API_BASE_PROPERTY = "handylah.api.base";

    private static VolleyController instance;
    private final Context context;
    private RequestQueue requestQueue;

    private VolleyController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VolleyController getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyController(context);
        }
        return instance;
    }

    /**
     * Created on the first call and reused after that; the tests stop it and reset the singleton
     * between runs.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String base = System.getProperty(API_BASE_PROPERTY);
                    int hostStart = originalUrl.indexOf("://");
                    // The URL goes out unchanged when the property is unset or empty, or when the
                    // URL has no "://".
                    if (base == null || base.isEmpty() || hostStart < 0) {
                        return originalUrl;
                    }
                    int pathStart = originalUrl.indexOf('/', hostStart + 3);
                    return base + (pathStart < 0 ? "" : originalUrl.substring(pathStart));
                }
            }));
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
