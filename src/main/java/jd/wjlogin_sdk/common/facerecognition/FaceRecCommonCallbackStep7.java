/*
 * Listener for the face-recognition step 7 reply, with no retry: besides the callback it keeps a
 * tag string, which is passed unchanged to the step 7 handler together with the result byte and
 * TLV block.
 */
package jd.wjlogin_sdk.common.facerecognition;

import android.util.Pair;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.lgs.LoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * 常规回调类（监听Step7返回消息，不会进行Retry的监听类）
 *
 */
final class FaceRecCommonCallbackStep7 implements LoginCallback
{
	final WJLoginFaceRecognition	recognition;
	/**
	 * Only the success path uses the tag; the error path ignores it.
	 */
	final String			tag;
	final OnCommonCallback	callback;

	FaceRecCommonCallbackStep7(WJLoginFaceRecognition recognition, String tag, OnCommonCallback callback)
	{
		this.recognition = recognition;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Pair<Byte, TlvBlock> result)
	{
		recognition.handleStep7Response(tag, result.first, result.second, callback);
	}

	@Override
	public final void onError(ErrorResult errorResult)
	{
		if (callback != null)
		{
			callback.onErrorHandleInner(errorResult);
		}

		// After the optional callback, the step 7 error handler runs with -1 and the pair 15/7.
		recognition.handleStep7Error((byte) -1, (short) 15, (short) 7);
	}
}
