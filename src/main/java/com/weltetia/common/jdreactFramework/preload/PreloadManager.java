/*
 * Builds a React Native instance and root view for a plugin bundle ahead of time, so they exist
 * before the bundle is shown. One weakly held PreloadManager per bundle name is kept in a shared
 * static map. preload checks the module's availability, then calls startPreload to find the bundle
 * file and start the React context in the background. It then destroys any instance it replaced
 * and registers itself. getByBundleName lets other code pick up a ready manager, destroy tears one
 * down, and destroyAll clears the whole map.
 */
package com.weltetia.common.jdreactFramework.preload;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.weltetia.common.jdreactFramework.JDReactHelper;
import com.weltetia.common.jdreactFramework.download.PluginDirHelper;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.utils.JLog;
import com.weltetia.common.jdreactFramework.utils.ModuleUtils;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadManager {
    private static final String TAG = "JDReactPreloadManager";

    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;
    private JDReactModuleEntity entity;
    private String jsBundleFile;

    /**
     * The map is keyed by bundle name and holds weak references, so a manager nothing else holds
     * can be collected and then reads back as absent. destroyAll sets this field to null, and the
     * next successful preload recreates it.
     */
    private static ConcurrentHashMap<String, WeakReference<PreloadManager>> instances = new ConcurrentHashMap<>();

    public PreloadManager(JDReactModuleEntity entity) {
        this.entity = entity;
    }


    /**
     * Returns null for a null name, after destroyAll, when no entry exists, or when the referent
     * has been collected.
     */
    public static PreloadManager getByBundleName(String name) {
        if (name == null || instances == null || !instances.containsKey(name)) return null;
        WeakReference<PreloadManager> ref = instances.get(name);
        if (ref != null && ref.get() != null ) {
            return ref.get();
        } else {
            return null;
        }
    }

    public static ConcurrentHashMap<String, WeakReference<PreloadManager>> getInstances() {
        return instances;
    }

    public static void destroyAll() {
        if (instances != null) {
            Set<String> sets = instances.keySet();
            if (sets != null && sets.size() > 0) {
                for (String key : sets) {
                    WeakReference<PreloadManager> ref = instances.get(key);
                    instances.remove(key);
                    if (ref != null && ref.get() != null) {
                        ref.get().destroy();
                    }
                }
            }
            // From here on getInstances returns null until a later successful preload builds a new
            // map.
            instances = null;
        }
    }

    /**
     * Detaches the root view from whatever parent currently hosts it, so it can be unmounted; the
     * cast assumes that parent is a ViewGroup.
     */
    private void removeFromParent() {
        ViewParent parent = reactRootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(reactRootView);
        }
    }

    private boolean startPreload() {
        ReactInstanceManagerBuilder mReactInstanceManagerBuilder;
        // The bundle file is read from the plugin directory resolved for this bundle name; with no
        // directory there is nothing to load, so preload reports failure.
        PluginVersion version = PluginDirHelper.getPluginDir(JDReactHelper.newInstance().getApplicationContext(), entity.getmBundleName());
        if (version == null || version.pluginDir == null) {
            return false;
        }
        if (JDReactHelper.newInstance().isDebug()) {
            JLog.d(TAG, "The plugin path is " + version.pluginDir);
        }
        // For example, bundle name "home" in plugin directory /plugins/home gives
        // /plugins/home/home.jsbundle.
        jsBundleFile = version.pluginDir + File.separator + entity.getmBundleName() + ".jsbundle";
        mReactInstanceManagerBuilder = ReactInstanceManager.builder()
                .setApplication(JDReactHelper.newInstance().getApplication())
                .setJSBundleFile(jsBundleFile)
                .setJSMainModulePath("jsbundles/" + entity.getmBundleName())
                .addPackage(new MainReactPackage());
        if (ReactUtils.getPackageManger() != null) {
            mReactInstanceManagerBuilder.addPackage(ReactUtils.getPackageManger());
        }
        // BEFORE_RESUME starts the instance as though its host has not resumed, since no activity
        // is handed to it during preload.
        reactInstanceManager = mReactInstanceManagerBuilder
                .setUseDeveloperSupport(JDReactHelper.newInstance().isDebug())
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        // Loading runs in the background, so startPreload returns before the bundle has finished
        // executing. startReactApplication then attaches the root view, which renders the module
        // once the context is ready.
        reactInstanceManager.createReactContextInBackground();
        reactRootView = new ReactRootView(JDReactHelper.newInstance().getApplicationContext());
        reactRootView.startReactApplication(reactInstanceManager, entity.getmModuleName(), entity.getmLaunchOptions());
        return true;
    }

    public boolean preload() {
        if(!ModuleUtils.getModuleAvailability(entity.getmBundleName())){
            return false;
        }
        // The old manager and view are saved first because startPreload overwrites both fields.
        // They are wrapped in a throwaway PreloadManager only so destroy can release them once the
        // new instance has started.
        ReactInstanceManager previousManager = reactInstanceManager;
        ReactRootView previousRootView = reactRootView;
        if (startPreload()) {
            if (previousManager != null || previousRootView != null) {
                PreloadManager previous = new PreloadManager(entity);
                previous.reactInstanceManager = previousManager;
                previous.reactRootView = previousRootView;
                previous.destroy();
            }
            if (instances == null) {
                instances = new ConcurrentHashMap<>();
            }
            // replace and destroy any earlier preload of the same bundle
            if (instances.containsKey(entity.getmBundleName())) {
                WeakReference<PreloadManager> ref = instances.get(entity.getmBundleName());
                instances.remove(entity.getmBundleName());
                // The identity check keeps a manager that re-preloads itself from destroying its
                // own freshly built instance.
                if (ref != null && ref.get() != null && ref.get() != this) {
                    ref.get().destroy();
                }
            }
            instances.put(entity.getmBundleName(), new WeakReference<>(this));
            return true;
        } else {
            return false;
        }
    }

    public void destroy() {
        try {
            if (reactInstanceManager != null) {
                // onHostDestroy runs first so the instance leaves its host lifecycle before
                // destroy releases it.
                reactInstanceManager.onHostDestroy();
                reactInstanceManager.destroy();
                reactInstanceManager = null;
            }
            // Nulling each field after release makes a second destroy call a no-op for that part.
            if (reactRootView != null) {
                removeFromParent();
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            // getEntity returns null after teardown; any error thrown during teardown is
            // swallowed, so destroy never throws.
            entity = null;
        } catch (Throwable e) {
            //ignore
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public JDReactModuleEntity getEntity() {
        return entity;
    }

    public String getJsBundleFile() {
        return jsBundleFile;
    }
}
