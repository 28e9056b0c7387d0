/*
 * Wraps one OkHttpClient, with a 30 s connect and 60 s read timeout, for GETs, file downloads and
 * POSTs. The asynchronous methods enqueue the call and report through the caller's callback on
 * OkHttp's callback thread. synPost blocks the calling thread and returns the body or null. POST
 * requests come from ShadowBuilder.takeJsonBuilder, given headers, a URL and either a JSON string
 * or a map. Async POST results use code 1 with the body text and -1 with null, while downloads
 * report -1 on failure, 0 with the content length at start, and 1 with the running byte count
 * after each chunk.
 */
package com.zensavan.fiveshadowsdk.tools;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.call.OnHttpBodyCallback;
import com.zensavan.fiveshadowsdk.call.OnHttpsCallBack;
import com.zensavan.fiveshadowsdk.call.OnHttpsDownloadCallback;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>同步/异步http交互</p>
 */
public class ShadowOkHttpHelper {

    /**
     * Shared by every request of this helper, so all calls use the same timeouts and connection
     * pool.
     */
    private final OkHttpClient okHttpClient;

    public ShadowOkHttpHelper() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        okHttpBuilder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS);
        okHttpClient = okHttpBuilder.build();
    }

    // 异步get请求
    public void get(String url, OnHttpBodyCallback callBack) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Transport failures and unsuccessful responses reach onError.
                callBack.onError("error");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // When these checks fail, neither onBody nor onError is called.
                if (call == null) return;
                if (call.isExecuted() && response != null) {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it afterwards.
                        callBack.onBody(response.body().string());
                    } else {
                        response.close();
                        callBack.onError("error");
                    }
                }
            }
        });
    }

    // 异步下载文件
    public void get(@NonNull Request.Builder builder, String savePath, OnHttpsDownloadCallback onHttpsCallBack) {
        // The file and any missing parent directories are created before the request is sent. A
        // creation failure is only printed; the download still goes ahead, and opening the
        // FileOutputStream later throws, which reports -1.
        File file = new File(savePath);
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The pair -1, 0 marks failure to the download callback; a write error or an
                // unsuccessful status sends the same pair.
                onHttpsCallBack.onDownloadCallback(-1, 0);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (call == null) return;
                if (call.isExecuted() && response != null) {
                    if (response.isSuccessful()) {
                        BufferedOutputStream bufferedOutputStream = null;
                        try {
                            BufferedInputStream bufferedInputStream = new BufferedInputStream(response.body().byteStream());
                            // contentLength() is -1 when the server sends no length, and that
                            // value is passed on unchanged with state 0 before any byte is read.
                            int size = (int) response.body().contentLength();
                            onHttpsCallBack.onDownloadCallback(0, size);
                            // 长度未知时使用固定大小的缓冲区
                            int bufferSize = size > 0 ? Math.min(size, 8192) : 8192;
                            // FileOutputStream opens in overwrite mode, so an existing file is
                            // replaced rather than appended to.
                            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
                            int savedSize = 0;

                            // The buffer holds at most 8192 bytes, fewer when the known length of
                            // the body is smaller.
                            byte[] buffer = new byte[bufferSize];
                            int len;
                            // A read may return fewer bytes than the buffer holds, so only len
                            // bytes are written and counted. For example, a 20000-byte body read
                            // in full 8192-byte chunks reports 8192, then 16384, then 20000.
                            while ((len = bufferedInputStream.read(buffer)) != -1) {
                                bufferedOutputStream.write(buffer, 0, len);
                                savedSize += len;
                                onHttpsCallBack.onDownloadCallback(1, savedSize);
                                try {
                                    // Waits 2000 ms after every chunk on the callback thread, so a
                                    // body read in three chunks takes about six extra seconds.
                                    Thread.sleep(1000 * 2);
                                } catch (InterruptedException interruptedException) {
                                    interruptedException.printStackTrace();
                                }
                            }
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                            // The input stream is closed only on this path; response.close() in
                            // finally releases the body in every case.
                            bufferedInputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onHttpsCallBack.onDownloadCallback(-1, 0);
                        } finally {
                            response.close();
                            if (bufferedOutputStream != null) {
                                bufferedOutputStream.close();
                            }
                        }
                    } else {
                        response.close();
                        onHttpsCallBack.onDownloadCallback(-1, 0);
                    }
                }
            }
        });
    }

    // 同步post请求
    public StringBuffer synPost(ConcurrentHashMap<String, String> headers, String url, String jsonData) {
        // Blocks until the response arrives, so it cannot run on Android's main thread. It returns
        // the body on a successful status, and null on any other status or an IOException.
        Request.Builder builder = ShadowBuilder.getInstance().takeJsonBuilder(headers, url, jsonData);
        Call call = okHttpClient.newCall(builder.build());
        Response response;
        try {
            response = call.execute();
            if (call.isExecuted() && response != null) {
                if (response.isSuccessful()) {
                    return new StringBuffer(response.body().string());
                }
                // Closed only when the body was not consumed; on success string() has already
                // closed it.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 同步post请求
    public StringBuffer synPost(ConcurrentHashMap<String, String> headers, String url, ConcurrentHashMap<String, String> from) {
        // Same flow as the JSON overload; only the body handed to ShadowBuilder differs.
        Request.Builder builder = ShadowBuilder.getInstance().takeJsonBuilder(headers, url, from);
        Call call = okHttpClient.newCall(builder.build());
        Response response;
        try {
            response = call.execute();
            if (call.isExecuted() && response != null) {
                if (response.isSuccessful()) {
                    return new StringBuffer(response.body().string());
                }
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 异步post请求
    public void asyPost(ConcurrentHashMap<String, String> headers, String url, String jsonData, OnHttpsCallBack callback) {
        Request.Builder builder = ShadowBuilder.getInstance().takeJsonBuilder(headers, url, jsonData);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The code is -1 with a null body. On success the code is 1 with the body text,
                // and a response failing the checks also gives -1.
                call.cancel();
                callback.onCallBack(-1, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                //收到http响应后回调
                if (call == null) return;
                if (call.isExecuted()) {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads and closes the body; an IOException while reading
                            // turns into -1 with null.
                            callback.onCallBack(1, response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onCallBack(-1, null);
                        }
                    } else {
                        response.close();
                        callback.onCallBack(-1, null);
                    }
                }
            }
        });
    }

    // 异步post请求
    public void asyPost(ConcurrentHashMap<String, String> headers, String url, ConcurrentHashMap<String, String> from, OnHttpsCallBack callback) {
        // Same as the JSON overload except that the map is passed to ShadowBuilder.
        Request.Builder builder = ShadowBuilder.getInstance().takeJsonBuilder(headers, url, from);

        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                call.cancel();
                callback.onCallBack(-1, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                //收到http响应后回调
                if (call == null) return;
                if (call.isExecuted()) {
                    if (response.isSuccessful()) {
                        try {
                            callback.onCallBack(1, response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onCallBack(-1, null);
                        }
                    } else {
                        response.close();
                        callback.onCallBack(-1, null);
                    }
                }
            }

        });
    }

    // 请求
    public Call takeCall(Request.Builder builder) {
        // Returns the call without running it, leaving execute, enqueue or cancel to the caller.
        return okHttpClient.newCall(builder.build());
    }

    // 异步post请求
    public void post(@NonNull Request.Builder builder, OnHttpsCallBack onHttpsCallBack) {
        // The caller supplies the whole Request.Builder, so method, headers and body are whatever
        // it set; results use the same 1 and -1 codes as asyPost.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                call.cancel();
                onHttpsCallBack.onCallBack(-1, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                //收到http响应后回调
                if (call == null) return;
                if (call.isExecuted()) {
                    if (response.isSuccessful()) {
                        try {
                            onHttpsCallBack.onCallBack(1, response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            onHttpsCallBack.onCallBack(-1, null);
                        }
                    } else {
                        response.close();
                        onHttpsCallBack.onCallBack(-1, null);
                    }
                }
            }
        });
    }
}
