/*
 * Creates Retrofit service proxies for an interface and caches one per interface name in a static
 * map, so later create2 calls for the same class return the same proxy. Each proxy gets its own
 * OkHttpClient that logs full bodies and uses 8-second connect, write and read timeouts. The base
 * URL is read by reflection from a public static field named baseUrl on the interface.
 */
package com.jd.feedback.network;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {

    /**
     * Keyed by Class.getName(); values are proxies from createWithLogging and are never removed.
     */
    private static HashMap<String, Object> instances = new HashMap<>();

    public static <S>  S create2(Class<S> serviceClass){
        if(instances.containsKey(serviceClass.getName())){
            return (S) instances.get(serviceClass.getName());
        }
        S service = createWithLogging(serviceClass);
        instances.put(serviceClass.getName(), service);

        return service;
    }

    private static <S> S buildService(Class<S> serviceClass, OkHttpClient httpClient) {
        String baseUrl = "";
        try {
            // getField finds only public fields, interface constants included; if none exists the
            // empty default is passed to Retrofit.
            Field baseUrlFiled = serviceClass.getField("baseUrl");
            baseUrl = (String) baseUrlFiled.get(serviceClass);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
                .create(serviceClass);
    }

    private static <S> S createWithLogging(Class<S> serviceClass) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // As a network interceptor, logging sees each request as it goes onto the wire, after
        // OkHttp adds its own headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(logging);
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);

        return buildService(serviceClass, builder.build());
    }
}
