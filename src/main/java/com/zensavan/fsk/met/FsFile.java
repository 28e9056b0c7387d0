package com.zensavan.fsk.met;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import unnamed.ErrorLogger;

/**
 * The app's files and images: the file and cache folders (on external storage when it is there,
 * else internal), images read and written by name, and FileProvider addresses. A name is taken
 * under the file folder unless it is already a full path.
 */
public abstract class FsFile {
    public final WeakReference<Context> context;
    public final String authority;
    /**
     * The folders for images in the cache and for the user's files, each an external and an
     * internal name.
     */
    public final String imageCacheExternal;
    public final String imageCacheInternal;
    public final String userPathExternal;
    public final String userPathInternal;
    /**
     * The file folder as a path ending in "/", so a name can be appended directly.
     */
    public final String filePath;
    public final File cachePath;
    public final boolean externals;

    public FsFile(Context context, String authority, String imageCacheExternal, String imageCacheInternal,
                  String userPathExternal, String userPathInternal) {
        this.context = new WeakReference<>(context);
        this.authority = authority;
        this.imageCacheExternal = imageCacheExternal;
        this.imageCacheInternal = imageCacheInternal;
        this.userPathExternal = userPathExternal;
        this.userPathInternal = userPathInternal;
        File externalFiles = null;
        File externalCache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalFiles = context.getExternalFilesDir(null);
            externalCache = context.getExternalCacheDir();
        }
        externals = externalFiles != null && externalCache != null;
        filePath = (externals ? externalFiles : context.getFilesDir()).getAbsolutePath() + "/";
        cachePath = externals ? externalCache : context.getCacheDir();
    }

    public String getFilePath() {
        return filePath;
    }

    public File getCachePath() {
        return cachePath;
    }

    public boolean isExternals() {
        return externals;
    }

    /**
     * The folder for the user's own files (downloads), under the file folder.
     */
    public File getUserFilePath() {
        return new File(filePath, externals ? userPathExternal : userPathInternal);
    }

    public File getFile(String name) {
        return name.startsWith("/") ? new File(name) : new File(filePath, name);
    }

    public boolean checkFile(String name) {
        return name != null && getFile(name).isFile();
    }

    /**
     * The file to read, or null when it cannot be opened; the caller closes it.
     */
    @Nullable
    public InputStream getFileToStream(String name) {
        try {
            return new FileInputStream(getFile(name));
        } catch (IOException | SecurityException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The raw resource to read, or null when the context is gone or the id is unknown.
     */
    @Nullable
    public InputStream getRawIdToStream(int rawId) {
        Context c = context.get();
        if (c == null) {
            return null;
        }
        try {
            return c.getResources().openRawResource(rawId);
        } catch (Resources.NotFoundException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The decoded image, or null when there is no stream or it does not decode. The stream is
     * closed.
     */
    @Nullable
    public Bitmap getBitmap(@Nullable InputStream in) {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Nullable
    public Bitmap bytesToBitmap(byte[] bytes) {
        return bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the image by the suffix of name: ".png" as PNG, ".jpg" as JPEG. False for no image,
     * another suffix or a write error.
     */
    public boolean toFile(@Nullable Bitmap bitmap, String name) {
        Bitmap.CompressFormat format;
        if (name.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (name.endsWith(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(getFile(name))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException | SecurityException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /**
     * Copies the stream into the file named; the stream is closed.
     */
    public boolean toFile(BufferedInputStream in, String name) {
        try (InputStream source = in; OutputStream out = new BufferedOutputStream(new FileOutputStream(getFile(name)))) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = source.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException | SecurityException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /**
     * The content address of file that the given FileProvider authority hands to other apps.
     */
    public Uri getProviderUri(String authority, File file) {
        return FileProvider.getUriForFile(context.get(), authority, file);
    }

    /**
     * The image framed by a border add_w wide in color, with corners rounded by radius. Callers pass
     * the corner radius first, then the frame width and its colour.
     */
    public RoundedBitmapDrawable addBorder(Resources resources, Bitmap bitmap, int radius, int add_w, int color) {
        int width = bitmap.getWidth() + add_w * 2;
        int height = bitmap.getHeight() + add_w * 2;
        Bitmap framed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, add_w, add_w, new Paint(Paint.ANTI_ALIAS_FLAG));
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, framed);
        drawable.setCornerRadius(radius);
        drawable.setAntiAlias(true);
        return drawable;
    }
}
