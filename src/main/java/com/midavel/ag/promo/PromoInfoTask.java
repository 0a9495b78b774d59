/*
 * Fetches promo data over HTTP on a background thread, stores it, and starts an image download
 * when needed. doInBackground fills the request URL with the channel, package name, version and
 * run count. A 200 response is parsed into requestResult and gives "ok". Any other status, or any
 * caught exception, leaves "error", which leads to the empty failure handler. On success the JSON
 * text is saved under PromoScene.KEY_PROMO, and the promo game's image is fetched by
 * PromoImageTask if its file is not already on disk.
 */
package com.midavel.ag.promo;

import android.text.TextUtils;

import com.midavel.ag.BaseActivity;
import com.midavel.ag.Gdx;
import com.midavel.ag.common.Constants;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoInfoTask extends BaseTask{

	private static final String REQUEST_URL="http://m.gamestudio.example/promo.json?channel=%s&f=%s&version=%s&run_count=%s";
	
	@Override
	protected String doInBackground(Object... params) {
		HttpParams httpParams = getHttpParams();
		HttpClient client = new DefaultHttpClient(httpParams);
		String channel=BaseActivity.CHANNEL_NAME;
		String pkgname=app.getPackageName();
		String version=Constants.getVersionNumber(app);
		int runCount=app.getData(BaseActivity.KEY_RUN_COUNT, 0);
		HttpGet get=new HttpGet(String.format(REQUEST_URL, channel,pkgname,version,runCount));
		String ret="error";
		try {
			HttpResponse httpResponse=client.execute(get);
			int httpStatus=httpResponse.getStatusLine().getStatusCode();
			if(httpStatus==200)
			{
				HttpEntity entity=httpResponse.getEntity();
				String result=EntityUtils.toString(entity);
				// requestResult is set before ret becomes "ok", so onExecuteSuccess can read it; a
				// body that is not a JSON object throws JSONException and the result stays
				// "error".
				requestResult=new JSONObject(result);
				ret="ok";
			}
			else
			{
				Gdx.app.log("gamestudio", "server status code "+httpStatus);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		} catch (JSONException e) {
			e.printStackTrace(System.err);
		}
		return ret;

	}

	@Override
	void onExecuteSuccess() {
		app.putData(PromoScene.KEY_PROMO, requestResult.toString());
		JSONObject promoGame=PromoScene.getPromoGame();
		if(promoGame!=null)
		{
			String imageName=PromoScene.getImageName(promoGame);
			// No download is started when the image name is empty or the image file already
			// exists.
			if(!TextUtils.isEmpty(imageName)&&!PromoScene.getImageFile(imageName).exists())
			{
				new PromoImageTask().execute(imageName);
			}
		}
	}

	@Override
	void onExecuteFailed() {
	}

	
}
