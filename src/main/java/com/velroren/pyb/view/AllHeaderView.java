/*
 * Header layout that fills itself with one center-cropped image. Callers swap the picture by raw
 * resource id or by file name, and each is decoded through the image helper instance obtained for
 * this view's context.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybImageHelper;

public class AllHeaderView extends ShadowLayout {

    private final AllImageView imageView;

    public AllHeaderView(@NonNull Context context) {
        super(context);
        imageView = new AllImageView(context);
        // Center crop fills the whole frame and trims any overflow instead of letterboxing the
        // picture.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        applyViewToLayout(imageView.getId(), 0, 0, take.parentIds(),take.sides(),take.zero());
    }

    public void updateImage(int rawId){
        imageView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(rawId));
    }

    public void updateImage(String fileName){
        imageView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfFileName(fileName));
    }

}
