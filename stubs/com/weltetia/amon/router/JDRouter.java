// Stand-in for the maker's router com.weltetia.amon.router (not published). A page path such as
// "/JmApp/JMMainTabActivity" is opened as the app's own activity whose intent filter takes
// jdrouter://JmApp/JMMainTabActivity; a method path names a service, and none is registered in this app.
package com.weltetia.amon.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class JDRouter {

    public static PageBuilder build(Activity activity, String path) {
        return new PageBuilder(activity, path);
    }

    public static MethodBuilder buildMethod(String path, String method) {
        return new MethodBuilder(path, method);
    }

    public static class PageBuilder {
        private final Activity activity;
        private final Intent intent;

        PageBuilder(Activity activity, String path) {
            this.activity = activity;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jdrouter:/" + path)).setPackage(activity.getPackageName());
        }

        public PageBuilder withExtras(Bundle extras) {
            intent.putExtras(extras);
            return this;
        }

        /** Opens the page; false when no activity of the app takes the path. */
        public boolean navigation() {
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w("JDRouter", "no page for " + intent.getData());
                return false;
            }
            activity.startActivity(intent);
            return true;
        }
    }

    public static class MethodBuilder {
        private final String path;
        private final String method;

        MethodBuilder(String path, String method) {
            this.path = path;
            this.method = method;
        }

        public MethodBuilder withParameters(Object... parameters) {
            return this;
        }

        /** Calls the service method; null when no service is registered for the path. */
        public Object navigation() {
            Log.w("JDRouter", "no service for " + path + "#" + method);
            return null;
        }
    }
}
