package com.ixvivex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltetia.common.jdreactFramework.utils.ReactUtils;

/**
 * The React Native host: a title bar above the holder of the React root view.
 */
public class ReactHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdreactnative_layout_main);
        findViewById(R.id.llBtnBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactUtils.setCurrentMyActivity(this);
    }
}
