// Stands in for the app's servers: starts the stand-in servers of stubs/ on loopback (127.0.0.1) and
// points the app's settings at them. The start calls startAll() before it runs its steps.
package standin;

import android.app.Application;

public final class StandIns {

    /** One line per stand-in server: start it and point the app's setting at it. */
    public static void startAll(Application app) {
    }
}
