/*
 * Creates one shared Retrofit RestAdapter and ApiService on the first getInstance call, and hands
 * back that same instance on every later call, whatever context is passed.
 */
package com.galdara.android.network.api;

import android.content.Context;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class ApiClient {
    private static ApiClient sInstance;
    private Context mContext;
    private ApiService mService;

    public static ApiClient getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new ApiClient(context);
        }
        return sInstance;
    }

    private ApiClient(Context context) {
        init();
    }

    private void init() {
        // Logs full requests and responses under the tag "retrofit_app", against the base URL that
        // UrlConstants fixed when it loaded.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("retrofit_app"))
                .setEndpoint(UrlConstants.BASE_URL)
                .build();
        mService = restAdapter.create(ApiService.class);
    }

    public ApiService getService() {
        return mService;
    }
}
