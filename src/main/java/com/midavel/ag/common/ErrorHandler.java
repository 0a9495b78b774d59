/*
 * Crash reporter that installs itself as the default uncaught exception handler and remembers the
 * previous one. On a crash it turns the stack trace into text and opens a mail composer, with a
 * subject naming the app, version and channel and a body holding device, firmware, kernel and
 * build details. It then hands the exception to the saved handler.
 */
package com.midavel.ag.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.midavel.ag.BaseActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Report back to the developer when an error/exception occurs. 
 */
public class ErrorHandler
implements Thread.UncaughtExceptionHandler
{
	private static final String INFO_FORMAT = "Device: %s\nFirmware: %s\nKernel: %s\nBuild: %s\n\n";
	public static final String TAG = ErrorHandler.class.getName();
	private static Uri AUTHOR_EMAIL_URI = Uri.parse("mailto:support@mail.example");
	private Thread.UncaughtExceptionHandler mOriginalHandler;
	private Context mContext;
	public static void setReportUri(Uri reportTo) {
		// Static, so it changes the recipient for every instance.
		AUTHOR_EMAIL_URI = reportTo;
	}
	/**
	 * Must run before any crash. If the current default is already an ErrorHandler it is left in
	 * place, but it is still saved as the handler to delegate to.
	 */
	public final void register(Context context) {
		mContext = context;
		mOriginalHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (!(mOriginalHandler instanceof ErrorHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		errorReport(result.toString());
		// Reached only when no mail activity was found, because a successful send ends the process
		// at System.exit.
		mOriginalHandler.uncaughtException(t, e);
	}

	private void errorReport(String value) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(
				AUTHOR_EMAIL_URI);
		String subject = String.format("Error Report for %s from %s", Constants.getAppNameVersion(mContext), BaseActivity.CHANNEL_NAME);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Sorry for the crash just now.\nPlease send us this email for fixing the problem.\n\n" 
						+ String.format(INFO_FORMAT, 
								Build.MODEL,
								Build.VERSION.RELEASE,
								Constants.getKernel(),
								Build.DISPLAY) 
								+ value);
		try {
			mContext.startActivity(intent);
			// Ends the process straight after launching the composer.
			System.exit(0);
		} catch (ActivityNotFoundException e) {
		}
	}
}
