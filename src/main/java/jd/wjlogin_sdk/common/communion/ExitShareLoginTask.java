/*
 * Gathers the shared-login keys stored for every recorded package, including this app's own, and
 * sends them in one request that exits shared login. Key loading runs in doInBackground off the
 * main thread; onPostExecute then builds the packet and hands it to an AppLoginTask whose
 * ExitShareLoginListener routes the reply back to the communion object. Sending bumps the
 * communion's shared sequence number and records its request time, so those fields describe the
 * latest request sent.
 */
package jd.wjlogin_sdk.common.communion;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.AppEnv;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.config.ConfigManager;
import jd.wjlogin_sdk.lgs.AppLoginTask;
import jd.wjlogin_sdk.parser.PacketBuilder;
import jd.wjlogin_sdk.parser.PacketWriter;
import jd.wjlogin_sdk.util.DebugConfig;
import jd.wjlogin_sdk.util.ResultUtil;

/**
 * 退出共享登录状态的异步任务
 *
 */
final class ExitShareLoginTask extends AsyncTask<Void, Void, List<String>>
{
	/**
	 * Owner of the shared state used here: it supplies seq, clientInfo, the A2 value and
	 * requestTime, and it also handles the reply.
	 */
	final WJLoginCommunion	communion;
	final OnCommonCallback	callback;

	public ExitShareLoginTask(WJLoginCommunion communion, OnCommonCallback callback)
	{
		this.communion = communion;
		this.callback = callback;
	}

	private void sendExitShareLogin(List<String> keys)
	{
		try
		{
			// Each request takes the next sequence number, which goes into the header built just
			// below.
			communion.seq = communion.seq + 1;

			PacketBuilder builder = new PacketBuilder();
			builder.setHeader(PacketWriter.createHeader((short) 3, (short) 8, AppEnv.getAppId(), communion.seq));

			PacketWriter.writeClientInfo(builder, communion.clientInfo);

			// 遍历所有的key进行写入
			if (keys != null && !keys.isEmpty())
			{
				for (String key : keys)
				{
					PacketWriter.writeShareKey(builder, key);
				}
			}

			// A missing A2 is written as an empty string, so the A2 field is present in the body
			// either way.
			String a2 = communion.getA2();
			PacketWriter.writeA2(builder, a2 == null ? "" : a2);

			// 添加手机设备
			String phoneInfo = ResultUtil.getPhoneInfo(AppEnv.context);
			// Phone info is optional and is written only when non-empty.
			if (!TextUtils.isEmpty(phoneInfo))
			{
				PacketWriter.writePhoneInfo(builder, phoneInfo);
			}

			communion.requestTime = System.currentTimeMillis();
			AppLoginTask loginTask = new AppLoginTask(new ExitShareLoginListener(this));
			// The request tag labels this call as exitShareLogin.
			loginTask.setRequestBody(builder.buildBody()).setRequestInfo(builder.buildHeader()).setRequestTag("exitShareLogin");
			loginTask.execute();
		}
		catch (Exception e)
		{
			// Any failure while building or starting the request is turned into error -102 for the
			// callback instead of being thrown; without a callback nothing is reported.
			if (callback != null)
			{
				callback.onErrorHandleInner(ResultUtil.createErrorResult(-102, "矮油，程序出错了", e));
			}
		}
	}

	/**
	 * 取出授权登录过的Key，包括自己
	 */
	private static List<String> loadShareKeys()
	{
		List<String> keys = new ArrayList<String>();

		// 获取所有记录的包名
		String[] uris = ConfigManager.getInstance().getPackageNames();
		// A null or empty package list yields an empty key list, and sendExitShareLogin then still
		// sends the request, just without share keys.
		if (uris != null && uris.length > 0)
		{
			for (int i = 0; i < uris.length; i++)
			{
				String uri = uris[i];
				DebugConfig.debug("WJLogin.ShareKeysUtil", "uri = " + uri);
				if (!TextUtils.isEmpty(uri))
				{
					// 获取该包名对应的key
					String key = ShareKeysUtil.getShareKey(AppEnv.context, uri);
					// Non-empty keys are logged only as "***"; an empty or null key is logged as
					// it is.
					DebugConfig.debug("WJLogin.ShareKeysUtil", "key = " + (TextUtils.isEmpty(key) ? key : "***"));

					// 如果key存在，则压入keys列表
					if (!TextUtils.isEmpty(key))
					{
						keys.add(key);
					}
				}
			}
		}

		return keys;
	}

	@Override
	protected final List<String> doInBackground(Void... params)
	{
		// 获取所有的key
		return loadShareKeys();
	}

	@Override
	protected final void onPostExecute(List<String> keys)
	{
		sendExitShareLogin(keys);
	}
}
