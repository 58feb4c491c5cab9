/*
 * Asks the server which apps share the current login, using the share keys stored for every
 * recorded package other than this app. doInBackground collects the keys off the main thread.
 * onPostExecute either answers at once with an empty list when there are none, or builds a 30/2
 * request and starts an AppLoginTask whose ShareLoginAppsListener routes the reply to the
 * communion object. Sending updates the communion's shared sequence number and request time.
 */
package jd.wjlogin_sdk.common.communion;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.AppEnv;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.config.ConfigManager;
import jd.wjlogin_sdk.lgs.AppLoginTask;
import jd.wjlogin_sdk.model.ShareAppsInfo;
import jd.wjlogin_sdk.parser.PacketBuilder;
import jd.wjlogin_sdk.parser.PacketWriter;
import jd.wjlogin_sdk.util.DebugConfig;
import jd.wjlogin_sdk.util.ResultUtil;

/**
 * 获取共享登录应用列表的异步任务
 *
 */
final class ShareLoginAppsTask extends AsyncTask<Void, Void, List<String>>
{
	final WJLoginCommunion			communion;
	final OnDataCallback<List<ShareAppsInfo>>	callback;

	public ShareLoginAppsTask(WJLoginCommunion communion, OnDataCallback<List<ShareAppsInfo>> callback)
	{
		this.communion = communion;
		this.callback = callback;
	}

	private void sendShareLoginApps(List<String> keys)
	{
		try
		{
			// The sequence number is bumped even when the key list turns out empty and no request
			// leaves.
			communion.seq = communion.seq + 1;

			PacketBuilder builder = new PacketBuilder();
			builder.setHeader(PacketWriter.createHeader((short) 30, (short) 2, AppEnv.getAppId(), communion.seq));

			// 遍历所有的key进行写入
			if (keys != null && !keys.isEmpty())
			{
				for (String key : keys)
				{
					PacketWriter.writeShareKey(builder, key);
					DebugConfig.debug("WJLogin.LoginCommunion", "key = " + (TextUtils.isEmpty(key) ? key : "***"));
				}
			}
			else
			{
				// With no keys, no request is sent and the callback gets an empty list.
				DebugConfig.debug("WJLogin.LoginCommunion", "keys is empty");
				ResultUtil.deliver((byte) 0, new ArrayList<ShareAppsInfo>(), callback);
				return;
			}

			// Unlike the exit request, keys are written before client info here and no A2 value is
			// included.
			PacketWriter.writeClientInfo(builder, communion.clientInfo);

			// 添加手机设备
			String phoneInfo = ResultUtil.getPhoneInfo(AppEnv.context);
			if (!TextUtils.isEmpty(phoneInfo))
			{
				PacketWriter.writePhoneInfo(builder, phoneInfo);
			}

			communion.requestTime = System.currentTimeMillis();
			AppLoginTask loginTask = new AppLoginTask(new ShareLoginAppsListener(this));
			loginTask.setRequestBody(builder.buildBody()).setRequestInfo(builder.buildHeader()).setRequestTag("getShareLoginApps");
			loginTask.execute();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 取出授权登录过的Key，不包括自己
	 */
	private static List<String> loadShareKeysExcludingSelf()
	{
		// The app's own package name is compared against each recorded package so that its key is
		// skipped; recorded packages [own, other] give at most one key.
		String myPackageName = AppEnv.context.getPackageName();
		List<String> keys = new ArrayList<String>();

		// 获取所有记录的包名
		String[] uris = ConfigManager.getInstance().getPackageNames();
		// A null or empty package list gives an empty key list, which leads to the immediate empty
		// answer rather than a request.
		if (uris != null && uris.length > 0)
		{
			for (int i = 0; i < uris.length; i++)
			{
				String uri = uris[i];
				DebugConfig.debug("WJLogin.ShareKeysUtil", "uri = " + uri);
				if (!TextUtils.isEmpty(uri))
				{
					if (myPackageName.equals(uri)) continue;

					// 获取该包名对应的key
					String key = ShareKeysUtil.getShareKey(AppEnv.context, uri);
					// Non-empty keys are logged only as "***".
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
		// 获取除了自己以外的所有的key
		return loadShareKeysExcludingSelf();
	}

	@Override
	protected final void onPostExecute(List<String> keys)
	{
		sendShareLoginApps(keys);
	}
}
