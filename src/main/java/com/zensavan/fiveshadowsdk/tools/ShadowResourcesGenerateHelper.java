/*
 * Turns a resource id into a processed bitmap and saves it under the model's resource name, using
 * image helpers inherited from ShadowImagesHelper. The protected resMap, keyed by Integer, is
 * shared with subclasses, and the dms instance is created and given the context in the
 * constructor.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.zensavan.fiveshadowsdk.model.ShadowResourcesModel;
import com.zensavan.fiveshadowsdk.win.dms;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ShadowResourcesGenerateHelper extends ShadowImagesHelper {
    protected final ConcurrentHashMap<Integer, ShadowResourcesModel> resMap;
    protected dms dms;

    public ShadowResourcesGenerateHelper(Context context) {
        super(context);
        resMap = new ConcurrentHashMap<>();
        dms = new dms();
        dms.reader(context);
    }

    /**
     * 将资源图片ID转换为资源图，并写入至指定资源仓
     */
    public boolean idToName(@NonNull ShadowResourcesModel model) {
        // Order matters: scale (grey or not) to target size, then round corners if getRound() > 0,
        // then circle if getCircleSize() > 0; each step works on the previous result.
        Bitmap rawBitmap = takeBitmapOfRawId(model.getResourcesId());
        Bitmap bitmap = null;
        if (model.isToGrey()) {
            bitmap = takeSouLueImageToGrey(rawBitmap, model.getToWidth(), model.getToHeight());
        } else {
            bitmap = takeSuoLueImage(rawBitmap, model.getToWidth(), model.getToHeight());
        }
        if (model.getRound() > 0) {
            bitmap = takeRoundBitmap(bitmap, model.getToWidth(), model.getToHeight(), model.getRound());
        }
        if (model.getCircleSize() > 0) {
            bitmap = takeCirceBitmap(bitmap, model.getCircleSize());
        }
        // Returns true only when writing succeeds; a ShadowException is printed and reported as
        // false, and the bitmap is recycled only on success.
        try {
            writeImageToFile(bitmap, model.getResourcesName());
            bitmap.recycle();
            return true;
        } catch (ShadowException e) {
            e.printStackTrace();
            return false;
        }
    }
}
