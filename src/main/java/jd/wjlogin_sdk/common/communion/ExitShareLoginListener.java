/*
 * Routes the network outcome of an exit-shared-login request back to the task's communion object,
 * passing the result byte and TLV block on with the task's callback.
 */
package jd.wjlogin_sdk.common.communion;

import android.util.Pair;

import jd.wjlogin_sdk.lgs.LoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 退出共享登录状态的回调监听类
 *
 */
final class ExitShareLoginListener implements LoginCallback
{
	final ExitShareLoginTask task;

	ExitShareLoginListener(ExitShareLoginTask task)
	{
		this.task = task;
	}

	@Override
	public final void onSuccess(Pair<Byte, TlvBlock> result)
	{
		task.communion.handleExitShareLoginResponse(result.first, result.second, task.callback);
	}

	@Override
	public final void onError(ErrorResult errorResult)
	{
		if (task.callback != null)
		{
			task.callback.onErrorHandleInner(errorResult);
		}

		// Reports the failure with the same 3/8 pair the task writes into its request header,
		// after any callback has been told.
		task.communion.handleExitShareLoginError((byte) -1, (short) 3, (short) 8);
	}
}
