/*
 * Runs a job on Android's AsyncTask and routes its outcome: a subclass's doInBackground returns a
 * status string, and onPostExecute calls onExecuteSuccess only when it equals "ok", otherwise
 * onExecuteFailed. Subclasses share the app reference and can keep parsed JSON in requestResult
 * for the success handler.
 */
package com.midavel.ag.promo;

import android.os.AsyncTask;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.Gdx;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<Object, Integer, String>{

	public static final int HTTP_CONNECTION_TIMEOUT=3000;
	public static final int HTTP_SO_TIMEOUT=10000;
	BaseActivity app=(BaseActivity) Gdx.app;
	protected JSONObject requestResult;
	
	@Override
	protected abstract String doInBackground(Object... params);

	@Override
	protected void onPostExecute(String result) {
		super.onPreExecute();
		if (result.equals("ok"))
		{
			onExecuteSuccess();
		}
		else
		{
			onExecuteFailed();
		}

	}

	/**
	 * Each call builds new HTTP params with a 3000 ms connect timeout and a 10000 ms socket read
	 * timeout.
	 */
	protected HttpParams getHttpParams() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, HTTP_SO_TIMEOUT);
		return httpParameters;
	}
	
	abstract void onExecuteSuccess();
	
	abstract void onExecuteFailed();
}
