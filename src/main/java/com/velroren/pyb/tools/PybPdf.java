/*
 * Renders question sheets as A4-sized PDF pages (595 by 842 units) and writes them to a file
 * obtained from PybImageHelper. Both builders use one layout: an info bitmap at the top, a thick
 * divider at y 51, three or four columns of entries taken one at a time from the front of a list,
 * a thin divider, and a footer with page progress, rStr and the current hour. toSubjectPrintPdf
 * fetches fresh questions and keeps a copy in printSubs, while toSumSubjectSharePdf prints
 * supplied questions with their answers and a cross or check mark. Each builder calls createPage
 * and finish once per page, then toFile and close once at the end.
 */
package com.velroren.pyb.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zensavan.fsk.api.SysDate;
import com.zensavan.fsk.met.FsPdf;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LayFactory;

public final class PybPdf extends FsPdf {

    public final Context context;
    /**
     * Holds the full question list of the last toSubjectPrintPdf call, copied before drawing
     * empties the working list.
     */
    public List printSubs;



    public PybPdf(Context context) {
        this.context = context;

    }


    /**
     * Draws a horizontal line across the full 595-unit page width at height y; save and restore
     * keep the translation from shifting later drawing.
     */
    public final void drawDivider(float y, Paint paint) {
        save();
        translate(0, y);
        drawLine(0f, 0f, 595f, 0f, paint);
        restore();
    }

    /**
     * Draws str with its origin at (x, y) by translating the canvas, then restores it so the next
     * call's coordinates start from the page origin again.
     */
    public final void drawTextAt(String str, float x, float y, Paint paint) {
        save();
        translate(x, y);
        drawText(str, 0f, 0f, paint);
        restore();
    }

    public List<Json> getPrintSubs() {
        return printSubs;
    }

    public void setPrintSubs(List<Json> printSubs) {
        this.printSubs = printSubs;
    }

    /**
     * 生成题目打印 PDF
     * @param infoBitmap 页面顶部绘制的位图
     * @param level 级别
     * @param count 页数
     * @param rStr 右侧显示的字符串
     * @return Pdf 生成的文件
     */
    public File toSubjectPrintPdf(
            Bitmap infoBitmap,
            int level,
            int count,
            String rStr){
        // A page count below one is treated as one page.
        if(count<1) count = 1;
        Rect pageRect = new Rect(0,0,595,842);
        // Content area; its width of 567 divided by the column count gives the spacing single, 141
        // for four columns and 189 for three.
        Rect subsRect = new Rect(14,56,581,786);
        String fileName =
                SysDate.getInstance().init().toStr("yyyy-MM-dd")
                        +System.currentTimeMillis()+".pdf";
        int blackColor = OkColor.black;
        Paint tp = getPaint(blackColor,18, Paint.Align.LEFT);
        Paint bp = getPaint(blackColor,14, Paint.Align.LEFT);
        Paint lp = getPaint(blackColor, Paint.Style.FILL, 5);
        Paint dp = getPaint(blackColor, Paint.Style.FILL, 1);
        Rect rStrRect = getStrRect(bp,rStr);
        String timeStr = SysDate.getInstance().init().toStr("yyyy-MM-dd HH");
        Rect timeStrRect = getStrRect(bp,timeStr);
        Rect eRect = getStrRect(tp,"8");
        // Column count per level; level must lie in 0 to 8 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int[] levelRows = {4,4,4,4,4,4,3,3,3};
        int rows = levelRows[level];
        // Line pitch comes from the height of "8" in the 18-size paint, with sH twice that height.
        // If tH is 13, cols is (717 / 26) - 1 = 26, so a four-column page holds 104 questions and
        // count 2 requests 208.
        int tH = eRect.height();
        int sH = tH * 2;
        int cols = ((730-tH) / sH)-1;
        int perCount = rows * cols;
        int pCount = perCount * count;
        // The loops below take entries with get(0) without checking for emptiness, so this list
        // must hold at least pCount entries.
        List<Json> subs = PybSumHelper.getSubjects(level,pCount);
        setPrintSubs(new ArrayList<>(subs));
        int single = subsRect.width()/rows;
        // The first baseline sits three text heights below the content top at 56.
        int toY = 56+tH+sH;
        for (int p = 0; p < count; p++) {
            createPage(595,842,pageRect);
            save();
            translate(0,0);
            drawImage(infoBitmap,0,0);
            restore();

            drawDivider(51f,lp);

            int cToY = toY;
            // Each column is filled top to bottom with cols entries removed from the front, so
            // question order runs down one column before moving to the next.
            for (int c = 0; c < cols; c++) {
                Json sj = subs.get(0);
                subs.remove(0);
                drawTextAt(sj.takStr("sub"),14,cToY,tp);
                cToY+=sH;
            }
            cToY = toY;
            for (int c = 0; c < cols; c++) {
                Json sj = subs.get(0);
                subs.remove(0);
                drawTextAt(sj.takStr("sub"),14+single,cToY,tp);
                cToY+=sH;
            }
            cToY = toY;
            for (int c = 0; c < cols; c++) {
                Json sj = subs.get(0);
                subs.remove(0);
                drawTextAt(sj.takStr("sub"),14+single*2,cToY,tp);
                cToY+=sH;
            }
            if(rows == 4){
                cToY = toY;
                for (int c = 0; c < cols; c++) {
                    Json sj = subs.get(0);
                    subs.remove(0);
                    drawTextAt(sj.takStr("sub"),14+single*3,cToY,tp);
                    cToY+=sH;
                }
            }

            // After the last column cToY is toY plus cols times sH, so the thin divider lands one
            // pitch below the last row and the footer one pitch lower.
            drawDivider(cToY,dp);
            cToY+=sH;
            String pageInfo = LayFactory.format(pCount,"题",
                    new StringBuilder().append(p+1).append("/").append(count).append("页    ").append(perCount*(p+1)).append("/"));
            drawTextAt(pageInfo,14f,cToY,bp);
            // rStr ends at the right margin 581; the time string ends 56 units before the page
            // edge minus the rStr width, which leaves a 42-unit gap between the two.
            drawTextAt(rStr,581-rStrRect.width(),cToY,bp);
            drawTextAt(timeStr,595-rStrRect.width()-timeStrRect.width()-56,cToY,bp);
            finish();
        }
        PybImageHelper imgHelper = PybImageHelper.getInstance(context);
        File pdfFile = imgHelper.getFile(fileName);
        // close runs on every path, including a null file and a failed write; a failed write also
        // deletes the partial file and returns null.
        try {
            if(pdfFile==null) return null;
            toFile(pdfFile);
        } catch (IOException e) {
            imgHelper.deleteFile(fileName);
            return null;
        } finally {
            close();
        }
        return pdfFile;
    }

    public File toSumSubjectSharePdf(List<Json> subs,
                                             Bitmap infoBitmap,
                                             int level,
                                             String rStr){
        // Consumes the caller's list: every entry is removed while drawing, since count pages of
        // perCount slots cover all sSize entries.
        if(subs.isEmpty()) return null;
        Rect pageRect = new Rect(0,0,595,842);
        Rect subsRect = new Rect(14,56,581,786);
        int blackColor = OkColor.black;
        Paint lp = getPaint(blackColor, Paint.Style.FILL, 5);
        Paint tp = getPaint(blackColor,18, Paint.Align.LEFT);
        Paint ep = getPaint(Color.RED,22, Paint.Align.LEFT);
        Paint bp = getPaint(blackColor,14, Paint.Align.LEFT);
        Paint dp = getPaint(blackColor, Paint.Style.FILL, 1);
        Rect eRect = getStrRect(tp,"8");
        Rect rStrRect = getStrRect(bp,rStr);
        String timeStr = SysDate.getInstance().init().toStr("yyyy-MM-dd HH");
        Rect timeStrRect = getStrRect(bp,timeStr);
        int[] levelRows = {4,4,4,4,4,4,3,3,3};
        int rows = levelRows[level];
        int single = subsRect.width()/rows;
        int tH = eRect.height();
        int sH = tH * 2;
        int sSize = subs.size();
        int cols = ((730 - tH) / sH)-1;
        int perCount = rows * cols;
        // The page count is the ceiling of sSize over perCount; 105 entries at 104 per page give 2
        // pages.
        int count = sSize%perCount==0?sSize/perCount:sSize/perCount+1;
        int toY = 56+tH*3;
        int uS = R.mipmap.error;
        int uN = R.mipmap.clock;
        // toY ends at the start baseline plus cols pitches, which fixes the divider and footer at
        // the same height on every page, even a partly filled last page.
        for (int i = 0; i < cols; i++) {
            toY+=sH;
        }
        Rect textRect = new Rect();
        for (int p = 0; p < count; p++) {
            createPage(595,842,pageRect);
            save();
            translate(0,0);
            drawImage(infoBitmap,0,0);
            restore();
            drawDivider(51f,lp);

            int cToY = 56+tH*3;
            for (int c = 0; c < cols; c++) {
                // A column stops early once the list runs out, which only happens on the last
                // page.
                if(subs.isEmpty()){
                    break;
                }
                Json si = subs.get(0);
                subs.remove(0);
                int state = si.takeInt("state");
                String tStr = si.takStr("sub")+si.takStr("ans")+" ";
                drawTextAt(tStr,14,cToY,tp);
                // Measuring with an extra "a" makes the width include the trailing space, so the
                // mark is placed one letter past it.
                tp.getTextBounds(tStr+"a",0,tStr.length()+1,textRect);
                // A state equal to the error or clock resource id gets a cross, and any other
                // state gets a check mark, both in red 22-size text.
                drawTextAt(state==uS||state==uN?"×":"√",14+textRect.width(),cToY,ep);
                cToY+=sH;
            }
            cToY = 56+tH*3;
            for (int c = 0; c < cols; c++) {
                if(subs.isEmpty()){
                    break;
                }
                Json si = subs.get(0);
                subs.remove(0);
                int state = si.takeInt("state");
                String tStr = si.takStr("sub")+si.takStr("ans")+" ";
                drawTextAt(tStr,14+single,cToY,tp);
                tp.getTextBounds(tStr+"a",0,tStr.length()+1,textRect);
                drawTextAt(state==uS||state==uN?"×":"√",14+single+textRect.width(),cToY,ep);
                cToY+=sH;
            }

            cToY = 56+tH*3;
            for (int c = 0; c < cols; c++) {
                if(subs.isEmpty()){
                    break;
                }
                Json si = subs.get(0);
                subs.remove(0);
                int state = si.takeInt("state");
                String tStr = si.takStr("sub")+si.takStr("ans")+" ";
                drawTextAt(tStr,14+single*2,cToY,tp);
                tp.getTextBounds(tStr+"a",0,tStr.length()+1,textRect);
                drawTextAt(state==uS||state==uN?"×":"√",14+single*2+textRect.width(),cToY,ep);
                cToY+=sH;
            }

            if(rows==4){
                cToY = 56+tH*3;
                for (int c = 0; c < cols; c++) {
                    if(subs.isEmpty()){
                        break;
                    }
                    Json si = subs.get(0);
                    subs.remove(0);
                    int state = si.takeInt("state");
                    String tStr = si.takStr("sub")+si.takStr("ans")+" ";
                    drawTextAt(tStr,14+single*3,cToY,tp);
                    tp.getTextBounds(tStr+"a",0,tStr.length()+1,textRect);
                    drawTextAt(state==uS||state==uN?"×":"√",14+single*3+textRect.width(),cToY,ep);
                    cToY+=sH;
                }
            }
            drawDivider(toY,dp);
            cToY=toY+sH;
            // sPS is the number of entries on this page: perCount, except on the last page, where
            // it is the remainder.
            int sPS = p <(count-1)?perCount:(sSize-(perCount*p));
            String pageInfo = (p+1)+"/"+count+"页    "+
                    (perCount*(p+1))+"/"+sSize+"题";
            // When less than a full page remains after this one, the footer total is taken from
            // sPS instead. With 105 entries at 104 per page, page 1 shows 104/105 and page 2 shows
            // 1 + 104 = 105/105.
            if((sSize-(perCount*(p+1)) < perCount)) {
                pageInfo = (p+1)+"/"+count+"页    "+
                        (sPS+(perCount*p))+"/"+sSize+"题";
            };
            drawTextAt(pageInfo,14f,cToY,bp);
            drawTextAt(rStr,581-rStrRect.width(),cToY,bp);
            drawTextAt(timeStr,595-rStrRect.width()-timeStrRect.width()-56,cToY,bp);
            finish();
        }
        String fileName =
                SysDate.getInstance().init().toStr("yyyyMMdd")
                        +System.currentTimeMillis()+".pdf";
        PybImageHelper imgHelp = PybImageHelper.getInstance(context);
        File pdfFile = imgHelp.getFile(fileName);
        try {
            if(pdfFile==null) return null;
            toFile(pdfFile);
        } catch (IOException e) {
            imgHelp.deleteFile(fileName);
            return null;
        } finally {
            close();
        }
        return pdfFile;
    }
}
