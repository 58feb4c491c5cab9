/*
 * Subclasses supply the entrypoint, route and plugin through abstract methods, which
 * FlutterActivity reads through the overridden getters when it sets up the engine.
 * configureFlutterEngine adds the plugin and creates the message channel. sendMessageLanguage
 * therefore works only after the engine has been configured.
 */
package id.sellerbaseflutter;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Collections;

/**
 * Host of one Flutter screen: runs the subclass's Dart entrypoint at its initial route, registers
 * its plugin, and talks to Dart over the message channel named after the entrypoint plus "Data"
 * (entrypoint "live" gives "liveData"): Dart's messages arrive in onMessage, and the app's go back
 * on the same channel.
 */
public abstract class BaseFlutterActivity extends FlutterActivity implements BasicMessageChannel.MessageHandler<Object> {
    private static final String TAG = "BaseFlutterActivity";

    private BasicMessageChannel<Object> messageChannel;

    protected abstract FlutterPlugin getPlugin();

    protected abstract String getEntrypointName();

    protected abstract String initRoute();

    @Override
    public String getDartEntrypointFunctionName() {
        return getEntrypointName();
    }

    @Override
    public String getInitialRoute() {
        return initRoute();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // super runs first so the base class's own engine setup completes before this plugin and
        // channel are added.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(getPlugin());
        messageChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor().getBinaryMessenger(),
                getEntrypointName() + "Data", StandardMessageCodec.INSTANCE);
        messageChannel.setMessageHandler(this);
    }

    /** Subclasses answer the messages they know; this only logs each one. */
    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        // The message is only logged here and no reply is sent.
        Log.d(TAG, "message from Flutter: " + message);
    }

    /** Tells the Flutter side which language to show, as {"language": language}. */
    public void sendMessageLanguage(String language) {
        // The map is encoded by the channel's codec; messageChannel stays null until
        // configureFlutterEngine has run.
        messageChannel.send(Collections.singletonMap("language", language));
    }

    public Context getContext() {
        return this;
    }
}
