/*
 * Resolves an app cache directory and an app files directory once, in the constructor, preferring
 * external app-specific storage when it is mounted or not removable, and offers file helpers built
 * on those roots. The read and write methods that take a bare file name resolve it under the files
 * root returned by getFilePath, while the check, delete and take methods use whatever paths the
 * caller passes. Assets are read through a weakly held context, so that read returns null once the
 * context is gone. Failures are mostly printed and turned into false or null, but the stream and
 * image methods raise ShadowException instead.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public abstract class ShadowFileHelper {
    //-----------内部变量-----------
    //应用文件缓存地址
    private final String cachePath;
    //文件存取路径
    private final String filePath;
    //content上下文
    protected final WeakReference<Context> context;
    //是否在sdcard上操作
    private boolean externals;


    /**
     * 构造函数
     */
    public ShadowFileHelper(Context context){
        // Only a weak reference is kept, so the helper does not keep an Activity or other context
        // alive, and code that uses it must check for null.
        this.context = new WeakReference<>(context);
        externals = false;
        // External storage is chosen when it is mounted, or when it is built in and not removable,
        // and each root ends with a slash so a file name can be appended directly.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
            cachePath = context.getExternalCacheDir().getAbsolutePath() + "/";
            // externals is set when either root is placed on external storage, and the same test
            // is repeated below for the files root.
            externals = true;
        }else {
            cachePath = context.getCacheDir().getAbsolutePath() + "/";
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()){
            filePath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
            externals = true;
        }else {
            filePath = context.getFilesDir().getAbsolutePath() + "/";
        }
    }

    /**
     * 获取文件后缀名,没有的话返回0
     * @param fileName 文件名称
     * @return 返回0 表示识别不了，1 表示png 2表示jpg
     */
    private int takeFileNameSuffix(@NonNull String fileName){
        // The suffix starts at the first dot and is compared exactly, so "icon.png" gives ".png"
        // and returns 1, while "icon.PNG" and "a.b.png" (suffix ".b.png") both return 0.
        if (!fileName.isEmpty()){
            if (fileName.indexOf(".") != -1){
                switch (fileName.substring(fileName.indexOf("."))){
                    case ".png":
                        return 1;
                    case ".jpg":
                        return 2;
                }
            }
        }
        return 0;
    }

    //---------对外接口----------
    /**
     * 判断是否存在文件
     * @param filePath 路径名
     * @param name 文件名称
     * @return boolean
     */
    public boolean checkFile(String filePath,String name){
        try{
            // Creating the File does not touch the disk, and only exists queries it, so a missing
            // directory simply yields false.
            File f = new File(filePath,name);
            return f.exists();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 删除同名文件
     * @param filePath 路径
     * @param name 文件名称
     */
    public void deleteFile(String filePath,String name){
        try{
            File f = new File(filePath, name);
            // This method returns nothing, so use deleteImageFile when the caller needs to know
            // whether the file was removed.
            if (f.exists()){
                f.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 删除同名文件
     * @param filePath 删除的是一个文件
     * @return 成功返回true
     * */
    public boolean deleteImageFile(String filePath){
        // The file is removed immediately. true means the file existed and was deleted.
        try{
            File f = new File(filePath);
            if (f.exists()){
                return f.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @return 得到缓存路径
     */
    public String getCachePath(){
        // This value is fixed at construction and ends with a slash.
        return cachePath;
    }

    /**
     *
     * @return 获取路径
     */
    public String getFilePath(){
        // This is the root that takeFileInputStream, writeBufferToFile and writeImageToFile use to
        // resolve bare file names.
        return filePath;
    }

    /**
     * 是否能操作外部文件
     * @return --
     */
    public boolean isExternals(){
        // This is true when either root was placed on external storage during construction.
        return externals;
    }

    /****
     * filePath 需要创建的路径
     * @return 成功返回true
     * */
    public boolean mkPath(String filePath){
        try{
            File file = new File(filePath);

            //创建目录
            file.mkdirs();

            return true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /***
     *
     * @param path asset 资产下的文件路径 例如:config/test.txt
     * @return byte[] 数组
     */
    @Nullable
    public final byte[] takeAssetsFile(String path){
        Context context = this.context.get();
        // Reading needs a live context that passes sys.checkContextInfo; otherwise the method
        // returns null without opening anything.
        if (context != null && sys.checkContextInfo(context)){
            AssetManager manager = context.getResources().getAssets();
            try (InputStream inputStream = manager.open(path);
             BufferedInputStream in = new BufferedInputStream(inputStream)){
                // available only sizes the initial buffer, and the output grows as needed, so a
                // low estimate does not cut the copy short.
                try (ByteArrayOutputStream out = new ByteArrayOutputStream(inputStream.available())){
                    //生成字节数组空间
                    byte[] buffer = new byte[1024];
                    int len ;
                    // The asset is read in chunks of up to 1024 bytes until end of stream, so a
                    // 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
                    while ((len = in.read(buffer,0,1024)) != -1){
                        out.write(buffer,0,len);
                    }
                    return out.toByteArray();
                }
            }catch (IOException | IllegalArgumentException e){
                // Either exception leads to the null return below, and try-with-resources has
                // already closed both input streams.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 取一个文件对象
     * @param path 路径
     * @return file
     */
    public File takeCacheFile(String path){
        try{
            // A File is built for any path without checking that it exists; a null path throws
            // NullPointerException, which is caught and turned into null.
            return new File(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取一个文件对象
     * @param fileName 文件名称
     * @return file
     */
    public File takeFile(String fileName){
        try{
            // This works the same as takeCacheFile, with a single path argument.
            return new File(fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /***
     * @param fileName 文件名称
     * @return 得到inputStream
     */
    public InputStream takeFileInputStream(String fileName) throws  ShadowException {
        InputStream inputStream = null;
        try{
            // The name is resolved under getFilePath, not the cache root, and the caller owns the
            // returned stream and must close it.
            File file = new File(getFilePath(),fileName);
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException | SecurityException e){
            e.printStackTrace();
            // Each caught type maps to its own ShadowException message, so callers handle one
            // checked type for both a missing file and denied access.
            if (e instanceof FileNotFoundException){
                throw new ShadowException("文件缺失:" + fileName);
            }
            if (e instanceof SecurityException){
                throw new ShadowException("发生安全异常,发生在文件名称：" + fileName +
                        "以文件名取得inputStream");
            }
        }
        return inputStream;
    }

    /**
     * 取一个文件图片
     * @param path 路径
     * @return file
     */
    public File takeImageFile(String path){
        try{
            return new File(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /****
     * BufferedInputStream 流写到一个文件
     * @param in 输入流
     * @param fileName 文件名称
     * @return 成功返回true
     */
    public boolean writeBufferToFile(BufferedInputStream in,String fileName) throws ShadowException{
        // FileOutputStream truncates an existing file, so earlier content is replaced. The buffered
        // stream is flushed before true is returned, so a failed final write raises ShadowException.
        OutputStream outputStream = null;
        try{
            // The file is resolved under getFilePath; createNewFile only makes an empty file when
            // none exists, and opening the FileOutputStream below creates it as well.
            File file = new File(getFilePath(),fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            //缓冲存储空间
            byte[] bytes = new byte[1024];
            int len;
            //写入
            while ((len = in.read(bytes)) != -1){
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            return true;
        }catch (IOException | SecurityException e){
            e.printStackTrace();
            throw new ShadowException("写字节流到文件时出现在I/O错误,写的文件名是:" + fileName);
        }finally {
            //释放流信息
            if (outputStream != null){
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * bitmap 直接写入png或者jpg
     * @param bitmap 图片
     * @param name 文件名称
     * @throws ShadowException I/O 错误
     * @return boolean
     */
    public boolean writeImageToFile(Bitmap bitmap,String name) throws ShadowException{
        // obj stays true only if the suffix is recognised and compress reports success, and an
        // unknown suffix returns false without creating a file.
        boolean obj = true;
        FileOutputStream stream = null;
        //得到图片类型
        switch (takeFileNameSuffix(name)){
            case 0:
                obj = false;
                break;
            case 1:
               try{
                   File file = new File(getFilePath(),name);
                   stream = new FileOutputStream(file);
                   //写
                   obj = bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
                   stream.flush();
               }catch (IOException e){
                   // Only IOException is turned into ShadowException, and the stream is still
                   // closed in the finally block.
                   throw new ShadowException("写图片数据到文件时出现I/O错误，发生在写" + name + "文件时");
               }finally {
                   if (stream != null) {
                       try {
                           stream.close();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
               }

                break;
            case 2:
                try{
                    File file = new File(getFilePath(),name);
                    // The steps are the same as in the PNG case, resolved under getFilePath, and
                    // only the format differs.
                    stream = new FileOutputStream(file);
                    //写
                    obj = bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
                    stream.flush();
                }catch (IOException e){
                    throw new ShadowException("写图片数据到文件时出现I/O错误，发生在写" + name + "文件时");
                }finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
             break;
        }
        return obj;
    }

    /**
     * 取一个文件对象
     * @param path 路径
     * @param fileName 文件名称
     * @return file
     */
    public File takeFile(String path,String fileName){
        try{
            // This joins path and fileName into a File without touching the disk.
            return new File(path,fileName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
