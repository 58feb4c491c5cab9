/*
 * Routes the reply to a shared-login-apps request back to the task's communion object, which
 * handles the result byte and TLV block for the task's data callback.
 */
package jd.wjlogin_sdk.common.communion;

import android.util.Pair;

import jd.wjlogin_sdk.lgs.LoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 获取共享登录应用列表的回调监听类
 *
 */
final class ShareLoginAppsListener implements LoginCallback
{
	final ShareLoginAppsTask task;

	ShareLoginAppsListener(ShareLoginAppsTask task)
	{
		this.task = task;
	}

	@Override
	public final void onSuccess(Pair<Byte, TlvBlock> result)
	{
		task.communion.handleShareLoginAppsResponse(result.first, result.second, task.callback);
	}

	@Override
	public final void onError(ErrorResult errorResult)
	{
		if (task.callback != null)
		{
			task.callback.onErrorHandleInner(errorResult);
		}

		// On failure the callback is told first, then the communion gets the same 30/2 pair the
		// task puts in its request header.
		task.communion.handleShareLoginAppsError((byte) -1, (short) 30, (short) 2);
	}
}
