/*
 * Runs the app under Robolectric as a scripted device. boot() hooks RxJava's io scheduler, builds
 * a ReactApplicationContext with the package's native modules, and launches the launcher activity.
 * run() expands {sms:N}, dispatches one step (a tap, typing, a React or Flutter call, a push, an
 * answer to a waiting screen, a network change), then settles until no work moves and returns what
 * came back. A Deque of Screen is the activity stack, changed only by launch, toFront and close;
 * outside and asker hold the one pending result from a screen outside the app. boot must run
 * before run. Once the app has thrown on its main thread, ended stays true and no further step
 * runs.
 */
package com.ixvivex.start;

import com.ixvivex.MainApplication;
import com.jd.un.push.fcm.BridgeActivity;
import com.jd.un.push.fcm.connect.PushShortSocket;
import com.jd.mrd.network_common.Management.OKHttpManagement;

import id.sellerbaseflutter.plugin.BaseFlutterPlugin;
import io.flutter.embedding.android.FlutterActivity;
import jd.web.imlib.WebSocketManager;
import jd.web.imlib.configure.IMConfig;
import jd.web.imlib.configure.State;
import jd.web.imlib.listener.EventListener;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;
import com.jd.verify.Verify;
import com.jd.verify.View.VerifyDialog;
import com.jd.verify.common.JSInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.PicturesStandIn;
import standin.StandIns;

/**
 * The start (README "Start"): boots the app under Robolectric with its manifest and MainApplication,
 * starts the stand-in servers, opens the React host, and runs the steps given, printing after each
 * what came back and the screen on top, and saving a PNG of it. It stands for the React Native
 * instance (the app's package and a ReactApplicationContext; the JS is not in the tree) and for
 * Android's activity stack. ./start runs it; its steps come one a line in "start.steps".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The app as robolectric.properties names it: the stand-in servers start, then MainApplication. */
    public static class StartApplication extends MainApplication {
        @Override
        public void onCreate() {
            // Installs Requests only once per JVM: later boots find it already set, so the
            // wrappers never nest.
            if (!(java.net.ProxySelector.getDefault() instanceof Requests)) java.net.ProxySelector.setDefault(new Requests(java.net.ProxySelector.getDefault()));
            // as in a new app process: the IM socket manager of a boot before goes with its listeners and network receiver,
            // its socket closed unreported before that boot's servers stop
            try {
                // Reads the singleton field by reflection. Closing the previous boot's manager and
                // clearing the field makes getInstance build a new one for this boot.
                Field socket = WebSocketManager.class.getDeclaredField("instance");
                socket.setAccessible(true);
                if (socket.get(null) != null) ((WebSocketManager) socket.get(null)).close();
                socket.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The servers start before super.onCreate, so MainApplication's init requests find
            // them.
            StandIns.startAll(this);
            // Permissions and content providers are set up before super.onCreate, as on Android,
            // where providers are created before the application's onCreate.
            installed(this);
            // the device has OpenGL ES 3, which the live room's effects ask for (RenderManager.init)
            android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
            gl.reqGlEsVersion = 0x30000;
            shadowOf((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
            // the Android version the device reports (Build.VERSION.SDK_INT; the framework stays the one run), if set
            Integer sdk = Integer.getInteger("start.deviceSdk");
            // Only when start.deviceSdk is set (--device-sdk); Integer.getInteger gives null
            // otherwise.
            if (sdk != null) org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
            // the device: its picture index, filled from a folder's pictures, and a camera app
            Robolectric.setupContentProvider(PicturesStandIn.class, MediaStore.AUTHORITY)
                    .fill(new File(System.getProperty("standin.pictures", "stubs/standin/pictures")));
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "com.android.camera.Camera";
            // With a camera registered, ACTION_IMAGE_CAPTURE resolves outside the app. launch then
            // reports it and keeps it as outside for a pick or cancel step.
            shadowOf(getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            // Runs last, after the device is fully set up.
            super.onCreate();
        }
    }

    /** The threads that made a request, as each HTTP library asks the JVM's proxy selector when it connects. */
    private static final java.util.Set<Thread> requesting = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The JVM's proxy selector, keeping the threads that ask it. */
    private static class Requests extends java.net.ProxySelector {
        private final java.net.ProxySelector system;

        Requests(java.net.ProxySelector system) {
            this.system = system;
        }

        @Override
        public List<java.net.Proxy> select(java.net.URI uri) {
            // Every select call records its thread before forwarding, so any thread that opens a
            // connection is watched by answering().
            requesting.add(Thread.currentThread());
            return system.select(uri);
        }

        @Override
        public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            // Failures are only forwarded to the JVM's selector.
            system.connectFailed(uri, address, e);
        }
    }

    /**
     * Group 1 takes everything before the last dot that precedes "(". For example, "com.x.Y.z(1)"
     * gives "com.x.Y", "z" and "1", and "PersistenceManager.rct_getString(\"k\")" gives the
     * module, the method and "\"k\"". DOTALL lets the arguments span lines.
     */
    private static final Pattern CALL = Pattern.compile("([\\w.$]+)\\.(\\w+)\\((.*)\\)", Pattern.DOTALL);

    /**
     * Options come before the steps. An option taking a value consumes the next argument, so an
     * option given last without its value throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        // The default is set first, so --out can override it.
        System.setProperty("start.out", "out");
        int from = 0;
        for (; from < args.length && args[from].startsWith("--"); from++) {
            switch (args[from]) {
                case "--out": System.setProperty("start.out", args[++from]); break;
                case "--seed": System.setProperty("standin.seed", args[++from]); break; // the API stand-in's state
                case "--pictures": System.setProperty("standin.pictures", args[++from]); break; // the device's pictures
                case "--api-down": System.setProperty("standin.apiDown", "true"); break; // its host unreachable
                case "--captcha": System.setProperty("standin.captcha", "true"); break; // the sign-in stand-in asks for a captcha
                case "--captcha-down": System.setProperty("standin.captchaDown", "true"); break; // the captcha page's host never answers
                case "--ar-seed": System.setProperty("standin.arSeed", args[++from]); break; // the AR resource stand-in's state
                case "--device-sdk": System.setProperty("start.deviceSdk", args[++from]); break; // the Android version the device reports
                case "--apm-off": System.setProperty("standin.apmOff", args[++from]); break; // APM modules the heartbeat switches off
                case "--apm-down": System.setProperty("standin.apmDown", "true"); break; // the APM collector refuses uploads
                case "--upgrade": System.setProperty("standin.upgrade", args[++from]); break; // the upgrade server offers this version code
                case "--feedback-config": System.setProperty("standin.feedbackConfig", args[++from]); break; // the feedback service's UI config
                case "--publish-fail": System.setProperty("standin.publishFail", "true"); break; // the RTC server refuses publishing
                case "--publish-degrade": System.setProperty("standin.publishDegrade", "true"); break; // it sends publishing to RTMP
                default: throw new IllegalArgumentException("unknown option " + args[from]);
            }
        }
        // The remaining arguments, one step each, are joined by newlines into the property start()
        // reads.
        System.setProperty("start.steps", String.join("\n", Arrays.copyOfRange(args, from, args.length)));
        // Running the class through JUnitCore lets RobolectricTestRunner build the Android
        // environment before start() runs. Any failure makes the exit status 1.
        List<Failure> failures = new JUnitCore().run(StartApp.class).getFailures();
        failures.forEach(f -> System.err.println(f.getTrace()));
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void start() {
        // Boot output is printed before any step.
        System.out.println(boot(new File(System.getProperty("start.out", "out"))));
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step); // before the step: what its code prints comes under it
                // After the app has ended, each remaining step prints that it was not run.
                System.out.println(ended ? "not run: the app ended" : run(step) + "\n" + screen());
            }
        }
    }

    /** An activity on the stack, and the request code its starter waits on (-1: none). */
    private static class Screen {
        /**
         * The controller drives the activity's lifecycle for launch, toFront and close.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * close() delivers a result to the screen below only when this is 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private Application app;
    /** The last screen outside the app started for a result, and the screen that waits on it. */
    private Intent outside;
    /**
     * The activity that was on top when the outside screen was started; answer() delivers the
     * result to it.
     */
    private Activity asker;
    private ReactApplicationContext react;
    /**
     * Keyed by getName(), the name that call() steps use. The LinkedHashMap keeps creation order
     * for the list boot prints.
     */
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final List<String> cameBack = new ArrayList<>();
    /** The last text message each number got. */
    private final Map<String, String> textMessages = new HashMap<>();
    /**
     * The launcher activity's shadow, where settle() looks for activities started for a result. It
     * is null during boot's first launch, which is why that launch isn't reported as "opened".
     */
    private ShadowActivity starts;
    /**
     * The toast already reported, compared by identity, so each toast is told once.
     */
    private Toast toastSeen;
    /**
     * Counts the messages already told for each Flutter screen's list. The map is keyed by
     * identity because a list's equality and hash change as it grows, and equal lists of two
     * screens must stay apart.
     */
    private final Map<List<BinaryMessenger.Sent>, Integer> sentSeen = new java.util.IdentityHashMap<>();
    private File out;
    private int shots;
    /** The app's RxJava io work, run here so that a step waits for it. */
    private final ExecutorService ioPool = java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "start io");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Counts io tasks submitted but not finished; settle() treats a count above zero as work still
     * moving.
     */
    private final java.util.concurrent.atomic.AtomicInteger ioPending = new java.util.concurrent.atomic.AtomicInteger();
    /** Whether the app has ended: its main thread died of an uncaught exception. */
    private boolean ended;

    /** Starts the app and its stand-in servers, and opens the launcher's screen; out: PNG folder or null. */
    public String boot(File out) {
        this.out = out;
        app = RuntimeEnvironment.getApplication();
        // Every io scheduler RxJava asks for becomes one that counts each task and runs it on
        // ioPool. The count drops in finally, so a task that throws still counts down.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.from(work -> {
            ioPending.incrementAndGet();
            ioPool.execute(() -> {
                try {
                    work.run();
                } finally {
                    ioPending.decrementAndGet();
                }
            });
        }));
        react = reactInstance();
        // Creates the app package's modules against the start's React context and initialises each
        // one. A later module with the same name replaces an earlier one in the map.
        for (NativeModule module : ReactUtils.getPackageManger().createNativeModules(react)) {
            modules.put(module.getName(), module);
            module.initialize();
        }
        // The launcher screen opens with request code -1, so it waits on no result.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // Set only after the first launch, which therefore isn't reported.
        starts = shadowOf(top());
        settle();
        StringBuilder heard = new StringBuilder();
        // Drains what the servers heard during boot and puts it ahead of the boot report.
        for (String line; (line = StandIns.heard.poll()) != null; ) heard.append("server: ").append(line).append('\n');
        return heard + "app: " + app.getClass().getName() + "\nReact Native modules: " + modules.keySet() + "\n" + screen();
    }

    /** Runs one step and gives what came back. */
    public String run(String step) {
        try {
            // Texts are substituted first, so {sms:N} can appear anywhere in the step before it is
            // split.
            step = texted(step);
            // The split yields at most three words, so the third keeps its spaces: "type
            // search_edit pow wow" types "pow wow".
            String[] words = step.trim().split("\\s+", 3);
            switch (words[0]) {
                case "idle": idle(); break;
                case "back": back(); break;
                // click, open, pick, push, tap and room take everything after their keyword,
                // spaces and quotes included.
                case "click": click(step.trim().substring(5).trim()); break;
                case "type": type(view(words[1]), words.length > 2 ? words[2] : ""); break;
                case "slide": slide(words[1], Integer.parseInt(words[2].trim())); break;
                case "open": open(step.trim().substring(4).trim()); break;
                case "allow": case "deny": permissions(words[0].equals("allow")); break;
                case "pick": answer(Activity.RESULT_OK, picked(new File(step.trim().substring(4).trim()))); break;
                case "cancel": answer(Activity.RESULT_CANCELED, null); break;
                case "flutter": said(flutter(words[1], words.length > 2 ? words[2] : "{}")); break;
                case "captcha": captcha(words.length > 1 ? words[1] : ""); break;
                case "push": push(step.trim().substring(4).trim()); break;
                case "tap": tap(step.trim().substring(3).trim()); break;
                case "reply": serviceReply(words[1], words.length > 2 ? words[2] : ""); break;
                case "network": network(words[1].equals("on")); break;
                case "api": StandIns.api.down = words[1].equals("down"); break;
                case "room": room(step.trim().substring(4).trim()); break;
                // Any other step is read as a React Native call, Module.method(args).
                default: call(step.trim());
            }
        } catch (Throwable e) {
            threw(e);
        }
        try {
            if (!ended) settle();
            // After settling, one more settle runs when a capturing camera delivers a frame, so
            // the work on that frame is reported with the step.
            if (!ended && org.webrtc.Camera1Enumerator.captureFrames()) settle(); // a capturing camera's next frame
        } catch (Throwable e) {
            threw(e);
        }
        // What the step showed and sent is reported after settling, so late toasts, Dart messages,
        // server lines and texts are included.
        shown();
        for (String line; (line = StandIns.heard.poll()) != null; ) said("server: " + line);
        // Each text is reported and also kept in textMessages, so a later step can read it through
        // {sms:N}.
        for (String[] text; (text = StandIns.texts.poll()) != null; textMessages.put(text[0], text[1])) said("sms to " + text[0] + ": " + text[1]);
        String said = cameBack.isEmpty() ? "came back: nothing" : String.join("\n", cameBack);
        // Cleared, so each step reports only what came back during it.
        cameBack.clear();
        return said;
    }

    private void said(String what) {
        cameBack.add(what);
    }

    /**
     * What a step threw: the step's own mistake (a missing view, a bad argument) is told; what the app's code threw
     * on its main thread (a click's listener, a posted runnable, a module's method) goes to the thread's
     * uncaught-exception handler as on a device, after which the app has ended.
     */
    private void threw(Throwable e) {
        // Reflection wraps an invoked method's exception in InvocationTargetException; it is
        // unwrapped once so the app's own exception is judged.
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        // A step's own mistake is reported, and the app goes on.
        if (!appThrew(cause)) {
            said("threw: " + cause);
            return;
        }
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // With no handler of its own, getUncaughtExceptionHandler returns the thread's
        // ThreadGroup. Then the default handler is named instead, with its @hash removed so the
        // output stays the same between runs.
        said("uncaught on thread " + main.getName() + ": " + cause + "\nhanded to " + (handler == main.getThreadGroup()
                ? String.valueOf(Thread.getDefaultUncaughtExceptionHandler()).replaceFirst("@.*", "") : handler));
        // The handler runs as on a device; setting ended afterwards stops every later step and
        // screen report.
        handler.uncaughtException(main, cause);
        ended = true;
        said("the app ended: its main thread died");
    }

    /** Whether the app's code (its classes and libraries; not the start, the JDK, Android or Robolectric) threw it or let it through. */
    private static boolean appThrew(Throwable e) {
        // The innermost frame outside the platform packages decides. A frame of StartApp or its
        // nested classes, matched by name prefix, means the step threw; any other frame means the
        // app did. For example, a NullPointerException thrown in android.widget code called from
        // an app listener reaches the listener's frame first, so it counts as the app's. A stack
        // of platform frames only gives false.
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith(StartApp.class.getName())) return false;
            if (!frame.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|dalvik|libcore|org\\.json|org\\.robolectric)\\..*")) {
                return true;
            }
        }
        return false;
    }

    /** A React Native call as JS makes it: Module.method(JSON arguments); a trailing Promise/Callback is ours. */
    private void call(String step) throws Exception {
        Matcher m = CALL.matcher(step);
        if (!m.matches()) throw new IllegalArgumentException("not a step: " + step);
        NativeModule module = modules.get(m.group(1));
        if (module == null) throw new IllegalArgumentException("no native module " + m.group(1));
        Method method = null;
        // Searches from the module's class up through its superclasses; the nearest class
        // declaring a @ReactMethod of that name wins.
        for (Class<?> c = module.getClass(); c != null && method == null; c = c.getSuperclass()) {
            for (Method each : c.getDeclaredMethods()) {
                if (each.getName().equals(m.group(2)) && each.isAnnotationPresent(ReactMethod.class)) method = each;
            }
        }
        if (method == null) throw new IllegalArgumentException("no @ReactMethod " + m.group(2) + " in " + m.group(1));
        String name = m.group(1) + "." + m.group(2);
        // The arguments are wrapped in brackets and parsed as a JSON array: "7" becomes [7], and
        // an empty argument list becomes []. No Context is passed to React methods.
        Object[] args = arguments(method.getParameterTypes(), new JSONArray("[" + m.group(3) + "]"), null, name);
        // Lets non-public methods be invoked.
        method.setAccessible(true);
        Object returned = method.invoke(module, args);
        // Void methods report only through their Promise or Callbacks.
        if (method.getReturnType() != void.class) said(name + " returned: " + json(returned));
    }

    /** JSON arguments in order, the start's Promise/Callbacks after them, the top screen for a leading Context. */
    private Object[] arguments(Class<?>[] types, JSONArray json, Context context, String name) throws Exception {
        Object[] args = new Object[types.length];
        // next counts the JSON values taken; callbacks numbers the Callback parameters from 1.
        int next = 0, callbacks = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                // Resolving prints the first argument as JSON; the null reject callback is never
                // reached, because reject is overridden below.
                args[i] = new PromiseImpl(a -> said(name + " resolved: " + json(a[0])), null) {
                    // React Native's own reject builds a native map; the code and message are what JS gets
                    @Override
                    public void reject(String code, String message, Throwable e, WritableMap userInfo) {
                        said(name + " rejected: " + json(Arrays.asList(code, message)));
                    }
                };
            } else if (types[i] == Callback.class) {
                // Each Callback keeps its own number, so a method taking a success and a failure
                // callback reports them as 1 and 2.
                int number = ++callbacks;
                args[i] = (Callback) a -> said(name + " callback " + number + " got: " + json(Arrays.asList(a)));
            } else if (i == 0 && context != null && Context.class.isAssignableFrom(types[i])) {
                args[i] = context;
            } else {
                // JSONArray.opt gives null past the end of the array.
                args[i] = value(types[i], json.opt(next++));
            }
        }
        // Catches extra JSON values: a method taking one String and a Promise, given two values,
        // throws "takes 1 arguments".
        if (next != json.length()) throw new IllegalArgumentException(name + " takes " + next + " arguments");
        return args;
    }

    private static Object value(Class<?> type, Object json) throws Exception {
        Object v = js(json);
        // Numbers are narrowed to the parameter's type: 1.5 becomes 1.5f for a float, and 7
        // becomes 7L for a long. A non-number given for a numeric parameter throws
        // ClassCastException.
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        return v;
    }

    /** JSON as the bridge hands it to Java: objects as ReadableMap, arrays as ReadableArray. */
    private static Object js(Object json) throws Exception {
        if (json instanceof JSONObject) {
            List<Object> keysAndValues = new ArrayList<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                keysAndValues.add(key);
                keysAndValues.add(js(((JSONObject) json).get(key)));
            }
            // JavaOnlyMap.of takes keys and values alternately, so the list interleaves them in
            // the object's key order.
            return JavaOnlyMap.of(keysAndValues.toArray());
        }
        if (json instanceof JSONArray) {
            Object[] items = new Object[((JSONArray) json).length()];
            for (int i = 0; i < items.length; i++) items[i] = js(((JSONArray) json).get(i));
            return JavaOnlyArray.of(items);
        }
        // JSON null becomes Java null; strings, numbers and booleans pass through unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    static String json(Object v) {
        // Bridge maps and arrays are turned into plain collections, so JSONObject.wrap can render
        // them.
        if (v instanceof ReadableMap) v = ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) v = ((ReadableArray) v).toArrayList();
        // Strings are quoted, and everything else goes through wrap: null renders as "null", and a
        // list renders as ["1003","url is empty"].
        String json = v instanceof String ? JSONObject.quote((String) v) : String.valueOf(JSONObject.wrap(v));
        return json.replace("\\/", "/");
    }

    /** Types into a text field, or turns a number picker's wheel to a value (a shown name or a number) as a user's scroll does. */
    private static void type(View view, String text) {
        // A view that isn't a NumberPicker must be a TextView, or the cast throws.
        if (!(view instanceof android.widget.NumberPicker)) {
            ((TextView) view).setText(text);
            return;
        }
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) view;
        // named is the text's index among the displayed values, or -1 when there are none or the
        // text isn't one of them. With displayed values ["Jan","Feb"] and minimum 1, "Feb" gives
        // the value 2; with no displayed values, "5" gives 5.
        int old = wheel.getValue(), named = wheel.getDisplayedValues() == null ? -1 : Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        wheel.setValue(named >= 0 ? wheel.getMinValue() + named : Integer.parseInt(text));
        android.widget.NumberPicker.OnValueChangeListener changed = shadowOf(wheel).getOnValueChangeListener();
        // setValue doesn't call the listener, so it is called here, and only when the value
        // changed, as a scroll to the same value wouldn't fire it.
        if (wheel.getValue() != old && changed != null) changed.onValueChange(wheel, old, wheel.getValue());
    }

    /** A deep link, or Class.staticEntry(JSON arguments) whose Intent is started from the top screen. */
    private void open(String target) throws Exception {
        Matcher m = CALL.matcher(target);
        // A target not shaped like Class.method(args) is treated as a URI, sent as a browsable
        // VIEW intent like a link tapped in a browser.
        if (!m.matches()) {
            launch(new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
            return;
        }
        Class<?> type = findClass(m.group(1));
        JSONArray json = new JSONArray("[" + m.group(3) + "]");
        Activity top = top();
        for (Method method : type.getDeclaredMethods()) {
            // A leading Context parameter is filled from the top screen and doesn't count. For
            // example, getIntent(Context, int) given "3" takes one value and matches.
            int given = method.getParameterCount() - (method.getParameterCount() > 0
                    && Context.class.isAssignableFrom(method.getParameterTypes()[0]) ? 1 : 0);
            // The first static method with this name and this count of values wins.
            if (method.getName().equals(m.group(2)) && Modifier.isStatic(method.getModifiers()) && given == json.length()) {
                method.setAccessible(true);
                Object returned = method.invoke(null, arguments(method.getParameterTypes(), json, top, target));
                // A returned Intent is started for a result, with request code 1, from the top
                // screen; settle() then launches it.
                if (returned instanceof Intent) top.startActivityForResult((Intent) returned, 1);
                else if (method.getReturnType() != void.class) said(target + " returned: " + json(returned));
                return;
            }
        }
        throw new IllegalArgumentException("no static " + m.group(2) + " taking " + json.length() + " arguments in " + type.getName());
    }

    /** A class by its name, or by its simple name among the built classes. */
    private Class<?> findClass(String name) throws Exception {
        // A dotted name is loaded as given.
        if (name.contains(".")) return Class.forName(name);
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Paths.get(entry);
            // Only class-path directories are searched; jars are skipped.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                Optional<Path> found = files.filter(p -> p.getFileName().toString().equals(name + ".class")).findFirst();
                if (found.isPresent()) {
                    String file = root.relativize(found.get()).toString();
                    // The path relative to the class-path root, without ".class" (six characters)
                    // and with separators turned to dots, is the class name:
                    // com/ixvivex/start/NetworkExample.class gives
                    // com.ixvivex.start.NetworkExample.
                    return Class.forName(file.substring(0, file.length() - 6).replace(File.separatorChar, '.'));
                }
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * A Flutter message as Dart sends it on the open Flutter screen's channel (its entrypoint + "Data"):
     * {"method": method, ...the JSON object's members}; "plugin METHOD JSON" is a method call on the
     * screen plugin's channel instead. Gives the reply, bytes as UTF-8 text.
     */
    private String flutter(String method, String json) throws Exception {
        // Flutter steps need a FlutterActivity on top.
        if (!(top() instanceof FlutterActivity)) throw new IllegalStateException("no Flutter screen is open");
        FlutterActivity screen = (FlutterActivity) top();
        BinaryMessenger messenger = screen.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        List<Object> replies = new ArrayList<>();
        if (method.equals("plugin")) {
            // "plugin pushPage" gives the method pushPage with null arguments; any text after the
            // method name is parsed as its JSON arguments.
            String[] call = json.split("\\s+", 2);
            Object arguments = dart(new JSONTokener(call.length > 1 ? call[1] : "null").nextValue());
            messenger.sendFromDart(BaseFlutterPlugin.CHANNEL, new MethodCall(call[0], arguments), replies::add);
        } else {
            @SuppressWarnings("unchecked")
            Map<String, Object> message = (Map<String, Object>) dart(new JSONObject(json));
            // Put after parsing, so it overrides any "method" member in the JSON.
            message.put("method", method);
            messenger.sendFromDart(screen.getDartEntrypointFunctionName() + "Data", message, replies::add);
        }
        // Settling before the replies are read lets replies sent later by posted work count.
        settle();
        if (replies.isEmpty()) return "no reply";
        Object reply = replies.get(0);
        // Only the first reply is reported.
        return "reply: " + (reply instanceof byte[] ? new String((byte[]) reply, StandardCharsets.UTF_8) : json(reply));
    }

    /** JSON as Flutter's standard codec hands it to Java: objects as HashMap, arrays as ArrayList. */
    private static Object dart(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, dart(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(dart(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** Tells what the step showed besides the screen: the toast, and the messages sent to Dart. */
    private void shown() {
        Toast toast = ShadowToast.getLatestToast();
        // Only a toast not yet reported is told; the same text shown again is a new toast and is
        // told again.
        if (toast != null && toast != toastSeen) {
            toastSeen = toast;
            List<String> texts = new ArrayList<>();
            // A text toast has no view, so its text comes from ShadowToast; a custom toast's texts
            // and images are read from its view.
            if (toast.getView() == null) texts.add(json(ShadowToast.getTextOfLatestToast()));
            else texts(toast.getView(), texts);
            said("toast: " + String.join(", ", texts) + images(toast.getView()));
        }
        // Every Flutter screen on the stack is checked, not only the top one, so messages sent to
        // a screen below are reported too.
        for (Screen screen : screens) {
            if (!(screen.controller.get() instanceof FlutterActivity)) continue;
            List<BinaryMessenger.Sent> sent = ((FlutterActivity) screen.controller.get()).getFlutterEngine()
                    .getDartExecutor().getBinaryMessenger().sentToDart();
            // Starts after the messages already told for this screen.
            for (int i = sentSeen.getOrDefault(sent, 0); i < sent.size(); i++) {
                said("sent to Dart on " + sent.get(i).channel + ": " + json(sent.get(i).message));
            }
            sentSeen.put(sent, sent.size());
        }
    }

    /** The resource names of the images a view shows. */
    private String images(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable not created from a resource has id 0 and is left out.
            return id > 0 ? " (image " + app.getResources().getResourceEntryName(id) + ")" : "";
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.append(images(((ViewGroup) view).getChildAt(i)));
        }
        return names.toString();
    }

    private void back() {
        // One back step closes only the foremost thing: a popup first, then a dialog, then the top
        // screen.
        Dialog dialog = dialog();
        if (popup() != null) popup().dismiss();
        else if (dialog != null) dialog.onBackPressed();
        else if (top() != null) top().onBackPressed();
    }

    /**
     * A finger's tap on a view by id ("ID N": the N-th one on the screen, a list's item), or "TEXT" on the shown text: on its row or its
     * first clickable parent; not on a hidden or disabled one.
     */
    private void click(String target) throws Exception {
        String[] idAndNth = target.split("\\s+");
        View view;
        if (target.startsWith("\"")) {
            // A quoted target is parsed as a JSON string, so escapes work, and it must equal a
            // TextView's whole text.
            String text = (String) new JSONTokener(target).nextValue();
            view = find(root(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        } else if (idAndNth.length > 1) {
            int id = view(idAndNth[0]).getId();
            int[] n = {Integer.parseInt(idAndNth[1])};
            // n counts down over the views with this id that show on screen; the N-th, counted
            // from 1, brings it to zero. "item 2" skips the first such view.
            view = find(root(), v -> v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect()) && --n[0] == 0); // on the screen
        } else {
            view = view(target);
        }
        if (view == null) throw new IllegalArgumentException("no " + target + " shown");
        // Kept, because the loop below climbs from the view to its parents.
        View tapped = view; // by id, a view that is not clickable taps its row or clickable parent too, else itself
        // Every ancestor passed must be shown and enabled. The first clickable one takes the tap,
        // and a non-clickable child of an AdapterView becomes an item click at its position.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (!view.isShown()) throw new IllegalStateException(target + " is not shown");
            if (!view.isEnabled()) throw new IllegalStateException(target + " is disabled");
            if (view.getParent() instanceof AdapterView && !view.isClickable()) { // a clickable row takes the tap itself
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        // When no view on the way up is clickable, a target given by id is clicked itself.
        if (!target.startsWith("\"")) {
            tapped.performClick();
            return;
        }
        // A text target with no clickable ancestor is tapped by position, at the centre of the
        // text's visible rect, on the topmost clickable view there, such as a button the label is
        // drawn over. When there is no such view, nothing happens.
        android.graphics.Rect word = new android.graphics.Rect(); // a finger on the word lands on the button under it
        tapped.getGlobalVisibleRect(word);
        View under = under(root(), word.centerX(), word.centerY());
        if (under == null) return;
        if (!under.isEnabled()) throw new IllegalStateException(target + " is disabled");
        under.performClick();
    }

    /** The topmost shown clickable view under a point of the screen. */
    private static View under(View view, int x, int y) {
        android.graphics.Rect bounds = new android.graphics.Rect();
        // A view that isn't visible, or whose visible rect misses the point, hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) return null;
        // Children are tried from last to first, since later children draw on top; the view itself
        // counts only when no child qualifies and it is clickable.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = under(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) return found;
        }
        return view.isClickable() ? view : null;
    }

    /** The first view, in the screen's order, that is wanted; none inside a hidden one. */
    private static View find(View view, Predicate<View> wanted) {
        // Searches depth first in drawing order; a view that isn't VISIBLE hides its whole
        // subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    private View view(String idName) {
        // "package:name" names an id of another package; a bare name is looked up among the app's
        // ids.
        String[] parts = idName.contains(":") ? idName.split(":", 2) : new String[]{app.getPackageName(), idName};
        int id = app.getResources().getIdentifier(parts[1], "id", parts[0]);
        // Found under root(): the popup, else the dialog, else the top screen.
        View view = id == 0 || root() == null ? null : root().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on the screen");
        return view;
    }

    /** Starts an intent as Android would: an activity of the app is put on top, anything else is told. */
    private void launch(Intent intent, int requestCode) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to nothing or to another package is only reported. When it was
        // started for a result, it is kept as outside, with the top screen as the one that asked,
        // until a pick, cancel, allow or deny answers it.
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            said("opened outside the app: " + describe(intent) + (requestCode >= 0 ? " for result " + requestCode : ""));
            if (requestCode >= 0) {
                outside = intent;
                asker = top();
            }
            return;
        }
        // Single-instance launch modes reuse an open activity instead of creating a new one.
        if (toFront(info.activityInfo, intent)) return;
        Screen below = screens.peek();
        // The lifecycle order follows Android: the old screen pauses, the new one is created and
        // resumed by setup(), and then the old one stops.
        if (below != null) below.controller.pause();
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
            // Nothing is reported during boot's first launch, while starts is still null.
            if (starts != null) said("opened " + describe(intent).trim() + (requestCode >= 0 ? " for result " + requestCode : ""));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) below.controller.stop();
    }

    /** Answers the permission dialog as the system does: the permissions' state, then the asker's result. */
    private void permissions(boolean allow) {
        // Only the intent Activity.requestPermissions sends can be answered this way.
        if (outside == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(outside.getAction())) {
            throw new IllegalStateException("no permission request is showing");
        }
        String[] names = outside.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        if (allow) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        // All the asked permissions are granted or denied alike, with one result for each name,
        // delivered as the system's answer to the asker.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        answer(Activity.RESULT_OK, new Intent(outside.getAction())
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** A picture as the gallery or camera gives it back: written to the camera's EXTRA_OUTPUT, else its file URI. */
    private Intent picked(File file) throws Exception {
        if (!file.isFile()) throw new IllegalArgumentException("no picture " + file);
        // The camera's EXTRA_OUTPUT decides the form: with it, the picture is copied there and the
        // answer carries no data; without it, or with nothing waiting, the answer's data is the
        // file's URI, as a gallery gives.
        Uri output = outside == null ? null : outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) return new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        try (OutputStream stream = app.getContentResolver().openOutputStream(output)) {
            Files.copy(file.toPath(), stream);
        }
        return new Intent();
    }

    /** Answers the screen outside the app that waits for a result, as that app would. */
    private void answer(int resultCode, Intent data) {
        if (outside == null) throw new IllegalStateException("no screen outside the app waits for an answer");
        Intent asked = outside;
        // Cleared before delivering, so the asker's result handler may start another screen for a
        // result.
        outside = null;
        shadowOf(asker).receiveResult(asked, resultCode, data);
    }

    /** The captcha page the code opened last (Verify is one per process, so kept for every app of this JVM), and its text as the start's WebView loaded it. */
    private static Object captchaOpened;
    private String captchaText = "";

    /**
     * Loads a captcha page the code opened as the WebView does, from its host (the stand-in), then does
     * what its script does on load: create and show through the JS bridge. A page not answered in 11 s
     * is left loading (the code's own timeout is 10 s).
     */
    private boolean captchaPage() {
        VerifyDialog opened;
        try {
            Field field = Verify.class.getDeclaredField("dialog");
            field.setAccessible(true);
            // Reads the Verify singleton's current dialog through its private field.
            opened = (VerifyDialog) field.get(Verify.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // No dialog, or the one already handled, means there is nothing to load.
        if (opened == null || opened == captchaOpened) return false;
        // Marked as handled before loading, so a load that fails is never tried again.
        captchaOpened = opened;
        WebView web = opened.getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        try (okhttp3.Response page = new okhttp3.OkHttpClient.Builder().readTimeout(11, java.util.concurrent.TimeUnit.SECONDS)
                .build().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            captchaText = page.body().string();
        } catch (java.io.IOException e) {
            // When the page fails or times out, it stays loading: the page never finishes and the
            // bridge isn't called. It still counts as movement, so settle() runs one more pass.
            return true;
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JDJRCaptcha");
        bridge.create();
        bridge.show();
        // true tells settle() that the page's load moved work, so it loops again.
        return true;
    }

    /**
     * Answers the captcha page that shows as its script does when the user types its challenge (ok) or
     * a wrong answer (fail): the page's verify request to its host, then the host's answer through the
     * JS bridge, as a result (vt) or an error.
     */
    private void captcha(String how) throws Exception {
        if (!(dialog() instanceof VerifyDialog)) throw new IllegalStateException("no captcha page is showing");
        if (!how.equals("ok") && !how.equals("fail")) throw new IllegalArgumentException("captcha ok or captcha fail");
        WebView web = ((VerifyDialog) dialog()).getWebView();
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        Matcher challenge = Pattern.compile("id=\"challenge\">(\\w+)<").matcher(captchaText);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(captchaText);
        if (!action.find()) throw new IllegalStateException("the captcha page has no form");
        // The form sends the page's sid and an answer: the page's challenge text for ok, or empty
        // for fail or when the page shows no challenge.
        String form = "sid=" + Uri.encode(page.getQueryParameter("sid"))
                + "&answer=" + (how.equals("ok") && challenge.find() ? challenge.group(1) : "");
        okhttp3.Request verify = new okhttp3.Request.Builder().url(page.buildUpon().encodedPath(action.group(1)).clearQuery().build().toString())
                .post(okhttp3.RequestBody.create(form, okhttp3.MediaType.get("application/x-www-form-urlencoded"))).build();
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(verify).execute()) {
            String json = reply.body().string();
            JSInterface bridge = (JSInterface) shadowOf(web).getJavascriptInterface("JDJRCaptcha");
            // A reply carrying "vt" is passed to the bridge as a result; any other reply is passed
            // as an error.
            if (new JSONObject(json).has("vt")) bridge.verifyResult(json);
            else bridge.verifyError(json);
        }
    }

    /**
     * The React instance, as the host reaches it: its JS side is the start, which tells what native code
     * emits to JS listeners; its modules are initialised, and the React host makes itself current on resume.
     */
    private ReactApplicationContext reactInstance() {
        ReactApplicationContext instance = new ReactApplicationContext(app) {
            @Override
            public boolean hasActiveCatalystInstance() {
                // Reports an active instance, so the modules act as if JS were running.
                return true;
            }

            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> module) {
                // Each JS module is a proxy that reports every call and returns null. emit is told
                // as its event name and payload; any other method is told as Module.method with
                // its arguments.
                return module.cast(Proxy.newProxyInstance(module.getClassLoader(), new Class<?>[]{module}, (proxy, method, args) -> {
                    said("emitted to JS: " + (method.getName().equals("emit") ? args[0] + " " + json(args[1])
                            : module.getSimpleName() + "." + method.getName() + " " + json(Arrays.asList(args))));
                    return null;
                }));
            }
        };
        // Makes this context the one ReactUtils hands to the app's code.
        ReactUtils.setReactContext(instance);
        return instance;
    }

    /**
     * A push message as the device's push service delivers it to what the manifest declares: its data
     * as the extras of a broadcast to the push SDK's receiver, whose service Android then starts.
     */
    private void push(String json) throws Exception {
        // The message goes out as a broadcast to the app's package, with the data as its extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtras(extras(json)));
        ShadowLooper.idleMainLooper();
        // Robolectric records started services without running them, so each service the app's
        // package started is created and given its start command here, idling after each one;
        // services of other packages are skipped.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ShadowLooper.idleMainLooper()) {
            ResolveInfo info = app.getPackageManager().resolveService(service, 0);
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) continue;
            Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), service).create().startCommand(0, 1);
        }
        settle();
        // The receiver only logs, so its new log lines are what reports the message.
        receiverLogged();
    }

    /** A tap on the message's notification, as the system does it: its target (BridgeActivity) opens with the message's extras. */
    private void tap(String json) throws Exception {
        // Goes through launch, so an activity already open in a single-instance mode may get the
        // tap as a new intent.
        launch(new Intent(app, BridgeActivity.class).putExtras(extras(json)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        settle();
        receiverLogged();
    }

    /** A push message's data: each member a string, as the push service hands it on. */
    private static Bundle extras(String json) throws Exception {
        JSONObject message = new JSONObject(json);
        Bundle extras = new Bundle();
        for (Iterator<String> keys = message.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString turns a non-string member into its text: {"msgType":1} gives the extra
            // "1".
            extras.putString(key, message.getString(key));
        }
        return extras;
    }

    /** How many lines of the app's push receiver (its callbacks only log) were told. */
    private int receiverLines;

    private void receiverLogged() {
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("JDPushReceiver");
        // Only the lines logged since the last report are told.
        for (int i = receiverLines; i < lines.size(); i++) said("JDPushReceiver: " + lines.get(i).msg);
        receiverLines = lines.size();
    }

    /**
     * As Android does for a launch mode that keeps one instance (singleTop on top, singleTask anywhere):
     * the open activity gets the intent as a new intent, the screens above it closed.
     */
    private boolean toFront(ActivityInfo info, Intent intent) {
        // singleTop comes from the manifest or from the intent's flag.
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // Also covers the launch modes numbered after singleTask, such as singleInstance.
        boolean singleTask = info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        Screen open = null;
        // The deque is iterated from the top. Without singleTask only the top screen is checked;
        // with it, the whole stack is searched for the topmost instance of the class.
        for (Screen screen : screens) {
            if (screen.controller.get().getClass().getName().equals(info.name)) open = screen;
            if (open != null || !singleTask) break;
        }
        // A class that is open but launched in neither mode gets a new instance.
        if (open == null || !(singleTop || singleTask)) return false;
        while (screens.peek() != open) {
            // The screens above it are finished and closed in turn, each passing its result down
            // as close() does.
            screens.peek().controller.get().finish();
            close(screens.pop());
        }
        open.controller.newIntent(intent);
        said("new intent to " + info.name + ": " + describe(intent).trim());
        return true;
    }

    /** Waits for the push SDK's requests in flight (one at a time on its thread); true if they left the main looper work. */
    private static boolean pushAnswered() {
        try {
            Field pool = PushShortSocket.class.getDeclaredField("createSocketPool");
            // Submits an empty task and waits for it. The executor runs one task at a time, so the
            // empty task finishes only after the requests queued before it.
            pool.setAccessible(true);
            ((ExecutorService) pool.get(PushShortSocket.getInstance())).submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // True when those requests left work on the main looper, so settle() idles again.
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * What Android does before the app's onCreate and Robolectric doesn't: grants the manifest's install-time
     * permissions and creates its content providers (the Facebook SDK's init); not FileProvider, which caches
     * its roots once per JVM while each test has its own files folder, so it is left to its first use.
     */
    static void installed(Application app) {
        // Grants the two install-time permissions the manifest asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (info.name.equals("androidx.core.content.FileProvider")) continue;
                // Each provider is created with its manifest ProviderInfo.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger's drag of a seek bar to a value: the bar's own touch tracking, start, move (from the user) and end. */
    private void slide(String idName, int progress) throws Exception {
        android.widget.AbsSeekBar bar = (android.widget.AbsSeekBar) view(idName);
        if (!bar.isShown() || !bar.isEnabled()) throw new IllegalStateException(idName + " is not shown or disabled");
        // The seek bar's tracking and internal progress methods aren't public, so they are called
        // by reflection.
        Method start = android.widget.AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
        Method move = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        Method stop = android.widget.AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        for (Method method : new Method[]{start, move, stop}) method.setAccessible(true);
        start.invoke(bar);
        // fromUser is true, so the listener sees a change made by the user.
        move.invoke(bar, progress, true, false);
        stop.invoke(bar);
        // Reports the progress the bar took, which it may have clamped to its range: 150 on a bar
        // with a maximum of 100 reports 100.
        said(idName + " at " + bar.getProgress());
    }

    /** The step with each {sms:NUMBER} replaced by the last text message that number got, as the user reads it. */
    private String texted(String step) {
        Matcher m = Pattern.compile("\\{sms:(\\d+)}").matcher(step);
        StringBuffer read = new StringBuffer();
        while (m.find()) {
            // A number that got no text fails the step before anything runs.
            if (!textMessages.containsKey(m.group(1))) throw new IllegalStateException("no text message to " + m.group(1));
            m.appendReplacement(read, textMessages.get(m.group(1)));
        }
        return m.appendTail(read).toString();
    }

    /** A reply from the feedback service's side to the feedback with this id. */
    private void serviceReply(String feedbackId, String text) {
        said("feedback service replied: " + StandIns.feedback.reply(feedbackId, text));
    }

    /**
     * The device's network goes (off) or comes back (on) as Android reports it: the connectivity state and
     * the connectivity broadcast. Meanwhile the stand-in servers can't be reached.
     */
    private void network(boolean on) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager shadow = shadowOf(manager);
        // The first "off" saves every network's info, and the active one under -1, before marking
        // all of them disconnected. Another "off" while the network is off changes nothing saved;
        // "on" restores the saved state and clears it.
        if (!on && networks.isEmpty()) {
            networks.put(-1, manager.getActiveNetworkInfo());
            for (android.net.NetworkInfo info : manager.getAllNetworkInfo()) {
                networks.put(info.getType(), info);
                shadow.setNetworkInfo(info.getType(), org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, android.net.NetworkInfo.State.DISCONNECTED));
            }
            shadow.setActiveNetworkInfo(null);
        } else if (on && !networks.isEmpty()) {
            for (Map.Entry<Integer, android.net.NetworkInfo> e : networks.entrySet()) {
                if (e.getKey() >= 0) shadow.setNetworkInfo(e.getKey(), e.getValue());
            }
            shadow.setActiveNetworkInfo(networks.get(-1));
            networks.clear();
        }
        // The API stays down after the network returns when --api-down was given.
        StandIns.api.down = !on || Boolean.getBoolean("standin.apiDown");
        StandIns.rtc.offline(!on);
        // Receivers registered for the connectivity broadcast are told, so they check the state
        // again.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The device's networks (and the active one, at -1) while they are off. */
    private final Map<Integer, android.net.NetworkInfo> networks = new HashMap<>();

    /**
     * A viewer's or the platform's message for the live room, {"type": ..., body fields}, that the room's
     * server (its stand-in) sends the anchor; waits up to 2 s for the app's socket to hand it on (the start listens
     * after the app, so the app has handed it to its main thread by then).
     */
    private void room(String json) throws InterruptedException {
        // The listener is added once, at the first room step, to the manager's current instance.
        // The list is copy-on-write because the socket's thread adds packets while this thread
        // reads them.
        if (roomHeard == null) {
            roomHeard = new java.util.concurrent.CopyOnWriteArrayList<>();
            WebSocketManager.getInstance().addEventListener(new EventListener() {
                @Override public void onConnected() {}
                @Override public void onStreamError(int state, String msg) {}
                @Override public void onClosed(int state, String msg) {}
                @Override public void onPacketReceived(String packet) {
                    roomHeard.add(packet);
                }
            });
        }
        // take gives the message an id; the loop waits up to 200 × 10 ms = 2 s for a packet
        // containing it. Running out of time isn't an error.
        String id = StandIns.room.take(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        for (int i = 0; i < 200 && roomHeard.stream().noneMatch(packet -> packet.contains(id)); i++) Thread.sleep(10);
    }

    /** What the room's socket received since the first room step. */
    private List<String> roomHeard;

    /** Runs the main looper, starts what was started and closes what finished, until nothing moves. */
    private void settle() {
        // Runs passes until a whole pass moves nothing.
        for (boolean moved = true; moved; ) {
            ShadowLooper.idleMainLooper();
            while (pushAnswered()) ShadowLooper.idleMainLooper(); // the push SDK's requests in flight finish
            // the app's work in flight (network_common's OkHttp calls, RxJava io, the room's socket connecting, the top screen's
            // loaders, the AR SDK's requests) finishes first
            Dispatcher calls = OKHttpManagement.client.dispatcher();
            WebSocketManager socket = WebSocketManager.getInstance();
            // Work still moves while OkHttp calls or io tasks are in flight, while the AR SDK is
            // busy, while the room socket connects to a configured url, while the top screen's
            // loaders run, while a requesting thread may be answering, or while the main looper
            // has work.
            moved = calls.runningCallsCount() + calls.queuedCallsCount() + ioPending.get() > 0 || com.jd.arbusiness.ArSdkManager.busy()
                    || socket.getStatus() == State.STATUS_INIT && socket.getConfig().getValue(IMConfig.PARAM_WS_URL) != null
                    || top() instanceof FragmentActivity && LoaderManager.getInstance((FragmentActivity) top()).hasRunningLoaders()
                    || answering() || !shadowOf(Looper.getMainLooper()).isIdle(); // and what that work handed the main thread
            // A 5 ms pause before the next pass lets the other threads progress.
            if (moved) LockSupport.parkNanos(5_000_000);
            moved |= captchaPage();
            Screen top = screens.peek();
            // Only the top screen is checked in each pass; once it closes, the next pass checks
            // the new top.
            if (top != null && top.controller.get().isFinishing()) {
                close(screens.pop());
                moved = true;
            }
            // Activities the app started for a result are launched here with their request codes,
            // one per pass.
            ShadowActivity.IntentForResult started = starts == null ? null : starts.getNextStartedActivityForResult();
            if (started != null) {
                launch(started.intent, started.requestCode);
                moved = true;
            }
        }
    }

    /** Of each requesting thread seen reading: the stand-in answers sent then, and since when (ms). */
    private final Map<Thread, long[]> reading = new HashMap<>();

    /**
     * Whether a thread that made a request may still be handing its answer on: it runs Java code or waits for
     * a lock, or it reads (a native call) within half a second of a stand-in's answer or of starting to read.
     * A waiting thread is at rest, as is one that reads longer (a socket left open, the room's).
     */
    private boolean answering() {
        // answered changes with each answer the HTTP server sends; a change restarts a reading
        // thread's half second.
        long now = java.time.Instant.now().toEpochMilli(), answered = standin.StandInHttpServer.answered.get();
        boolean busy = false;
        for (Thread thread : requesting) {
            StackTraceElement[] stack = thread.getStackTrace();
            Thread.State state = thread.getState();
            boolean reads = state == Thread.State.RUNNABLE && stack.length > 0 && stack[0].isNativeMethod();
            // Ended threads are dropped. Removing from a ConcurrentHashMap key set while iterating
            // it is allowed, since its iterator is weakly consistent.
            if (state == Thread.State.TERMINATED) requesting.remove(thread);
            if (!reads) reading.remove(thread);
            // The current thread, and threads that are waiting, sleeping or not started, are at
            // rest.
            if (thread == Thread.currentThread() || state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) continue;
            long[] since = reads ? reading.get(thread) : null;
            if (reads && (since == null || since[0] != answered)) reading.put(thread, since = new long[]{answered, now});
            // A thread running Java code or waiting for a lock is busy. A thread reading counts as
            // busy until 500 ms have passed since its entry began. For example, a thread reading
            // since t=1000 is busy at 1400 and at rest at 1600; an answer sent at 1550 starts a
            // new entry from the moment it is seen.
            busy |= !reads || now - since[1] < 500;
        }
        return busy;
    }

    private void close(Screen closed) {
        Activity activity = closed.controller.get();
        // The result is read before the activity is destroyed.
        int resultCode = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        closed.controller.pause().stop().destroy();
        Screen below = screens.peek();
        if (below == null) return;
        // The screen below restarts and then gets the result, before it resumes, the order in
        // which Android delivers onActivityResult.
        below.controller.restart();
        if (closed.requestCode >= 0) {
            // Results read as the code, for example -1 for RESULT_OK, then the returned data's
            // contents.
            said(activity.getClass().getSimpleName() + " gave back: result " + resultCode
                    + (data == null ? "" : describe(data)));
            // The closed activity's intent stands for the request, so the result finds the caller
            // that started it.
            shadowOf(below.controller.get()).receiveResult(activity.getIntent(), resultCode, data); // to the fragment that asked, if one did
        }
        below.controller.resume();
    }

    /** Waits until the loopers have had nothing to do for half a second; delayed work due within 10 s runs. */
    private void idle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Only delayed work due within 10 s of idle's start is run.
        long until = SystemClock.uptimeMillis() + 10_000;
        // idle ends after 10 quiet rounds of 50 ms, half a second with nothing to do, or after
        // 2000 rounds at most.
        for (int quiet = 0, round = 0; quiet < 10 && round < 2000; round++) {
            settle();
            boolean busy = false;
            for (Looper looper : ShadowLooper.getAllLoopers()) busy |= !shadowOf(looper).isIdle();
            long next = main.getNextScheduledTaskTime().toMillis();
            // When nothing is busy, the clock advances to the main looper's next task, if it is
            // positive and due before the limit, and the quiet count restarts.
            if (!busy && next > 0 && next <= until) {
                main.runToNextTask();
                quiet = 0;
                continue;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    public Activity top() {
        // The head of the deque is the top screen; null means no screen is open.
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** The dialog shown last that still shows over the top screen (one a screen below the top doesn't count). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the dialog shown last. A dialog counts when it still shows and its
        // context, unwrapped to an Activity, is the top screen, or when it has no activity behind
        // it at all.
        for (int i = shown.size() - 1; i >= 0 && top() != null; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (owner == top() || !(owner instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    /** A popup window shown over the screen, as the bucket menu. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Only the latest popup is considered, and only while it shows over an open screen.
        return popup != null && popup.isShowing() && top() != null ? popup : null;
    }

    private View root() {
        // A popup comes first, then a dialog, then the top screen's window.
        if (popup() != null) return popup().getContentView().getRootView();
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top() == null ? null : top().getWindow().getDecorView();
    }

    /** The screen on top: its activity or dialog, the texts shown, and a PNG of it. */
    public String screen() {
        // After the app ends, or once its last screen has closed, only that state is told.
        if (ended) return "screen: none, the app ended";
        if (top() == null) return "screen: none, the app is closed";
        Dialog dialog = dialog();
        View root = root();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        return "screen: " + (popup() != null ? "popup over " : "") + (dialog != null ? "dialog " + dialog.getClass().getName() + " over " : "")
                + top().getClass().getName() + "\ntexts: " + String.join(", ", texts) + png(root);
    }

    private static void texts(View view, List<String> texts) {
        // A view that isn't VISIBLE hides its whole subtree; empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(json(((TextView) view).getText().toString()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private String png(View view) {
        // A PNG is written only when a folder was given and the view has been laid out.
        if (out == null || view.getWidth() == 0 || view.getHeight() == 0) return "";
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Files are numbered in the order they are taken: screen-01.png, screen-02.png and so on.
        File file = new File(out, String.format("screen-%02d.png", ++shots));
        out.mkdirs();
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            // A failed screenshot is reported in the screen text instead of failing the step.
            return "\nscreenshot failed: " + e;
        }
        return "\nscreenshot: " + file.getPath();
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(intent.getAction() == null ? "" : intent.getAction());
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getComponent() != null) s.append(' ').append(intent.getComponent().getClassName());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Object arrays, such as permission names, print their items; primitive arrays,
                // such as the int[] of permission results, aren't Object[] and print by their own
                // toString.
                s.append(' ').append(key).append('=').append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return s.toString();
    }
}
