/*
 * Base class for OkHttp callers. It holds one client with the given timeouts, turns
 * Request.Builders from FsBuilder into Calls, and queues them with this object as the callback.
 * disDown streams a download response to a file and reports progress through onDown. The running
 * flag is shared by every call on this object: down, get and post set it, while cancelCall and the
 * end of disDown clear it, which also stops a copy loop in progress.
 */
package com.zensavan.fsk.net;

import android.os.Build;

import com.zensavan.fsk.call.FsDownCall;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FsOkHttp implements Callback, FsDownCall {
    public final OkHttpClient client;
    public final AtomicBoolean running;

    public FsOkHttp(long connectTimeout, long readTimeout) {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        running = new AtomicBoolean(false);
    }

    //下载
    public File disDown(File file, Call call, Response response) {
        BufferedInputStream inputStream;
        BufferedOutputStream outputStream = null;
        try {
            // onDown codes used here: -2 for missing arguments, an unexecuted call or an
            // unsuccessful response; 0 with the content length at start; 1 with the running byte
            // total; 2 when finished; -3 when a cleared running flag stopped the copy; -1 on an
            // I/O or null-pointer failure.
            if (file == null || call == null ||
                    !call.isExecuted() || response == null || !response.isSuccessful()) {
                onDown(-2, 0);
            } else {
                int length;
                int allByte = 0;
                inputStream = new BufferedInputStream(response.body().byteStream());
                // contentLength is -1 when the server sends no length. After the int cast such a
                // download takes the FileOutputStream branch below.
                onDown(0, length = (int) response.body().contentLength());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && length > 0) {
                    // The output buffer is capped at 8192 bytes but shrinks for small files; for
                    // example, a 500-byte body gets a 500-byte buffer. Files.newOutputStream needs
                    // API 26.
                    outputStream = new BufferedOutputStream(Files.newOutputStream(file.toPath()), Math.min(length, 8192));
                } else {
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                }
                int bytesRead;
                byte[] buffer = new byte[1048576];
                // running is checked after each read, so a cancelled download discards the chunk
                // it just read. Progress is cumulative: reads of 1048576 and 300 bytes report
                // 1048576, then 1048876.
                while ((bytesRead = inputStream.read(buffer)) != -1 && running.get()) {
                    outputStream.write(buffer, 0, bytesRead);
                    allByte += bytesRead;
                    onDown(1, allByte);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (running.get()) {
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    onDown(2, 0);
                } else {
                    onDown(-3, 0);
                }
            }
        } catch (NullPointerException | IOException e) {
            onDown(-1, 0);
        } finally {
            // The finally block closes the output stream and the response body on every path,
            // including errors and cancellation.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        // Clearing running here lets the next down call set it again through compareAndSet.
        running.set(false);
        return file;
    }

    //获取回应
    public StringBuffer disResponse(Response response) throws IOException {
        if (response == null || !response.isSuccessful()) {
            return new StringBuffer();
        } else {
            // string reads the whole body into memory. A null or unsuccessful response gives an
            // empty buffer instead.
            return new StringBuffer(response.body().string());
        }
    }

    //取消任务
    public void cancelCall(Call call) {
        if (call.isExecuted()) {
            call.cancel();
        }
        // Clearing running also ends any disDown loop on this object, which then reports code -3.
        running.compareAndSet(true, false);
    }

    //下载
    public void down(Call call) {
        running.compareAndSet(false, true);
        call.enqueue(this);
    }

    //GET
    public void get(Call call) {
        call.enqueue(this);
        running.compareAndSet(false, true);
    }

    //POST
    public void post(Call call) {
        call.enqueue(this);
        running.compareAndSet(false, true);
    }

    public Response syn(Call call) throws IOException {
        return call.execute();
    }

    //获取请求call
    public Call getCall(Request.Builder builder) {
        // The Call always uses this object's client and its timeouts, whichever builder helper
        // produced the request.
        return client.newCall(builder.build());
    }

    //获取下载请求build
    public Request.Builder getDown(String url) {
        return FsBuilder.getInstance().downBuilder(url);
    }

    //获取html请求build
    public Request.Builder getBuilder(String url) {
        return FsBuilder.getInstance().htmlBuilder(url);
    }

    //获取Json请求build
    public Request.Builder getBuilder(ConcurrentHashMap<String, String> headMap,
                                      String url,
                                      ConcurrentHashMap<String, String> map) {
        return FsBuilder.getInstance().jsonBuilder(headMap, url, map);
    }

    //获取Json请求build
    public Request.Builder getBuilder(ConcurrentHashMap<String, String> headMap,
                                      String url,
                                      String json) {
        return FsBuilder.getInstance().jsonBuilder(headMap, url, json);
    }
}
