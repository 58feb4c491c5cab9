/*
 * Bridges a single MethodChannel to a subclass. The channel is created when the plugin is attached
 * to an engine, and its handler is cleared on detach. Every call is forwarded unchanged to
 * methodCall.
 */
package id.sellerbaseflutter.plugin;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plugin of a Flutter screen: the method calls Dart makes on the channel CHANNEL go to the
 * subclass's methodCall, with the screen's activity at hand.
 */
public abstract class BaseFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "id.sellerbaseflutter/plugin";

    /**
     * The activity given at construction, kept for the plugin's whole lifetime.
     */
    protected final Activity activity;
    private MethodChannel channel;

    public BaseFlutterPlugin(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is cleared; the channel field stays set until the next attach replaces
        // it.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The subclass must answer through result, with success, error or notImplemented, for the
        // Dart call to complete.
        methodCall(call, result);
    }

    protected abstract void methodCall(MethodCall call, MethodChannel.Result result);
}
