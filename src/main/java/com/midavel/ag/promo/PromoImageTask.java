package com.midavel.ag.promo;

import com.midavel.ag.Gdx;
import com.midavel.ag.files.FileHandle;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a promo image by name from the promo folder into PromoScene.getImageFile(name); a
 * download that fails part way leaves no file behind.
 */
public class PromoImageTask extends BaseTask {

	private static final String IMAGE_URL = "http://promo.example/static/promo/%s";

	@Override
	protected String doInBackground(Object... params) {
		// params[0] must be the image name as a String; the cast happens outside the try, so
		// anything else throws to the caller.
		final String imageName = (String) params[0];
		final HttpClient client = new DefaultHttpClient(getHttpParams());
		// Stays "error" unless the whole body was copied.
		String ret = "error";
		OutputStream out = null;
		try {
			final HttpResponse response = client.execute(new HttpGet(String.format(IMAGE_URL, imageName)));
			final int status = response.getStatusLine().getStatusCode();
			// Any status other than 200, redirects included, counts as a failure and writes no
			// file.
			if (status == 200) {
				final HttpEntity entity = response.getEntity();
				final InputStream in = entity.getContent();
				out = PromoScene.getImageOutput(imageName);
				final byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) >= 0) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				// Clearing out marks a complete copy, so the cleanup below runs only when the copy
				// broke off after the file was opened.
				out = null;
				ret = "ok";
			} else {
				Gdx.app.log("gamestudio", "image status code " + status);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		if (out != null) {
			// The copy broke off: the partial file is removed so a later launch downloads it again.
			try {
				out.close();
			} catch (Exception e) {
			}
			final FileHandle file = PromoScene.getImageFile(imageName);
			if (file.exists()) {
				file.delete();
			}
		}
		return ret;
	}

	@Override
	void onExecuteSuccess() {
		Gdx.app.log("gamestudio", "promo image downloaded");
	}

	@Override
	void onExecuteFailed() {
		Gdx.app.log("gamestudio", "promo image download failed");
	}
}
