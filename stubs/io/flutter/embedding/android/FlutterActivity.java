// Stand-in for the Flutter engine's host activity (io.flutter:flutter_embedding, not served; the Dart
// side is not in the tree). A plain Activity: it makes an engine, lets the subclass configure it, and
// shows the Dart entrypoint and initial route where Flutter would draw. A caller plays Dart through
// getFlutterEngine().getDartExecutor().getBinaryMessenger() (see BinaryMessenger).
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        // No Dart runs: a TextView replaces the FlutterView the real FlutterActivity draws into.
        TextView view = new TextView(this);
        view.setText("Flutter " + getDartEntrypointFunctionName() + " " + getInitialRoute());
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public String getDartEntrypointFunctionName() {
        return "main";
    }

    public String getInitialRoute() {
        return "/";
    }
}
