/*
 * Runs a granted or a denied Runnable after checking or requesting Android runtime permissions,
 * keeping all its state in static fields. On the Activity Result route, registerForActivityResult
 * or registerForActivityResultAll must be called on the activity first, and initRunnable sets the
 * shared callbacks before runOnePermission or runAllPermission. On the ActivityCompat route,
 * runOnRequestPermission stores callbacks under a new request code, and the activity must forward
 * its onRequestPermissionsResult here. Either way the result Runnable is posted to the main
 * looper, and no request is made when every permission is already granted.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

/**
 * 用于动态申请权限
 */
public class ShadowPermissionHelper {
    private static ActivityResultLauncher<String> requestPermissionsLauncher;

    private static ActivityResultLauncher<String[]> requestPermissionsLauncherAll;

    /**
     * The activity used by isPermissionGranted; whichever register or run method was called last
     * sets it.
     */
    private static WeakReference<Activity> myContext;

    /**
     * Shared by both Activity Result launchers, which post the same pair.
     */
    private static Runnable granted, denied;

    public static void initRunnable(Runnable granted, Runnable denied) {
        ShadowPermissionHelper.granted = granted;
        ShadowPermissionHelper.denied = denied;
    }

    /**
     * Returns false at the first denied permission. An empty list returns true, so the granted
     * callback runs without any request.
     */
    private static boolean isPermissionGranted(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(myContext.get(), permission)
                    == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    /**
     * ActivityCompat方式请求权限的回调
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (GRANTED.containsKey(requestCode)) {
            // An empty result array, as when the request is interrupted, counts as denied, and so
            // does any single denial.
            boolean flag = (grantResults.length != 0);
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                }
            }
            if (flag) {
                new Handler(Looper.getMainLooper()).post(GRANTED.get(requestCode));
            } else {
                new Handler(Looper.getMainLooper()).post(DENIED.get(requestCode));
            }
            // Both entries are removed after posting so each request code fires once; codes not
            // stored in GRANTED are ignored.
            GRANTED.remove(requestCode);
            DENIED.remove(requestCode);
        }
    }

    /**
     * 用于注册单个权限结果
     */
    public static void registerForActivityResult(@NonNull ComponentActivity owner) {
        myContext = new WeakReference<>(owner);
        // androidx requires this registration before the activity reaches STARTED, normally in
        // onCreate, or it throws IllegalStateException.
        final ActivityResultLauncher<String> launcher = owner.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        new Handler(Looper.getMainLooper()).post(granted);
                    } else {
                        new Handler(Looper.getMainLooper()).post(denied);
                    }
                });
        requestPermissionsLauncher = launcher;
        // Clears the static launcher on destroy only while it still belongs to this activity, so a
        // newer activity's launcher survives the old one's destruction.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && requestPermissionsLauncher == launcher) {
                requestPermissionsLauncher = null;
            }
        });
    }

    /**
     * 用于注册申请多个权限
     */
    public static void registerForActivityResultAll(@NonNull ComponentActivity owner) {
        myContext = new WeakReference<>(owner);
        final ActivityResultLauncher<String[]> launcher = owner.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                map -> {
                    if (map != null) {
                        // An empty map, as when the request is cancelled, or any false value posts
                        // denied.
                        if (map.isEmpty() || map.containsValue(false)) {
                            new Handler(Looper.getMainLooper()).post(denied);
                        } else {
                            new Handler(Looper.getMainLooper()).post(granted);
                        }
                    }
                });
        requestPermissionsLauncherAll = launcher;
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && requestPermissionsLauncherAll == launcher) {
                requestPermissionsLauncherAll = null;
            }
        });
    }

    /**
     * 用于运行多个权限申请回调
     */
    public static void runAllPermission(@NonNull String... permissions) {
        if (isPermissionGranted(permissions)) {
            new Handler(Looper.getMainLooper()).post(granted);
        } else {
            // The launcher is null unless registerForActivityResultAll ran and its activity is
            // still alive; a null launcher throws NullPointerException here.
            requestPermissionsLauncherAll.launch(permissions);
        }
    }

    private static Map<Integer, Runnable> GRANTED = new Hashtable<>();

    private static Map<Integer, Runnable> DENIED = new Hashtable<>();

    /**
     * mRequestCode grows by one per ActivityCompat request, so each pending pair gets its own key;
     * curCode keeps the last code used.
     */
    private static int mRequestCode = 0, curCode = 0;

    /**
     * 通过ActivityCompat申请权限，结果由onRequestPermissionsResult处理
     *
     * @param activity        上下文
     * @param grantedRunnable 同意权限执行方式
     * @param deniedRunnable  拒绝权限执行方式
     * @param permissions     权限数组
     */
    public static void runOnRequestPermission(@NonNull Activity activity, Runnable grantedRunnable, Runnable deniedRunnable, String... permissions) {
        if (sys.checkContextInfo(activity)) {
            myContext = new WeakReference<>(activity);
            boolean flag;
            flag = isPermissionGranted(permissions);
            if (flag) {
                new Handler(Looper.getMainLooper()).post(grantedRunnable);
            } else {
                // Stored before the request so onRequestPermissionsResult can find them by the
                // same code; the first request uses code 0 and the next uses 1.
                GRANTED.put(mRequestCode, grantedRunnable);
                DENIED.put(mRequestCode, deniedRunnable);
                {
                    ActivityCompat.requestPermissions(activity, permissions, curCode = mRequestCode);
                }
                mRequestCode++;
            }
        }
    }

    /**
     * 用于运行单个权限申请回调
     */
    public static void runOnePermission(String permission) {
        if (isPermissionGranted(permission)) {
            new Handler(Looper.getMainLooper()).post(granted);
        } else {
            // Needs registerForActivityResult to have run on a live activity, just as
            // runAllPermission needs its launcher.
            requestPermissionsLauncher.launch(permission);
        }
    }

}
