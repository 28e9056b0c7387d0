/*
 * Static helpers for local files: creating directories, renaming, taking a path's directory part,
 * reading a file or stream into a StringBuffer as UTF-8, writing strings to a file, and listing a
 * directory's immediate subdirectories or files. The methods keep no state and report most
 * failures through return values, printing caught exceptions instead of rethrowing them.
 */
package com.zensavan.small;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShadowFile {

  public static boolean mkDirs(File mfile){
    boolean isOk = true;
    try {
      // mkdirs also returns false when the directory already exists, so false does not mean it is
      // missing.
      isOk = mfile.mkdirs();
    }
    catch (Exception e){
      isOk = true;
    }
    return isOk;
  }
  /**
   * 创建目录
   * @param fileParent  文件中包含的父目录
   */
  public static  boolean mkDirs(String fileParent){
    boolean isOk = true;
    try {
      isOk = new File(fileParent).mkdirs();
    }
    catch (Exception e){
      isOk = true;
    }
    return isOk;
  }
  /**
   * 重命名文件
   */
  public static boolean renameTo(String oldFileName ,String newFileName){
    File oldFile = new File(oldFileName);
    // An existing target is never overwritten; otherwise the result is whatever File.renameTo
    // reports on this platform.
    if(!oldFile.exists()){
      return false;
    }
    File newFile = new File(newFileName);
    if(newFile.exists()){
      return false;
    }
    return oldFile.renameTo(newFile);
  }
  /**
   * 获取文件所在目录
   */
  public static String toFileDirs(String fileName){
    if(fileName == null || fileName.length() == 0){
      return "";
    }
    // Takes the part before the last separator. "a/b/c.txt" and "a.d/b/c" give "a/b" and
    // "a.d/b", "c.txt" gives "", and a path with no dot is returned unchanged.
    int last = fileName.lastIndexOf(".");
    if(last == -1){
      return fileName;
    }
    int rear = fileName.lastIndexOf("/");
    // A backslash is looked for only when there is no forward slash.
    int end = rear == -1?fileName.lastIndexOf("\\"):rear;
    if(end == -1){
      return "";
    }
    return fileName.substring(0 , end);
  }
  /**
   * 读取文件
   */
  public static StringBuffer readerFileToBuffer(String filePath){
    StringBuffer buffer = new StringBuffer();
    File file = new File(filePath);
    // A missing file gives an empty buffer rather than an error.
    if(!file.exists()){
      return buffer;
    }
    try (FileInputStream inConnection = new FileInputStream(file);
         InputStreamReader inConnectionReader = new InputStreamReader(inConnection, "UTF-8")) {
      while(inConnectionReader.ready()){
        // Each char is read and appended one by one; on an IO error the trace is printed and the
        // text read so far is returned.
        buffer.append( (char)inConnectionReader.read());
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buffer;
  }
  public static StringBuffer readerFileToBuffer(InputStream inputStream){
    StringBuffer buffer = new StringBuffer();
    if(inputStream == null){
      return buffer;
    }
    try {
      InputStreamReader inConnectionReader = new InputStreamReader(inputStream, "UTF-8");
      int c;
      while((c = inConnectionReader.read()) != -1){
        buffer.append( (char)c);
      }
      // Both the reader and the caller's stream are closed after a full read, so the stream cannot
      // be reused.
      inConnectionReader.close();
      inputStream.close();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buffer;
  }
  /**
   * 添加文件
   */
  public static boolean writerTestToFile(String filePath , String...texts){
    if(texts == null || texts.length == 0){
      return false;
    }
    // Missing parent directories are created first; a bare file name has no parent and skips this
    // step.
    File parent = new File(filePath).getParentFile();
    if(parent != null){
      mkDirs(parent);
    }
    File con = new File(filePath);
    // FileOutputStream without append truncates, so the file is replaced by the texts joined with
    // no separator.
    try (FileOutputStream fos = new FileOutputStream(con);
         OutputStreamWriter mWriter = new OutputStreamWriter(fos, "UTF-8")) {
      for(String item:texts){
        mWriter.append(item);
      }
      mWriter.flush();
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * 获取所有子目录
   * @param dirsName
   */
  public static ArrayList<String> takeDirs(String dirsName){
    if(dirsName == null || dirsName.isEmpty()){
      // A null or empty name lists the filesystem root.
      dirsName = "/";
    }
    ArrayList<String> data = new ArrayList<>();
    try{
      File file = new File(dirsName);
      if(file.isDirectory()){
        for(String con :file.list()){
          // Only immediate children are checked, with no recursion; paths are built by joining
          // with "/", so a name ending in "/" gives a doubled slash.
          if(new File( dirsName +"/"+con).isDirectory()){
            data.add(dirsName +"/"+ con);
          }
        }
      }
    }
    catch (Exception e){
      // If listing fails, such as when list returns null, the exception is printed and the paths
      // gathered so far are returned.
      e.printStackTrace();
    }
    return data;
  }
  /**
   * 获取所有子文件
   * @param dirsName
   */
  public static ArrayList<String> takeFlies(String dirsName){
    if(dirsName == null || dirsName.isEmpty()){
      dirsName = "/";
    }
    ArrayList<String> data = new ArrayList<>();
    try{
      File file = new File(dirsName);
      if(file.isDirectory()){
        for(String con :file.list()){
          if(new File( dirsName +"/"+con).isFile()){
            data.add(dirsName +"/"+ con);
          }
        }
      }
      else{
        // A path that is not a directory is returned as the only entry, whether or not it exists.
        data.add(dirsName);
      }
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return data;
  }
}
