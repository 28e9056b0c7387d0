/*
 * Downloads an installable package from a URL, saves it to a file chosen by its expected MD5, and
 * hands it to the system installer when the MD5 computed while writing matches. showDown starts
 * the request on RxJava's io scheduler. onNext streams the body to disk in 8 KB chunks and updates
 * progress tips through the shared PybLoadHelper, while a volatile ofDown flag raised from the
 * helper's alert stops the loop between chunks. On a match, the runnable given to ofDismissRun
 * calls installApk; on a mismatch, cancel or exception it deletes the file instead, and each such
 * runnable ends with clearRun.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybImageHelper;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileDownUtils {
    private DownServer downServer;
    /**
     * Held weakly so that the helper itself does not pin the Activity; showDown does nothing if it
     * is already collected, but the observer keeps the strong local it captured at start.
     */
    private final WeakReference<Activity> activityWeakReference;
    private String downUrl;
    private String fileName;
    private final PybLoadHelper pybLoadHelper;
    /**
     * Written through setOfDown by the alert callback and read on the io thread on every loop
     * pass, hence volatile; showDown clears it before each new download.
     */
    private volatile boolean ofDown = false;

    public String getDownUrl() {
        return downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public FileDownUtils(Activity activity){
        activityWeakReference = new WeakReference<>(activity);
        pybLoadHelper = new PybLoadHelper(activity);
        downServer = new ShadowServerNet().create(DownServer.class);
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
      public void installApk(File file, Context context) {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         //判读版本是否在7.0以上
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
             Uri apkUri =
              FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
          } else {
             intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
          try {
              context.startActivity(intent);
          }catch (Exception e){
              e.printStackTrace();
          }

    }
    public void setOfDown(boolean ofDown) {
        this.ofDown = ofDown;
    }

    /**
     * The downUrl argument is what gets requested, not the field set by setDownUrl, and md5 both
     * picks the target file and is the expected checksum.
     */
    public void showDown(String downUrl,long fileSize,String md5){
        Activity activity = activityWeakReference.get();
        if (activity==null) return;
        ofDown = false;
        // The callback given to the alert raises ofDown, which the read loop tests before each
        // chunk.
        pybLoadHelper.ofDownAlert(() -> setOfDown(true));
        downServer.downApk(downUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        pybLoadHelper.printRoundTips("准备下载");
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        InputStream is = null;
                        if (responseBodyResponse.body() == null) {
                            pybLoadHelper.printRoundTips("下载失败，稍候再试",700L,500L);
                            return;
                        }
                        long total = responseBodyResponse.body().contentLength();
                        // Sizes are shown in whole megabytes by integer division, so 1.9 MB
                        // appears as 1MB.
                        String totalStr = String.format("共计:%1$dMB,已下载%2$dMB", total/1024/1024,0);
                        pybLoadHelper.printRoundTips(totalStr);
                        FileOutputStream fos = null;
                        File file = null;
                        try {
                            is = responseBodyResponse.body().byteStream();
                            file = PybImageHelper.getInstance(activity.getApplicationContext()).takeApkFile(md5);
                            fos = new FileOutputStream(file);
                            MessageDigest digest = MessageDigest.getInstance("MD5");

                            byte[] buf = new byte[8192];
                            int len;
                            long sum = 0;
                            //循环读取
                            int lastsize = 0;
                            // ofDown is tested before each read, so a cancel takes effect at the
                            // next chunk boundary and the partly written file is deleted in the
                            // cancel branch.
                            while (!ofDown&&((len = is.read(buf)) != -1)) {
                                fos.write(buf, 0, len);
                                digest.update(buf, 0, len);
                                sum += len;
                                // Integer percent of bytes written, computed in long so large
                                // files do not overflow int. For example, total 10485760 and sum
                                // 1048576 give 10. The tip is refreshed only when this number
                                // changes, so there are about a hundred updates rather than one
                                // per chunk.
                                int progress = (int) (sum * 100L / total);
                                if (progress!=lastsize){
                                    lastsize=progress;
                                    totalStr = String.format("共计:%1$dMB,已下载%2$dMB", total/1024/1024,sum/1024/1024);
                                    pybLoadHelper.printRoundTips(totalStr,progress);
                                }
                            }
                            // The loop exits both on end of stream and on cancel, so ofDown is
                            // checked again here to tell the two apart.
                            if (!ofDown){

                                fos.flush();
                                final File finalFile = file;
                                // The comparison ignores case, so an uppercase expected MD5 still
                                // matches the lowercase output of toHex. A null md5 that reaches
                                // this point takes the failure branch and the file is deleted.
                                if (md5 != null && md5.equalsIgnoreCase(toHex(digest.digest()))) {
                                    pybLoadHelper.ofDismissRun(() -> {
                                        installApk(finalFile,activity.getApplicationContext());
                                        pybLoadHelper.clearRun();
                                    }).printRoundTips("下载完成，准备安装",700L,500L);
                                } else {
                                    pybLoadHelper.ofDismissRun(() -> {
                                        finalFile.delete();
                                        pybLoadHelper.clearRun();
                                    }).printRoundTips("下载失败，稍候再试",700L,500L);
                                }
                            }else {
                                final File finalFile = file;
                                pybLoadHelper.ofDismissRun(() -> {
                                    finalFile.delete();
                                    pybLoadHelper.clearRun();
                                }).printRoundTips("下载任务被取消",700L,500L);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // file is still null if byteStream or takeApkFile threw, hence the
                            // null check before delete.
                            final File failedFile = file;
                            pybLoadHelper.ofDismissRun(() -> {
                                if (failedFile != null) failedFile.delete();
                                pybLoadHelper.clearRun();
                            }).printRoundTips("下载失败，稍候再试",700L,500L);
                        } finally {
                            // Both streams are closed on every path through the try, including
                            // cancel and checksum failure; a failing close is only logged.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors delivered by the observable itself end with the failure tip only;
                        // nothing is deleted here.
                        pybLoadHelper.printRoundTips("下载失败，稍候再试",700L,500L);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Masking with 0xff stops negative bytes from sign-extending, so (byte) -1 becomes "ff" and 10
     * becomes "0a"; a 16-byte MD5 yields 32 lowercase characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

}
