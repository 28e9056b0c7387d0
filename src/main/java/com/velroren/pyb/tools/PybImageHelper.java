/*
 * Builds on FsFile to save and read images, copy bundled assets into the app's file folders, and
 * turn Json entry lists into 595 by 842 PDF pages saved on disk. One shared instance comes from
 * getInstance, which keeps the Context of its first call. The provider authority and folder names
 * handed to FsFile in the constructor reappear in getUri, the FileProvider calls, takeWordDbFile
 * and both PDF savers. The PDF methods draw every page first, then write the document to a
 * subfolder of getFilePath() picked by isExternals(), and close it in a finally block whether or
 * not the write succeeded.
 */
package com.velroren.pyb.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresPermission;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.met.FsFile;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowDate;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.SubFileInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PybImageHelper extends FsFile implements OkColor {

    /**
     * Held for the life of the shared instance; getOpenIdFileName and allSubjectsToPdf read member
     * info and grant URI permissions through it.
     */
    public final Context context;
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * helper.
     */
    public static volatile PybImageHelper instance;
    public PybImageHelper(Context context) {
        // The authority string must match the one used by getUri and by the
        // FileProvider.getUriForFile calls, and the two path names match the subfolders that
        // takeWordDbFile and the PDF savers create.
        super(context,"com.velroren.pyb.fileProvider","pyb_image_cache1","pyb_image_cache1",
                "pyb_file_path1","pyb_file_path2");
        this.context = context;
    }

    /**
     * Lazily creates the one shared helper; a different Context passed on a later call is ignored.
     */
    public static PybImageHelper getInstance(Context context) {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building one.
        if (instance == null){
            synchronized (PybImageHelper.class){
                if (instance == null){
                    instance = new PybImageHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public final RoundedBitmapDrawable addBorder(Resources resources, Bitmap bitmap, int add_w, int color, int radius) {
        return super.addBorder(resources,bitmap,add_w,color,radius);
    }

    /**
     * Re-encodes as JPEG, starting at quality 40 and lowering it by 5 per pass, until the compared
     * size drops to limit_size_kb or below, or quality reaches 0. The compared size is bytes / 1024 / 8; e.g. 480 KB
     * gives 60, so a limit of 50 needs another pass.
     */
    public Bitmap takeYaSuoImageX(Bitmap bitmap, int limit_size_kb) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int value = 40;
        bitmap.compress(Bitmap.CompressFormat.JPEG,value,bos);
        byte[] data = bos.toByteArray();
        // Integer division truncates at each step, e.g. 1023 bytes gives 0 KB, so small images
        // pass the first check at once.
        int size_kb = data.length / 1024;
        int size_kb_8 = size_kb / 8;
        // Quality runs 40, 35, ..., 0, so there are at most eight more passes; after the pass at 0
        // the loop ends even if the size is still over the limit.
        while (size_kb_8 > limit_size_kb && value > 0){
            // Without the reset, each new encoding would be appended after the previous bytes
            // instead of replacing them.
            bos.reset();
            value = value - 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG,value,bos);
            data = bos.toByteArray();
            size_kb = data.length / 1024;
            size_kb_8 = size_kb / 8;
        }
        // Decodes the last encoding into a new bitmap; the input bitmap is not changed.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public final boolean checkIcon(){
        // takeIconFile yields null when no member info is present, so the check then runs on a
        // null name.
        return checkFile(takeIconFile());
    }

    @RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
    @RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
    public final boolean saveIcon(byte[] data) {
        // Null data returns false before any name lookup or file write.
        if (data == null)
            return false;
        String file = getOpenIdFileName();
        // Without member info there is no file name to write to.
        if (file == null)
            return false;
        // Decodes the bytes to a bitmap and writes it under the open-id name through
        // FsFile.toFile.
        return toFile(bytesToBitmap(data),file);
    }

    /**
     * The name is the open id plus ".png", e.g. "abc" gives "abc.png"; it is null when
     * checkMemberInfo() is false.
     */
    public final String getOpenIdFileName() {
        String file = null;
        if (Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()){
            file = Api.ApiUserInfoHelper.getInstance(context).getOpenId() + ".png";
        }
        return file;
    }

    public final Bitmap readIcon(){
        String path =getOpenIdFileName();
        // Reads only when FsGet.checkTextIsNull reports a usable name; otherwise the result is
        // null.
        if (!FsGet.checkTextIsNull(path)){
            return getBitmap(getFileToStream(path));
        }
        return null;
    }

    public final String takeIconFile() {
        return getOpenIdFileName();
    }

    public final boolean saveZoneImg(byte[] data, String name) {
        if (data == null)
            return false;
        String file = getFilePath() + name;
        // The bitmap is written under the bare name, through FsFile.toFile.
        return toFile(bytesToBitmap(data), name);
    }

    public final String takeZoneImg(String name) {
        // Plain string concatenation, with no separator added between the folder and the name.
        return getFilePath() + name;
    }

    public final boolean checkZoneImg(String name) {
        // Checks the bare name, not the concatenated path from takeZoneImg.
        return checkFile(name);
    }

    public final File getMyFile(String name) {
        return getFile(name);
    }

    /**
     * Deletes the file that getFile(name) names; a missing file is a no-op.
     */
    public final void deleteFile(String name) {
        File file = getFile(name);
        // The result of delete() is not checked, so a failed delete passes silently.
        if (file.exists()) {
            file.delete();
        }
    }

    public final Bitmap getRawId(int rawID) {
        InputStream is = getRawIdToStream(rawID);
        // Decodes the raw resource stream through FsFile.getBitmap.
        return getBitmap(is);
    }

    public final File takeWordDbFile(Context context, String name) throws IOException {
        File file = null;
        // The subfolder name depends on isExternals(), the same choice the PDF savers make.
        if (isExternals()) {
            file = new File(getFilePath() ,"pyb_file_path1");
        }else {
            file = new File(getFilePath() ,"pyb_file_path2");
        }
        if(!file.exists()){
            file.mkdirs();
        }
        final File file1 = new File(file.getAbsolutePath(), name);
        // The asset is copied only when the target is absent, so an existing file is returned as
        // it is.
        if (!file1.exists()) {
            file1.createNewFile();
            // Assets are read from the "data/" folder under the same name as the target file.
            try (InputStream is = context.getAssets().open("data/" + name);
                 FileOutputStream fos = new FileOutputStream(file1)) {
                int len = 0;
                byte[] buffer = new byte[1024];
                // A 1 KB buffer copies until read returns -1 at end of stream.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } catch (IOException e) {
                // Removes the partial file so the existence check above does not skip the copy on
                // the next call; the error is then rethrown to the caller.
                file1.delete();
                throw e;
            }
        }
        return file1;
    }

    public final File takeApkFile(String name) {
        File app = getUserFilePath();

        try {
            if(!app.exists()){
                app.mkdirs();
            }
            // Keeps only the text after the last "/", e.g. "dl/app/b.apk" gives "b.apk"; a name
            // without "/" gives index 0 and is kept whole.
            int start = name.lastIndexOf("/") + 1;
            name = name.substring(start);
            final File file = new File(app.getAbsolutePath(), name);
            if (!file.exists()) {
                // An empty file is created when missing, so the caller receives a file that
                // exists; the method returns null only if an IOException is thrown.
                file.createNewFile();
            }
            return file;
        }catch (IOException ioe){
            return null;
        }
    }

    public final Uri getUri(File file) {
        // Builds a content URI through the same FileProvider authority that was passed to the
        // constructor.
        return getProviderUri("com.velroren.pyb.fileProvider",file);
    }

    /**
     * The asset copy of takeWordDbFile, as a shareable path string, or "" when copying or
     * building the URI fails.
     */
    public final String tabeWordDbName(Context context, String name) {
        File file1;
        try {
            // A copy failure has already deleted the partial file, so an empty string is returned
            // here.
            file1 = takeWordDbFile(context, name);
        }catch (IOException ioe){
            ioe.printStackTrace();
            return "";
        }
        try {
            Uri uri;
            String path;
            String fileName;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(context,"com.velroren.pyb.fileProvider",file1);//(注意provider)
                // Grants read access on the URI to one fixed other package, so that app can open
                // the file.
                context.grantUriPermission("com.tencent.mm",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileName = file1.getName();
                path = uri.toString();
            }else{
                uri = Uri.fromFile(file1);
                fileName = file1.getName();
                path = file1.getAbsolutePath();
            }
            // The name is appended only when the path lacks it, e.g. a path ending in "x.db" is
            // returned unchanged.
            if(path.indexOf(fileName)>-1){
                return path;
            }else{
                return  path + fileName;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    @RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
    @RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
    public final ArrayList<String> assetFileCopyToFileDir(Context context,  String folder) {
        // On Android Q and later the list holds file: URI strings; on older versions it holds
        // plain paths.
        ArrayList<String> paths = new ArrayList<>();
        try {
            // Each asset name is later joined to folder with no separator added.
            String[] files = context.getAssets().list(folder);
            for (String file : files) {

                String path = getFilePath()+file;
                File fileDir = new File(path);
                // A file that already exists is listed but not copied again.
                if(fileDir.exists()){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(!paths.contains(file)) {
                            File file1 = new File(getFilePath() + file);
                            paths.add(file1.toURI().toString());
                        }
                    }else{
                        if(!paths.contains(path)) {
                            paths.add(path);
                        }
                    }
                    continue;
                }
                InputStream is = context.getAssets().open(folder+file);
                if(is == null)
                    continue;

                // Entries that toFile fails to write are left out of the list.
                boolean b = toFile(new BufferedInputStream(is),file);
                if(!b)
                    continue;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(!paths.contains(file)) {
                        File file1 = new File(getFilePath() + file);
                        paths.add(file1.toURI().toString());
                    }
                }else{
                    if(!paths.contains(path)) {
                        paths.add(path);
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * The view as drawn now (on white where it has no background), scaled to width x height; the
     * view must be laid out.
     */
    public final Bitmap viewToBitmap(android.view.View view, int width, int height) {
        // A view that is not laid out has zero width or height, and createBitmap throws
        // IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the canvas so areas the view leaves transparent come out white in the result.
        if (view.getBackground() == null) canvas.drawColor(white);
        view.draw(canvas);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap when the size already matches, so only the
        // full-size intermediate copy is recycled.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    @RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
    @RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
    public final File takeShapeImage(Bitmap bmp){
        File file = null;
        try {
            // JPEGs go to a fixed subfolder of the cache path, named by the date pattern
            // "yyyy-MM-dd" followed by the current milliseconds.
            file = new File(getCachePath(),"pyb_image_cache2");
            if(!file.exists()){
                file.mkdirs();
            }
            file = new File(file.getAbsolutePath(), ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+System.currentTimeMillis()+".jpg");
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps the most detail at the cost of a larger file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the File built so far is still returned, so the result alone does
        // not show whether the write succeeded.
        return file;
    }

    @RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
    @RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
    public final File saveSumListToPdf(List<Json> mSumList,Bitmap headerImage,String headStr,String footerStr) {
        // The list must hold at least one entry; get(0) throws on an empty list.
        Json json = mSumList.get(0);
        File file = null;
        File f = getCachePath();
        String str =System.currentTimeMillis() + "";
        // Built from the first entry only, to measure the text height for every row.
        String str1 =json.takStr("sub") +json.takStr("ans") + ((json.takeInt("result")<=0)?("×"):("√"));
        // 字体
        Paint paint1 = new Paint();
        paint1.setTextSize(28);
        paint1.setTextAlign(Paint.Align.LEFT);
        paint1.setStyle(Paint.Style.FILL);

        Paint paint2 = new Paint();
        paint2.setTextSize(18);
        paint2.setTextAlign(Paint.Align.LEFT);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(black);
        paint.setStrokeWidth(5);

        Rect bounds = new Rect();
        int size = mSumList.size();

        paint1.getTextBounds(str1,0,str1.length(),bounds);
        // Row height is the first entry's text height plus 20; rows fit between the header and
        // the footer line at 760.
        int rowOfHeight =20 + bounds.height();

        int pageSize = 0;
        // Example: a header 100 high and rows 40 high give (760 - 145) / 40 = 15 rows per page;
        // Math.max keeps at least one row when the header is very tall.
        int numInPage = Math.max(1, (760 - (headerImage.getHeight() + 5 + 40)) / rowOfHeight);
        // Rounds the page count up, e.g. 31 entries at 15 per page give 3 pages.
        if(size % numInPage  == 0){
            pageSize = size / numInPage;
        }else{
            pageSize =  (size / numInPage) + 1;
        }
        PdfDocument docute = new PdfDocument();
        for (int i = 0; i < pageSize; i++){
            // PdfDocument needs each page finished before the next one is started, which the loop
            // does at its end.
            PdfDocument.Page page = docute.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).setContentRect(new Rect(0,20,595,822)).create());
            Canvas canvas1 = page.getCanvas();
            canvas1.save();
            canvas1.translate(0,0);
            canvas1.drawBitmap(headerImage, 0,0, null);
            canvas1.drawLine(0,5+headerImage.getHeight(),595,5+headerImage.getHeight(), paint);
            canvas1.restore();
            // The first row's baseline sits 45 below the top of the page's space under the header.
            int startPage = headerImage.getHeight()+5+40;
            // 每页结束至行数
            int lineCountForPage =numInPage;
            // 结束打印
            int stopCount = 0;
            // Rows on page i: with 31 entries and 15 per page, pages 0 and 1 get 15 and page 2
            // gets 31 - 30 = 1.
            if(size < lineCountForPage){
                stopCount = size;
            }else if(((size) - (lineCountForPage  * (i))) < lineCountForPage){
                stopCount = (size) - (lineCountForPage  * (i));
            }else{
                stopCount = lineCountForPage ;
            }
            // 每页输出
            for (int j = 0; j < stopCount+1; j++) {
                int totalHeight =startPage+rowOfHeight*j;

                canvas1.save();
                if(j < stopCount){
                    canvas1.translate( 60, totalHeight);
                    paint1.setColor(black);
                    // Maps the page and row to an entry, e.g. page 2, row 0 with 15 per page gives
                    // index 30.
                    Json json1 = mSumList.get( (i) * lineCountForPage +j);
                    // 算式
                    canvas1.drawText(json1.takStr("sub") +json1.takStr("ans") +"  "+ ((json1.takeInt("result")<=0)?("×"):("√")),0,0, paint1);
                }else{
                    // 页脚线的画笔在之后的页眉线上继续使用
                    paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(black);
                    paint.setStrokeWidth(2);
                    // The 380 shift plus the line's own y of 380 puts the footer line at 760, with
                    // footer text at 784.
                    canvas1.translate(0, 380);
                    canvas1.drawLine(0,380,595,380, paint);
                    // Prints the page number over the page count, e.g. "2/3".
                    canvas1.drawText(""+(i+1)+"/"+pageSize,20,404, paint2);
                    canvas1.drawText(ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+"",480,404, paint2);
                    canvas1.drawText(headStr,80,404, paint2);
                    canvas1.drawText(footerStr,300,404, paint2);
                }
                canvas1.restore();
            }
            docute.finishPage(page);
        }
        try {
            // Uses the same subfolder choice as takeWordDbFile; the file is named by the date plus
            // the current milliseconds.
            if(isExternals()) {
                file = new File(getFilePath() ,"pyb_file_path1");
            }else {
                file = new File(getFilePath(), "pyb_file_path2");
            }
            if(!file.exists()){
                file.mkdirs();
            }
            file = new File(file.getAbsolutePath(),ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+System.currentTimeMillis() +".pdf");
            if(!file.exists()){
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                docute.writeTo(fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns null when the write fails; the finally block still closes the document.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            docute.close();
        }
        return  file;
    }

    /**
     * Draws subjects in a grid of rownum columns and numInPage / rownum rows over pageNumber
     * pages, removing each subject from subjectList as it is drawn, so the caller's list is
     * emptied. rownum must be 2, 3 or 4, since it indexes pointRight as rownum - 2. Returns null
     * on an empty or null list or when saving fails; the returned SubFileInfo is null if only the
     * URI step fails.
     */
    public final SubFileInfo allSubjectsToPdf(List<Json> subjectList
            , int rownum, int pageNumber
            , int numInPage,Bitmap headerImage,String footer
    ) {
        SubFileInfo info = null;

        Context context = this.context;
        if (subjectList==null || subjectList.size()==0){
            return null;
        }

        String fileName = ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+""+System.currentTimeMillis()+".pdf";

        // 字体大小
        Paint[] paints = new Paint[3];
        paints[0] = new Paint();
        float[] textSize = new float[]{14,16,12};

        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
            paints[i].setTextSize(textSize[i]);
            paints[i].setTextAlign(Paint.Align.LEFT);
            paints[i].setStyle(Paint.Style.FILL);
            paints[i].setColor(black);
        }
        paints[0].setStrokeWidth(2);

        // Taken before any removals, so the footer counts still refer to the full list.
        int size = subjectList.size();
        Rect bounds = new Rect();
        String demo = subjectList.get(0).takStr("sub");

        // 字体图层
        paints[1].getTextBounds("1", 0, 1, bounds);
        int font1h =bounds.width();
        paints[1].getTextBounds(demo , 0, demo.length(), bounds);
        // Row height comes from the first subject's text plus 20 and is used for every row.
        int rowOfHeight =bounds.height() + 20;


        // Integer division, e.g. numInPage 30 with 3 columns gives 10 rows.
        int maxRownum = numInPage / rownum;

        PdfDocument docute = new PdfDocument();
        // Column spacing for 2, 3 or 4 columns; with 3 columns the x positions are 30, 214 and
        // 398.
        float[] pointRight = new float[]{278f,184f,138f};

        float picH = headerImage.getHeight() + 5f;
        // 生产一页PDF


        for (int i = 0; i < pageNumber; i++){

            PdfDocument.Page page = docute.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).setContentRect(new Rect(0,20,595,822)).create());
            Canvas canvas = page.getCanvas();

            canvas.save();
            canvas.translate(0f  ,  0f);
            // 画面
            canvas.drawBitmap(headerImage, 0, 0f, null);
            // 线
            canvas.drawLine(0,picH, 595,picH, paints[0]);

            canvas.restore();

            // 画面下30
            float star = picH+30f;
            float rx = pointRight[(rownum-2)];

            // 用列描
            for (int j = 0; j < maxRownum; j++) {


                float totalH = star+rowOfHeight*j;
                for (int k = 0; k < rownum; k++) {

                    // Drawing stops once every subject has been drawn; any pages left still get a
                    // header and a footer.
                    if(subjectList.size()<=0)
                        break;

                    canvas.save();
                    canvas.translate(  30f+rx*k, totalH);
                    // 题干
                    canvas.drawText(subjectList.get(0).takStr("sub"),0,0, paints[1]);
                    // 删除
                    subjectList.remove(0);

                    canvas.restore();


                }

                if(subjectList.size()<=0)
                    break;
            }



            // 页脚
            canvas.save();
            int footH =390;
            // The 390 shift plus the line's own y of 390 places the footer line at 780, with text
            // at 796.
            canvas.translate(0, footH);
            canvas.drawLine(0,footH, 595,footH, paints[0]);

            canvas.drawText((i+1)+"/"+pageNumber+"页",20f,16f+footH, paints[2]);
            int perPage = maxRownum * rownum;
            int slen = perPage;
            // Subjects on page i: with 30 per page and 70 in total, page 2 gets 70 - 60 = 10.
            if(size <= perPage){
                slen = size;
            }else if(perPage * (i + 1) > size){
                slen = size - (perPage * (i));
            }
            canvas.drawText(String.valueOf(slen)+"/"+String.valueOf(size)+"题",80f,16f+footH, paints[2]);
            canvas.drawText(footer,480f,16f+footH, paints[2]);

            canvas.restore();

            // 结束
            docute.finishPage(page);
        }


        // 存储
        File file = null;
        try {
            if(isExternals()) {
                file = new File(getFilePath() ,"pyb_file_path1");
            }else {
                file = new File(getFilePath(), "pyb_file_path2");
            }
            if(!file.exists()){
                file.mkdirs();
            }
            file = new File(file.getAbsolutePath(), fileName);
            if(!file.exists()){
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                docute.writeTo(fos);
                fos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The finally block closes the document on this path too.
            return null;
        }finally {
            docute.close();
        }

        try {
            Uri uri;
            String path;
            String fileName2;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(context,"com.velroren.pyb.fileProvider",file);//(注意provider)
                context.grantUriPermission("com.tencent.mm",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileName2 = file.getName();
                path = uri.toString();
            }else{
                uri = Uri.fromFile(file);
                fileName2 = file.getName();
                path = file.getAbsolutePath();
            }
            String fullPath;
            // Appends the file name only when the path does not already contain it.
            if(path.indexOf(fileName2)>-1){
                fullPath = path;
            }else{
                fullPath =  path + fileName2;
            }

            info = new SubFileInfo(file,path,fileName2,fullPath);
        }catch (Exception ioe){
            ioe.printStackTrace();
        }




        return info;
    }

    /**
     * The folder, name and whole path of a file in the app's folders, as ShareHelper.postFile sends
     * it (the sums and worksheet PDFs).
     */
    public final com.zensavan.fsk.met.AppPath getAppFilePath(File file) {
        // getParent() returns null when the File was built from a bare name with no folder part.
        return new com.zensavan.fsk.met.AppPath(file.getParent(), file.getName(), file.getAbsolutePath());
    }
}
