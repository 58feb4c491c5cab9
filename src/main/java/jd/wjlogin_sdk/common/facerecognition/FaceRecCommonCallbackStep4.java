/*
 * Listener for the face-recognition step 4 reply, with no retry: a success forwards the result
 * byte, the TLV block and the stored callback to the recognition object's step 4 handler.
 */
package jd.wjlogin_sdk.common.facerecognition;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.lgs.LoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 常规回调类（监听Step4返回消息，不会进行Retry的监听类）
 *
 */
final class FaceRecCommonCallbackStep4 implements LoginCallback
{
	final WJLoginFaceRecognition	recognition;
	final OnCommonCallback	callback;

	FaceRecCommonCallbackStep4(WJLoginFaceRecognition recognition, OnCommonCallback callback)
	{
		this.recognition = recognition;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Pair<Byte, TlvBlock> result)
	{
		recognition.handleStep4Response(result.first, result.second, callback);
	}

	@Override
	public final void onError(ErrorResult errorResult)
	{
		if (callback != null)
		{
			callback.onErrorHandleInner(errorResult);
		}

		// Following the optional callback notice, the recognition object's step 4 error handler is
		// invoked with -1 and the pair 15/4 in every failure.
		recognition.handleStep4Error((byte) -1, (short) 15, (short) 4);
	}
}
