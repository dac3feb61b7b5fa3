/*
 * Builds one Retrofit client the first time getInstance is called and hands out the ApiService
 * proxy it generates. The base address comes from a JVM system property, with a fixed fallback
 * when the property is unset. JSON bodies go through Gson. Every asynchronous callback is
 * re-posted to the main looper, so callers can touch views directly inside it.
 */
package com.obnolix.xiaoqin.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例，地址取系统属性 xiaoqin.api.baseUrl
 */
public class Api {

    /**
     * Volatile, so the unsynchronized first check in getInstance never sees a half-constructed
     * instance published by another thread.
     */
    private static volatile Api sInstance;
    private final ApiService mApiService;

    private Api() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("xiaoqin.api.baseUrl", "http://m.app-portal.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static Api getInstance() {
        if (sInstance == null) {
            synchronized (Api.class) {
                if (sInstance == null) {
                    sInstance = new Api();
                }
            }
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
