/*
 * Checks the Dart channels of BaseFlutterActivity. A method call on BaseFlutterPlugin.CHANNEL goes
 * to the screen's plugin, a message on liveData goes to the screen's onMessage, and
 * sendMessageLanguage sends a map back to Dart on liveData. Screen is a small subclass that
 * supplies the plugin, entry point and route the activity asks for, and it echoes what it
 * receives.
 */
package id.sellerbaseflutter;

import static org.junit.Assert.assertEquals;

import id.sellerbaseflutter.plugin.BaseFlutterPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseFlutterActivityTest {

    /**
     * Public and static so that Robolectric can build it as an activity.
     */
    public static class Screen extends BaseFlutterActivity {
        @Override
        protected FlutterPlugin getPlugin() {
            return new BaseFlutterPlugin(this) {
                @Override
                protected void methodCall(MethodCall call, MethodChannel.Result result) {
                    // Replies with the owning activity's class name, the method and its msg
                    // argument, so the test can see the call came through this screen's plugin.
                    result.success(activity.getClass().getSimpleName() + " " + call.method + " " + call.argument("msg"));
                }
            };
        }

        @Override
        protected String getEntrypointName() {
            return "live";
        }

        @Override
        protected String initRoute() {
            return "live/list";
        }

        @Override
        public void onMessage(Object o, BasicMessageChannel.Reply reply) {
            // The super call runs first so the base handling still happens; the reply names the
            // method field of the map that Dart sent.
            super.onMessage(o, reply);
            reply.reply("got " + ((Map) o).get("method"));
        }
    }

    @Test
    public void dartMessagesReachPluginAndScreenAndRepliesComeBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        BinaryMessenger dart = screen.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        AtomicReference<Object> reply = new AtomicReference<>();

        // The test reads the reply right after sending, so the reply must be delivered before
        // sendFromDart returns.
        dart.sendFromDart(BaseFlutterPlugin.CHANNEL, new MethodCall("showToast", Collections.singletonMap("msg", "hi")), reply::set);
        assertEquals("Screen showToast hi", reply.get());

        dart.sendFromDart("liveData", Collections.singletonMap("method", "queryLiveList"), reply::set);
        assertEquals("got queryLiveList", reply.get());

        screen.sendMessageLanguage("en");
        // sentToDart records messages from the app side in order, and the language message is the
        // first one.
        BinaryMessenger.Sent sent = dart.sentToDart().get(0);
        assertEquals("liveData", sent.channel);
        assertEquals(Collections.singletonMap("language", "en"), sent.message);
    }
}
