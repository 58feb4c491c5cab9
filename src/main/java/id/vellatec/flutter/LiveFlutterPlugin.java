/*
 * Handles method-channel calls from Flutter on top of BaseFlutterPlugin, replying through the
 * result in every branch. showToast reads the optional success and msg arguments and shows a
 * single toast; each argument keeps its default when it is absent. pushPage opens
 * CreateLiveActivity for a result. Method names it does not know are reported back as not
 * implemented.
 */
package id.vellatec.flutter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import id.jd.seller.base.view.BaseSingleToast;
import id.vellatec.activity.create.CreateLiveActivity;
import id.sellerbaseflutter.plugin.BaseFlutterPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LiveFlutterPlugin extends BaseFlutterPlugin {
    public LiveFlutterPlugin(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void methodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "":
                result.success(null);
                break;
            case "showToast":
                try {
                    boolean success = false;
                    if (call.hasArgument("success")) {
                        success = (boolean) call.argument("success");
                    }
                    String msg = "";
                    if (call.hasArgument("msg")) {
                        msg = (String) call.argument("msg");
                    }
                    // Any failure while reading the arguments or showing the toast, such as a
                    // wrongly typed argument failing its cast, is ignored, and success is still
                    // returned below.
                    BaseSingleToast.getInst().showToast(activity, msg, success);
                } catch (Exception e) {
                }
                result.success(null);
                break;
            case "pushPage":
                Intent intent = new Intent(activity, CreateLiveActivity.class);
                // Request code 2001 identifies this launch when the activity later receives the
                // result.
                activity.startActivityForResult(intent, 2001);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
