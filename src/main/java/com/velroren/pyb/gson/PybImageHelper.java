/*
 * Extends a shared image helper with app-specific file work: caching bitmaps and the member icon
 * under the helper's file and cache paths, copying bundled assets and a word database out of the
 * app's assets, rendering lists of text into paged A4 PDF documents, and shrinking a bitmap by
 * repeated JPEG recompression. One instance is kept per process and holds the context of its first
 * caller, which methods without their own Context argument use. PDFs, the database and the APK
 * target file all share one subfolder of the file path, chosen by isExternals().
 */
package com.velroren.pyb.gson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.content.FileProvider;

import com.zensavan.fiveshadowsdk.tools.ShadowException;
import com.zensavan.fiveshadowsdk.tools.ShadowImagesHelper;
import com.zensavan.small.ShadowDate;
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

import com.velroren.pyb.call.ThemeColors;

public class PybImageHelper extends ShadowImagesHelper {

	private final Context context;
	/**
	 * Written as volatile so the double-checked lock in getInstance sees a fully built instance.
	 */
	private static volatile PybImageHelper helper;

	private PybImageHelper(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Only the first call's context is stored; later calls return the same instance and ignore
	 * their argument.
	 */
	public static PybImageHelper getInstance(Context context) {
		if (helper == null) {
			synchronized (PybImageHelper.class) {
				if (helper == null) helper = new PybImageHelper(context);
			}
		}
		return helper;
	}

	@Nullable
	private String takeIconFileName()
	{
		// Icon name is the member's openId plus .png, or null when checkMemberInfo reports no
		// member, which saveIcon turns into a false result.
		return PybUserInfoHelper.getInstance(context).checkMemberInfo() ? (PybUserInfoHelper.getInstance(context).getOpenId() + ".png") :null;
	}

	@RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
	@RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
	@NonNull
	public final ArrayList<String> assetFileCopyToFileDir(Context context, String fileName)
	{
		final ArrayList<String> imgPaths_list = new ArrayList<>();
		try {
			// Each entry name is appended to fileName as-is when opening the asset, so fileName
			// needs its trailing separator.
			String[] paths = context.getAssets().list(fileName);
			for(String path : paths)
			{
				String filePath = getFilePath()+path;
				File imgFile = new File(filePath);
				// Files already copied are reused without rewriting; from Android 10 (Q) a file
				// URI string is listed, below it a plain path.
				if(imgFile.exists()) {
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
						if(!imgPaths_list.contains(path)) imgPaths_list.add(imgFile.toURI().toString());
					}else{
						if(!imgPaths_list.contains(filePath)) imgPaths_list.add(filePath);
					}
				}else{
					InputStream imgStream = context.getAssets().open(fileName+path);
					if(imgStream!=null){
						BufferedInputStream imgStream_buf = new BufferedInputStream(imgStream);
						// writeBufferToFile from the base class stores the stream under the entry
						// name; the entry is listed only when it reports success.
						boolean success = this.writeBufferToFile(imgStream_buf,path);
						if(success){
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
								if(!imgPaths_list.contains(path)) imgPaths_list.add(new File(filePath).toURI().toString());
							}else{
								if(!imgPaths_list.contains(filePath)) imgPaths_list.add(filePath);
							}
						}
					}
				}
			}
		}catch (Exception e) {
			// Any failure ends the loop, and the entries gathered so far are still returned.
			e.printStackTrace();
		}

		return imgPaths_list;
	}

	public final boolean checkIcon()
	{
		return this.checkFile(this.getFilePath(),takeIconFileName());
	}

	public final boolean checkZoneImg(String fileName)
	{
		return this.checkFile(this.getFilePath(),fileName);
	}

	@NonNull
	public final String takeIconFile() {
		return this.getFilePath() + takeIconFileName();
	}

	@RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
	@RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
	@NonNull
	public final File takeShapeImage(Bitmap bitmap)
	{
		// The bitmap is written as JPEG at quality 100 into pyb_image_cache2 under the cache path,
		// named by date plus epoch millis; on IOException the trace is logged and the File is
		// still returned, possibly empty.
		File shapeImgFile = null;
		try {
			String shapeImgPath = this.getCachePath();
			File shapeFolder = new File(shapeImgPath,"pyb_image_cache2");
			if (!shapeFolder.exists()) {
				shapeFolder.mkdirs();
			}
			shapeImgFile = new File(shapeFolder.getAbsolutePath(),ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+ System.currentTimeMillis() + ".jpg");
			if (!shapeImgFile.exists()) shapeImgFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(shapeImgFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();;
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return shapeImgFile;
	}

	@NonNull
	public final String takeZoneImg(String fileName)
	{
		return getFilePath() + fileName;
	}

	@RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
	@RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
	public final boolean saveIcon(byte[] bytes){
		// Returns false for null bytes or when there is no member icon name; decode or write
		// errors arrive as ShadowException and also give false.
		if (bytes == null) return false;
		try {
			String icon = takeIconFileName();
			if (icon == null) return false;
			return writeImageToFile(bytesToBitmap(bytes),icon);
		} catch (ShadowException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same flow as saveIcon, but the caller supplies the target file name, and a null name gives
	 * false.
	 */
	public final boolean saveZoneImg(byte[] bytes,String img){
		if (bytes == null) return false;
		try {
			if (img == null) return false;
			return writeImageToFile(bytesToBitmap(bytes),img);
		} catch (ShadowException e) {
			e.printStackTrace();
			return false;
		}
	}

	public final Bitmap readIcon(){
		return takeBitmapOfFile(takeIconFile());
	}

	/**
	 * Lays subjects out in numItem columns and numSubject/numItem rows per page over exactly
	 * numRow pages, with realMember as the header and user in the footer. The list is consumed,
	 * since each drawn subject is removed from it. Returns null for a null or empty list or when
	 * writing the file fails.
	 */
	public final SubFileInfo allSubjectsToPdf(List<String> allSubjects,int numItem,int numRow,int numSubject,Bitmap realMember,String user){
		SubFileInfo fileInfo = null;
		try{
			if(allSubjects == null || allSubjects.size()==0 ){
				return null;
			}

			String fileName = ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+ System.currentTimeMillis() + ".pdf";

			Paint[] paints = new Paint[3];
			paints[0] = new Paint();;
			float[] texts = {14,16,12};
			for(int i=0;i<paints.length;i++){
				paints[i] = new Paint();
				paints[i].setTextSize(texts[i]);
				paints[i].setTextAlign(Paint.Align.LEFT);
				paints[i].setStyle(Paint.Style.FILL);
				paints[i].setColor(ThemeColors.TEXT_COLOR);
			}

			paints[0].setStrokeWidth(2);

			int size = allSubjects.size();
			Rect rect=new Rect();

			final String w ="1";
			String sub = allSubjects.get(0);
			paints[1].getTextBounds(w, 0, w.length(), rect);
			Log.e("pains bounds","w==="+rect.width());
			paints[1].getTextBounds(sub, 0, sub.length(), rect);
			// Row pitch is the first subject's height at 16px text plus 20 points of spacing.
			int line_height = rect.height()+20;
			// Rows per page by integer division: numSubject 50 and numItem 4 give 12 rows.
			final int line_num = (numSubject/numItem);

			PdfDocument document = new PdfDocument();
			// Column spacing per column count: numItem 2, 3 or 4 selects 278, 184 or 138 points.
			float[] base_num = {278f,184f,138f};
			PdfDocument.Page page = null;
			float real_img_h = realMember.getHeight();
			float line_origin_y = real_img_h + 5f;
			//每页最多题数
			int pageCapacity = line_num*numItem;

			// The page count comes from numRow alone, not from the list size; once the list is
			// empty, the remaining pages get only a header and a footer.
			for (int i = 0; i < numRow; i++) {

				// A4 at 72 dpi: 595 by 842 points.
				PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595,842,1)
						.setContentRect(new Rect(0,20,595,822))
						.create();
				page = document.startPage(pageInfo);
				Canvas canvas = page.getCanvas();

				/**绘制头部**/
				canvas.save();
				canvas.translate(0,0);
				canvas.drawBitmap(realMember,0,0,null);
				canvas.drawLine(0,line_origin_y,595,line_origin_y,paints[0]);
				canvas.restore();

				//内容起始位置
				int content_start_y = 30;
				float origin_y = line_origin_y + content_start_y;
				float item_base_num = base_num[numItem-2];

				for(int j=0;j<line_num&&allSubjects.size()>0;j++){
					float item_origin_y = origin_y+line_height*j;
					for(int c=0;c<numItem&&allSubjects.size()>0;c++){
						canvas.save();
						canvas.translate((item_base_num*c)+30,item_origin_y);
						canvas.drawText(allSubjects.get(0),0,0, paints[1]);
						canvas.restore();
						allSubjects.remove(0);
					}
				}

				/**绘制页脚**/
				int non_count =0;
				canvas.save();
				// The translation plus the y of 390 puts the footer line at 780 and its text
				// baseline at 796 on the page.
				canvas.translate(0,390);
				canvas.drawLine(0,390,595,390,paints[0]);
				String pageText = String.valueOf((i+1)+"/"+numRow+"页");
				canvas.drawText(pageText,20,406, paints[2]);
				// Subjects counted for this page: with size 50 and capacity 20, pages show 20, 20,
				// then 50-40=10.
				if(size<=pageCapacity){
					non_count = size;
				}else if(pageCapacity*(i+1)>size){
					non_count =size-(pageCapacity*(i));
				}else{
					non_count =pageCapacity;
				}
				String countText = String.valueOf(non_count+"/"+size+"题");
				canvas.drawText(countText,80,406, paints[2]);
				canvas.drawText(user,480,406, paints[2]);
				canvas.restore();

				document.finishPage(page);

			}

			File pdfFile = null;
			FileOutputStream pdfFos = null;
			try {
				pdfFile = isExternals() ? new File(getFilePath(),"pyb_file_path1") : new File(getFilePath(),"pyb_file_path2");
				if(!pdfFile.exists()){
					pdfFile.mkdirs();
				}
				pdfFile =new File(pdfFile.getAbsolutePath(),fileName);
				if(!pdfFile.exists()){
					pdfFile.createNewFile();
				}
				pdfFos = new FileOutputStream(pdfFile);

				document.writeTo(pdfFos);
				pdfFos.flush();
				pdfFos.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}finally {
				// The document is released whether or not the write succeeded, and the stream is
				// closed again.
				document.close();
				if(pdfFos!=null){
					try { pdfFos.close(); } catch (IOException ignored) {}
				}
			}

			try {
				String pdfFileName=pdfFile.getName();
				String authority="com.velroren.pyb.fileProvider";
				String filePath="";
				// From Android 7 (N) a content URI from the FileProvider authority is used and
				// read access is granted to one fixed outside package; older versions use the
				// absolute path.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					Uri fileUri=FileProvider.getUriForFile(context,authority,pdfFile);
					context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					filePath = fileUri.toString();
				}else{
					Uri.fromFile(pdfFile);
					filePath = pdfFile.getAbsolutePath();
				}
				// fullPath is the path or URI itself when it already contains the file name,
				// otherwise the name appended to it.
				String fullPath =  filePath.indexOf(pdfFileName)>-1?filePath:filePath+pdfFileName;
				fileInfo = new SubFileInfo(pdfFile,filePath,pdfFileName,fullPath);

			}catch (Exception e){
				e.printStackTrace();
			}

		}catch (Throwable throwable){
			fileInfo = null;
			throw (throwable);
		}

		return fileInfo;

	}

	@RequiresPermission.Read(@RequiresPermission("android.permission.READ_EXTERNAL_STORAGE"))
	@RequiresPermission.Write(@RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
	@Nullable
	public final File saveSumListToPdf(@NonNull List<AnswerRecord> list,Bitmap realMember,String user,String tag){
		AnswerRecord answerRecord = list.get(0);
		getCachePath();
		System.currentTimeMillis();
		final String mark = answerRecord.getQuestion()+answerRecord.getAnswer()+(answerRecord.getResult()<=0?"×":"√");
		final Paint paints1 = new Paint();
		paints1.setTextSize(28f);
		paints1.setTextAlign(Paint.Align.LEFT);
		paints1.setStyle(Paint.Style.FILL);
		final Paint paints2 = new Paint();
		paints2.setTextSize(18f);
		paints2.setTextAlign(Paint.Align.LEFT);
		paints2.setStyle(Paint.Style.FILL);
		Paint paints3 = new Paint();
		paints3.setStyle(Paint.Style.FILL);
		paints3.setColor(ThemeColors.TEXT_COLOR);
		paints3.setStrokeWidth(5);
		int size = list.size();
		Rect mBounds = new Rect();
		paints1.getTextBounds(mark, 0, mark.length(), mBounds);
		int line_height = mBounds.height()+20;
		// Rows fit between the header and the footer line at 760.
		final int line_num = Math.max(1,(760-(realMember.getHeight()+5+40))/line_height);
		int num =0;
		// Page count is size/line_num rounded up: 31 records at 15 rows give 3 pages.
		if(size%line_num==0){
			num = size/line_num;
		}else{
			num = size/line_num+1;
		}

		PdfDocument document = new PdfDocument();

		for (int i = 0; i < num; i++) {

			PdfDocument.Page page = null;
			PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595,842,1)
					.setContentRect(new Rect(0,20,595,822))
					.create();
			page = document.startPage(pageInfo);

			Canvas canvas = page.getCanvas();

			/**绘制头部**/
			canvas.save();
			canvas.translate(0,0);
			canvas.drawBitmap(realMember,0,0,null);
			canvas.drawLine(0,realMember.getHeight()+5,595,realMember.getHeight()+5,paints3);
			canvas.restore();
			float line_origin_y = realMember.getHeight()+5+40;

			int count = 0;

			// Records on this page are those left after earlier pages, capped at line_num: 31
			// records give 15, 15, then 1.
			if(size<line_num){
				count =size;
			}else{
				count =size-(line_num*i);
				if(count>=line_num){
					count =line_num;
				}
			}

			// One extra pass after the rows draws the footer, so each page gets it once.
			for (int j = 0; j < count+1; j++) {
				float item_origin_y = line_origin_y+(line_height*j);
				canvas.save();
				if(j<count) {
					canvas.translate(60,item_origin_y);
					paints1.setColor(ThemeColors.TEXT_COLOR);
					AnswerRecord rowRecord = list.get((line_num*i)+j);
					final String rowText = rowRecord.getQuestion() + rowRecord.getAnswer() + "  " + (rowRecord.getResult() <= 0 ? "×" : "√");
					canvas.drawText(rowText, 0, 0, paints1);
				}else{
					paints3 = new Paint();
					paints3.setStyle(Paint.Style.FILL);
					paints3.setColor(ThemeColors.TEXT_COLOR);
					paints3.setStrokeWidth(2);
					// The translation plus the y of 380 puts the footer line at 760, matching the
					// row limit, and its text at 784.
					canvas.translate(0,380);
					canvas.drawLine(0,380,595,380,paints3);
					String str = String.valueOf((i+1)+"/"+num);
					canvas.drawText(str,20,404, paints2);
					str = String.valueOf(ShadowDate.getDate().init().dateToString("yyyy-MM-dd"));
					canvas.drawText(str,480,404, paints2);
					canvas.drawText(user,80,404, paints2);
					canvas.drawText(tag,300,404, paints2);
				}
				canvas.restore();
			}

			document.finishPage(page);

		}

		File pdfFile = null;
		FileOutputStream pdfFos = null;
		try {
			pdfFile = isExternals() ? new File(getFilePath(),"pyb_file_path1") : new File(getFilePath(),"pyb_file_path2");
			if(!pdfFile.exists()){
				pdfFile.mkdirs();
			}
			String pdfName= ShadowDate.getDate().init().dateToString("yyyy-MM-dd")+System.currentTimeMillis()+".pdf";
			pdfFile =new File(pdfFile.getAbsolutePath(),pdfName);
			if(!pdfFile.exists()){
				pdfFile.createNewFile();
			}
			pdfFos = new FileOutputStream(pdfFile);

			document.writeTo(pdfFos);
			pdfFos.flush();
			pdfFos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
			document.close();
			if(pdfFos!=null){
				try { pdfFos.close(); } catch (IOException ignored) {}
			}
		}

		return pdfFile;
	}

	/**
	 * 将assets内的数据库写入私有目录
	 * @param context 上下文
	 * @param dbName 数据库名字 eg:s1.db
	 * @return 返回数据库文件的uri或路径，失败返回空字符串
	 */
	public final String tabeWordDbName(Context context, String dbName) {
		String uri ="";
		try {
			File dbFile = takeWordDbFile(context, dbName);
			try {
				String dbFileName=dbFile.getName();
				String authority="com.velroren.pyb.fileProvider";
				String filePath="";
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					Uri fileUri=FileProvider.getUriForFile(context,authority,dbFile);
					context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					filePath = fileUri.toString();
				}else{
					Uri.fromFile(dbFile);
					filePath = dbFile.getAbsolutePath();
				}
				filePath =  filePath.indexOf(dbFileName)>-1?filePath:filePath+dbFileName;
				uri = filePath;
			}catch (Exception e){
				uri = "";
				e.printStackTrace();
			}
		} catch (IOException e) {
			uri="";
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * 将assets内的数据库写入私有目录
	 * @param context 上下文
	 * @param dbName 数据库名字 eg:s1.db
	 * @return 返回私有目录中的数据库文件
	 */
	@NonNull
	public final File takeWordDbFile(Context context, String dbName) throws IOException {
		File dbFolder = isExternals() ? new File(getFilePath(),"pyb_file_path1") : new File(getFilePath(),"pyb_file_path2");;
		if(!dbFolder.exists()){
			dbFolder.mkdirs();
		}
		File dbFile = new File(dbFolder.getAbsolutePath(),dbName);
		// An existing file is returned as it is and never recopied; a new one is filled from
		// assets/data/dbName and deleted if the copy fails, so no partial file stays behind.
		if (!dbFile.exists()){
			dbFile.createNewFile();
			try (InputStream is = context.getAssets().open("data/"+dbName);
				 FileOutputStream fos = new FileOutputStream(dbFile)) {
				byte[] buffer = new byte[1024];
				int count=0;
				while((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			} catch (IOException e) {
				dbFile.delete();
				throw e;
			}
		}
		return dbFile;
	}

	@NonNull
	public final File takeApkFile(String apkHttpPath) throws IOException {
		File tFile = isExternals() ? new File(getFilePath(),"pyb_file_path1") : new File(getFilePath(),"pyb_file_path2");
		if(!tFile.exists()){
			tFile.mkdirs();
		}
		// The name is the text after the last slash of apkHttpPath, or the whole string if it has
		// none; an empty file is created when missing.
		String tempName = apkHttpPath.substring(apkHttpPath.lastIndexOf("/")+1);
		tFile = new File(tFile.getAbsolutePath(),tempName);
		if(!tFile.exists()) tFile.createNewFile();
		return tFile;
	}

	/**
	 * Recompresses as JPEG from quality 40, stepping down by 5 while byte length/1024/8 exceeds
	 * limit, and stopping at quality 0. For example, 900,000 bytes give 109, above a limit of 100,
	 * so quality drops to 35 and is tested again. Returns the decoded result of the last pass.
	 */
	public Bitmap takeYaSuoImageX(@NonNull Bitmap bitmap, int limit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int options = 40;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
		Log.e("jjj","bos size=="+(bos.toByteArray().length)/1024/8);
		while (bos.toByteArray().length/1024/8 > (limit) && options > 0) {  //循环判断如果压缩后图片是否大于kb,大于继续压缩
			bos.reset();//重置bos即清空bos
			options -= 5;//每次都减少5
			bitmap.compress( Bitmap.CompressFormat.JPEG, options, bos);//这里压缩options%，把压缩后的数据存放到bos中
		}
		byte[] b = bos.toByteArray();
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

}
