/*
 * Runs a Callable through AsyncTaskLoader and caches the result, so a restart redelivers the
 * cached value instead of loading again.
 */
package id.solderio.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.Callable;

public class TaskLoader<Result> extends AsyncTaskLoader<Result> {

	private Result mResult;

	private Callable<Result> mCallable;

	public TaskLoader(Context context, Callable<Result> callable) {
		super(context);
		this.mCallable = callable;
	}

	@Override
	protected void onStartLoading() {
		// A null result is never cached, so a callable that returns null runs again on each start.
		if (mResult == null) {
			forceLoad();
		} else {
			deliverResult(mResult);
		}
	}

	@Override
	public void deliverResult(Result data) {
		if (isReset()) {
			return;
		}

		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	public Result loadInBackground() {
		if (mCallable == null) {
			return null;
		}

		try {
			mResult = mCallable.call();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mResult;
	}

}
