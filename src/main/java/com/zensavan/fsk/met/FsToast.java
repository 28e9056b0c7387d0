/*
 * Shows toasts from a weakly held context, and only when the context is still alive and
 * FsGet.checkContext returns true for its package name. The string and resource overloads create
 * fresh toasts with makeText. The View overload reuses this toast object and gives it a custom
 * view.
 */
package com.zensavan.fsk.met;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public abstract class FsToast extends Toast {
	public final WeakReference contextRef;

	public FsToast(Context context) {
		super(context);
		contextRef = new WeakReference(context);
	}

	public final void showTips(String message) {
		Context context = (Context) contextRef.get();
		if (context != null && FsGet.checkContext(context.getPackageName())) {
			Toast toast = Toast.makeText(context, message, LENGTH_SHORT);
			toast.show();
		}
	}

	@SuppressLint("ShowToast")
	public final void showTips(View view) {
		Context context = (Context) contextRef.get();
		if (context != null && FsGet.checkContext(context.getPackageName())) {
			setDuration(LENGTH_SHORT);
			// Gravity is set only on versions before Android 11 (R); later versions keep the
			// default position.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				setGravity(Gravity.CENTER, 0, 0);
			}
			setView(view);
			show();
		}
	}

	/**
	 * time is passed straight to makeText, so it should be LENGTH_SHORT or LENGTH_LONG.
	 */
	public final void showTips(String message, int time) {
		Context context = (Context) contextRef.get();
		if (context != null && FsGet.checkContext(context.getPackageName())) {
			Toast toast = Toast.makeText(context, message, time);
			toast.show();
		}
	}

	public final void showTips(int messageID) {
		Context context = (Context) contextRef.get();
		if (context != null && FsGet.checkContext(context.getPackageName())) {
			Toast toast = Toast.makeText(context, messageID, LENGTH_SHORT);
			toast.show();
		}
	}

	public final void showTips(int messageID, int time) {
		Context context = (Context) contextRef.get();
		if (context != null && FsGet.checkContext(context.getPackageName())) {
			Toast toast = Toast.makeText(context, messageID, time);
			toast.show();
		}
	}
}
