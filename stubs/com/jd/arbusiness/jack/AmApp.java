// Stand-in for the AR resource SDK's app hooks (see ArSdkManager): what the app lends the SDK.
package com.jd.arbusiness.jack;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jd.arbusiness.jack.http.AmHttp;
import com.jd.arbusiness.jack.permission.AmPermissionHelper;
import com.jd.arbusiness.jack.ui.AmDialogFactory;

import java.util.HashMap;

public class AmApp {
    public interface AmInterface {
        Application getApplication();

        boolean hasGrantedPermissions(Activity activity, Bundle savedInstanceState, String[] permissions,
                                      boolean randomCodeUsed, AmPermissionHelper.AbstractPermissionResultCallBack callBack);

        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        SharedPreferences getSharedPreferences();

        /** Folder the SDK keeps downloaded models in. */
        String get3DModelDirectory();

        AmDialogFactory.AmDialog createDialogWithStyle1(Context context, CharSequence title, String message)
                throws IllegalArgumentException;

        AmDialogFactory.AmDialog createDialogWithStyle2(Context context, CharSequence title, String message,
                                                         String extraMessage) throws IllegalArgumentException;

        /** Runs an HTTP request and answers the listener before returning. */
        void startRequest(String url, boolean isPost, boolean isGetFile, HashMap<String, String> param,
                          AmHttp.AmOnHttpListener listener);
    }
}
