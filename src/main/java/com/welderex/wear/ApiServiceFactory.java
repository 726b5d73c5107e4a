/*
 * Builds a Retrofit client for ApiService against the base URL held by DomainConfig, decoding
 * bodies with Gson.
 */
package com.welderex.wear;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    public static ApiService createApiService() {
        // A new client is built on each call, so a changed base URL takes effect next time; the
        // appended slash lets relative paths resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DomainConfig.getInstance().getBaseUrl() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
