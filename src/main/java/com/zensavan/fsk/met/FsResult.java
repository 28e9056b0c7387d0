/*
 * Wraps the Activity Result API for starting activities. registerAtActivity registers a
 * StartActivityForResult launcher on the held activity, and launcher starts intents through it.
 * The activity is held weakly, and launching does nothing until registration has succeeded.
 */
package com.zensavan.fsk.met;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.ref.WeakReference;

public class FsResult {
	public final WeakReference activityRef;
	public ActivityResultLauncher activityLauncher;

	public FsResult(ComponentActivity activity) {
		activityRef = new WeakReference(activity);
	}

	public void launcher(Intent intent) {
		if (activityLauncher != null) activityLauncher.launch(intent);
	}

	public void registerAtActivity(ActivityResultCallback<ActivityResult> callback) {
		ComponentActivity activity = (ComponentActivity) activityRef.get();
		// If the activity has already been collected, no launcher is registered.
		if (activity != null)
			activityLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
	}
}
