/*
 * Builds one Retrofit client with a Gson converter the first time it is asked for, then hands
 * every caller that same instance. The base address is read only once, so a later change to
 * server_url has no effect while the process lives.
 */
package com.ralnetor.ebzs.Rest;

import android.app.ActivityThread;

import com.ralnetor.ebzs.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Null until the first getClient call, then kept for the life of the process.
     */
    private static Retrofit retrofit = null;

    /**
     * One Retrofit with Gson on the server's base address, the string resource server_url. Callers
     * give no Context, so the resource is read through the running application.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            String baseUrl = ActivityThread.currentApplication().getString(R.string.server_url);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
