/*
 * Static entries that StartApp's "open NetworkExample.METHOD(args)" step calls, with the top
 * screen given as the leading Context. Each entry builds a request bean through bean(), which sets
 * the engine type, the url, a tag unique to the request and a Printed callback. The bean is then
 * handed to a single BaseManagment call, and every callback event is printed to standard output
 * prefixed "NetworkExample: ". The static initializer registers the echo and file store handlers
 * on StandIns.http and opens the line server once per class load, so tcp() can read its port.
 */
package com.ixvivex.start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.TypeReference;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.error.NetworkError;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import standin.StandInHttpServer;
import standin.StandInTcpServer;
import standin.StandIns;

/**
 * The network library's calls as a caller makes them, a static entry a job, for the start's
 * "open NetworkExample.METHOD(args)": each builds its bean, makes the one call and prints what the
 * callback gets ("NetworkExample: start", "success …", "failure …", "error CODE …", "up N/TOTAL").
 * Engines: 100 Volley, 101 xUtils, 102 OkHttp. It calls the stand-in HTTP server's echo
 * (http://net.example/echo/…) and a file store (http://net.example/files/…), and a line server
 * (StandInTcpServer) on loopback, at the port tcp() calls on the host given.
 */
public class NetworkExample {
    /**
     * Opened once per class load; tcp() reads its port for every socket request.
     */
    private static final StandInTcpServer LINES;

    static {
        // Registered when the class loads, so the handlers exist before any entry's request
        // leaves.
        StandIns.http.register("net.example", "/echo", StandInHttpServer.echo())
                .register("net.example", "/files", new StandInHttpServer.FileStore());
        try {
            // If the line server can't open, the class initializer throws, and every entry of this
            // class then fails to run.
            LINES = new StandInTcpServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form POST of name=value; the answer parsed as a JSON object. */
    public static void form(Context context, int engine, String url, String name, String value) {
        HttpRequestBean<Map<String, Object>> bean = bean(new HttpRequestBean<>(), engine, url);
        // The anonymous subclass keeps the Map<String, Object> type argument at run time, which
        // fastjson needs to parse the answer into a map.
        bean.setTypeReference(new TypeReference<Map<String, Object>>() {});
        // form and json build the same bean and body map; they differ only in the BaseManagment
        // call, perHttpRequest or perHttpJsonRequest.
        bean.getBodyMap().put(name, value);
        BaseManagment.perHttpRequest(bean, context);
    }

    /** A JSON POST of {name: value}; the answer parsed as a JSON object. */
    public static void json(Context context, int engine, String url, String name, String value) {
        HttpRequestBean<Map<String, Object>> bean = bean(new HttpRequestBean<>(), engine, url);
        bean.setTypeReference(new TypeReference<Map<String, Object>>() {});
        bean.getBodyMap().put(name, value);
        BaseManagment.perHttpJsonRequest(bean, context);
    }

    /** Fetches a bitmap (engines 100 and 101). */
    public static void bitmap(Context context, int engine, String url) {
        // Bitmap.class tells the bean the type of result it produces.
        ImageRequestBean<Bitmap> bean = bean(new ImageRequestBean<>(Bitmap.class), engine, url);
        BaseManagment.perBitmapRequest(bean, context);
    }

    /** Loads an image into a new ImageView of the screen on top (engines 100 and 101; no callback: the view tells). */
    public static void image(Context context, int engine, String url) {
        // The overridden setter is the only signal this entry gives, since the library puts the
        // image into the view. Only a BitmapDrawable has its size printed.
        ImageView view = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                if (drawable instanceof BitmapDrawable) print("image view shows " + size(((BitmapDrawable) drawable).getBitmap()));
            }
        };
        ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(200, 200));
        ImageRequestBean<Bitmap> bean = bean(new ImageRequestBean<>(Bitmap.class), engine, url);
        bean.setImageView(view);
        // Turns off the bean's dialog for the load.
        bean.setShowDialog(false);
        BaseManagment.loadImage(bean, context);
    }

    /** Uploads a file (multipart, xUtils) to url, with its progress. */
    public static void upload(Context context, String file, String url) {
        // The engine is fixed at 101 for uploads and downloads, whatever the step asks for.
        UploadAndDownloadFile<String> bean = bean(new UploadAndDownloadFile<>(), 101, url);
        bean.setUploadAndDownloadCallBack(new Printed());
        // For an upload this is the local file to send. download() passes its destination file
        // through the same setter.
        bean.setUploadAndDownloadUrl(file);
        BaseManagment.uploadFile(bean, context);
    }

    /** Downloads url to a file (xUtils), with its progress. */
    public static void download(Context context, String url, String file) {
        UploadAndDownloadFile<File> bean = bean(new UploadAndDownloadFile<>(), 101, url);
        bean.setUploadAndDownloadCallBack(new Printed());
        bean.setUploadAndDownloadUrl(file);
        BaseManagment.downloadFile(bean, context);
    }

    /** Sends a form POST and cancels it by its tag at once. */
    public static void cancel(Context context, int engine, String url) {
        HttpRequestBean<String> bean = bean(new HttpRequestBean<>(), engine, url);
        // Cancelled right after the send, by the bean's tag, while the request is still in flight.
        // The printed events show what the library does with it.
        BaseManagment.perHttpRequest(bean, context);
        BaseManagment.cancelRequest(bean);
    }

    /** Sends {name: value} as one line to the line server's port on host; the callback gets the reply line. */
    public static void tcp(Context context, String host, String name, String value) {
        SocketRequestBean<String> bean = bean(new SocketRequestBean<>(), 0, "socket");
        bean.setHost(host);
        // The host comes from the step, and the port always comes from LINES.
        bean.setPort(LINES.getPort());
        bean.getBodyMap().put(name, value);
        BaseManagment.perSocketRequest(bean, context);
    }

    /** A bean for the engine and url, with its own tag and a printing callback. */
    private static <B extends HttpRequestBean<?>> B bean(B bean, int engine, String url) {
        bean.setType(engine);
        bean.setUrl(url);
        // nanoTime makes each bean's tag distinct, so cancelRequest(bean) reaches only this
        // request.
        bean.setTag("example" + System.nanoTime());
        // Each bean gets its own Printed callback.
        bean.setCallBack(new Printed());
        return bean;
    }

    /** Prints each event of a request as the caller gets it. */
    static class Printed implements IHttpUploadAndDownloadCallBack {
        @Override public void onStartCallBack(String tag) { print("start"); }
        @Override public void onCancelCallBack(String tag) { print("cancel"); }
        /**
         * A Bitmap prints as its size instead of its toString.
         */
        @Override public <T> void onSuccessCallBack(T t, String tag) { print("success " + (t instanceof Bitmap ? size((Bitmap) t) : t)); }
        @Override public void onFailureCallBack(String msg, String tag) { print("failure " + msg); }
        @Override public void onError(NetworkError e, String msg, String tag) { print("error " + e.getHttpCode() + " " + msg + " " + e.getErrorStr()); }
        /**
         * The up flag picks the direction word, and the counts print as current/total, for example
         * "up 512/2048".
         */
        @Override public void onLoading(long total, long current, boolean up) { print((up ? "up " : "down ") + current + "/" + total); }
    }

    private static String size(Bitmap bitmap) {
        return "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static void print(String line) {
        System.out.println("NetworkExample: " + line);
    }
}
