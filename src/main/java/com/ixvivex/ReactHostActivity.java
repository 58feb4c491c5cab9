/*
 * Activity that shows the React root view under a title bar with a back button and keeps the
 * shared React context told about its resume and new intents. Both forwarding calls are skipped
 * while no React context exists yet.
 */
package com.ixvivex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactContext;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;

/**
 * The React Native host: a title bar above the holder of the React root view. As a React host does,
 * it hands its resume and new intents (a tapped push notification) on to the React side.
 */
public class ReactHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdreactnative_layout_main);
        // The bar's back button behaves like the system back key.
        findViewById(R.id.llBtnBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume so the framework addresses whichever host is in front.
        ReactUtils.setCurrentMyActivity(this);
        ReactContext react = ReactUtils.getReactContext();
        if (react != null) react.onHostResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ReactContext react = ReactUtils.getReactContext();
        if (react != null) react.onNewIntent(this, intent);
    }
}
