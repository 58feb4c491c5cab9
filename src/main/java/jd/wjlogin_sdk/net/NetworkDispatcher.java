/*
 * Runs submitted tasks on one lazily created cached thread pool shared by the whole process.
 */
package jd.wjlogin_sdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the login requests off the main thread.
 */
public final class NetworkDispatcher {

    private static NetworkDispatcher instance;
    /**
     * Daemon threads named WJLogin.Network, so pending work never keeps the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "WJLogin.Network");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Synchronized so two first callers cannot create two pools.
     */
    public static synchronized NetworkDispatcher getInstance() {
        if (instance == null) instance = new NetworkDispatcher();
        return instance;
    }

    public static void execute(Runnable task) {
        getInstance().executor.execute(task);
    }
}
