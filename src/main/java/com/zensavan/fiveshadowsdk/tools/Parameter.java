/*
 * Draws a background bitmap onto a Canvas, scaled to fit either a preview rectangle or the bounds
 * last passed to onLayoutInitData. The image comes from a file name or a raw resource id, loaded
 * through the inherited ShadowImagesHelper methods and held by a SoftReference, so memory pressure
 * can drop it and the next draw reloads it. Setting a new name or id clears that reference. Bounds
 * should be set before onDraw, because a zero width or height gives a zero scale.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.lang.ref.SoftReference;

public class Parameter extends ShadowImagesHelper{
    /**
     * Layout bounds from onLayoutInitData; right-left and bottom-top give the draw size when no
     * preview rectangle is set.
     */
    public int left,top,right,bottom;
    /**
     * When non-null, its width and height replace the layout bounds as the target size in onDraw.
     */
    private Rect preViewRect;
    private Rect backRect;
    private String backgroundName;
    private int backgroundId;
    private Matrix backMatrix;
    /**
     * Cached background bitmap; a null or cleared reference makes cacheBackgroundBitmap load it
     * again.
     */
    public SoftReference<Bitmap> backgroundMap= null;

    public Parameter(Context context) {
        super(context);
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
        this.backgroundMap = null;
    }

    public void setBackRect(Rect backRect) {
        this.backRect = backRect;
    }

    public void setBackMatrix(Matrix backMatrix) {
        this.backMatrix = backMatrix;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        this.backgroundMap = null;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    /**
     * Returns true when a cached bitmap is still reachable or a load was just attempted. Returns
     * false only when neither a non-empty name nor a non-zero id is set. The file name takes
     * precedence over the raw id, and the loaded bitmap may itself be null, which onDraw checks.
     */
    public boolean cacheBackgroundBitmap(){
        if(backgroundMap!=null&&backgroundMap.get()!=null){
            return true;
        }
        if(getBackgroundName()!=null&&!getBackgroundName().isEmpty()){
            Bitmap bitmap=takeBitmapOfFileName(backgroundName);
            backgroundMap=new SoftReference<>(bitmap);
            return true;
        }
        if(backgroundId!=0){
            Bitmap bitmap=takeBitmapOfRawId(backgroundId);
            backgroundMap=new SoftReference<>(bitmap);
            return true;
        }
        return false;
    }

    public Rect getPreViewRect() {
        return preViewRect;
    }

    public void setPreViewRect(Rect preViewRect) {
        this.preViewRect = preViewRect;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public Matrix getBackMatrix() {
        return backMatrix;
    }

    public Rect getBackRect() {
        return backRect;
    }

    public void onDraw(Canvas canvas) {
        try {
            if(cacheBackgroundBitmap()){
                Bitmap bitmap=backgroundMap.get();
                if(bitmap!=null&&!bitmap.isRecycled()){
                    int width=bitmap.getWidth(),height=bitmap.getHeight();
                    int w,h;
                    if(preViewRect!=null){
                        w=preViewRect.width();
                        h=preViewRect.height();
                    }else {
                        w=right-left;
                        h=bottom-top;
                    }
                    // The sizes already match, so the bitmap is drawn at the origin without a
                    // matrix.
                    if(width==w&&height==h){
                        canvas.drawBitmap(bitmap,0,0,null);
                    }else{
                        float scaleX,scaleY;
                        if(preViewRect==null){
                            scaleX=(float) (right-left)/(float)width;
                            scaleY=(float)(bottom-top)/(float)height;
                        }else{
                            scaleX=(float)preViewRect.width()/(float)width;
                            scaleY=(float)(preViewRect.height())/(float)height;
                        }
                        // Example: a 1080x1920 bitmap with a 540x960 target gives scaleX = scaleY
                        // = 0.5. Every scaled draw builds a new matrix, which replaces any
                        // backMatrix set earlier.
                        Matrix matrix=new Matrix();
                        matrix.setTranslate(0,0);
                        matrix.preScale(scaleX,scaleY);
                        setBackMatrix(matrix);
                        canvas.drawBitmap(bitmap,getBackMatrix(),null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLayoutInitData(int l, int t, int r, int b) {
        left=l;
        top=t;
        right=r;
        bottom=b;
    }
}
