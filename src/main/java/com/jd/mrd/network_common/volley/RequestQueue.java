package com.jd.mrd.network_common.volley;

import android.os.Handler;
import android.os.Looper;

import com.jd.mrd.network_common.Interface.IHttpCallBack;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a pool of network threads and delivers their results on the main thread.
 * A request that is cancelled before its delivery gets neither response nor error.
 */
public class RequestQueue {
    private static final int THREAD_POOL_SIZE = 4;

    private final Network network;
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    /**
     * Bound to the main looper, so every delivery happens on the UI thread whatever thread called
     * add.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * A concurrent set because cancelAll iterates it while the pool and main threads remove
     * entries.
     */
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();

    public RequestQueue(Network network) {
        this.network = network;
    }

    public <T> Request<T> add(final Request<T> request) {
        // The request is added before it is scheduled, so a cancelAll made straight after add
        // already sees it.
        current.add(request);
        // Requests that carry the caller's callback hear of their start here.
        if (request instanceof IHttpCallBack) {
            ((IHttpCallBack) request).onStartCallBack(request.getUrl() + request.getTag());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /**
     * Cancels every request in the queue whose tag equals the given one.
     */
    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            // Matches on identity or equals, so a null tag cancels every request whose tag is
            // null.
            if (request.getTag() == tag || (tag != null && tag.equals(request.getTag()))) {
                request.cancel();
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        Response<T> response;
        // Skips the network entirely for a request cancelled while it waited in the pool.
        if (request.isCanceled()) {
            current.remove(request);
            return;
        }
        try {
            response = request.parseNetworkResponse(network.performRequest(request));
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            // Unchecked failures from getBody, the interceptor or parsing also reach deliverError
            // and do not kill the pool thread.
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                // The request leaves the set whether or not it is delivered, so cancelled requests
                // don't accumulate.
                current.remove(request);
                // Catches a cancel that arrived while the network call was running.
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }
}
