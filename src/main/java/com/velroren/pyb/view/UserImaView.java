/*
 * Draws a circular user picture over a scaled background, choosing the picture from member and
 * icon state on every draw. The constructor fixes a square preview of banChAng pixels and prepares
 * a 300 ms scale animator from 0.8 to 1, which callers start themselves. updateUserImage only
 * forces a redraw, and that redraw reloads every bitmap.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

public class UserImaView extends ShadowLayout {

    public ObjectAnimator animator;

    public UserImaView(Context context, int banChAng) {
        super(context);
        this.banChAng = banChAng;
        setWillNotDraw(false);
        parameter.setPreViewRect(new Rect(0,0, this.banChAng, this.banChAng));
        animator = new ShadowObjectAnimator().init(
                        ShadowObjectAnimator.scaleX,
                        0.8F, 1F
                ).init(ShadowObjectAnimator.scaleY,
                        0.8F, 1F
                ).initHolder()
                .bindObjectAnimator(this, 300L);
    }

    /**
     * Side of the square preview and of the circular picture, set once in the constructor.
     */
    private final int banChAng;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            Bitmap bitmap = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user_image_bg);
            if (bitmap != null && !bitmap.isRecycled()) {
                int bgBitmapWidth = bitmap.getWidth();
                int bgBitmapHeight = bitmap.getHeight();
                // Both scale factors use the horizontal extent (right minus left). For example, a
                // 200 px extent on a 100 by 50 bitmap gives factors 2 and 4.
                int tempParentParameterLayoutWidth = parameter.right;
                int tempParentParameterLayoutLeft = parameter.left;
                Matrix matrix = new Matrix();
                matrix.setTranslate(0, 0);
                matrix.preScale(
                        (float) (tempParentParameterLayoutWidth - tempParentParameterLayoutLeft)
                                / bgBitmapWidth,
                        (float) (tempParentParameterLayoutWidth - tempParentParameterLayoutLeft)
                                / bgBitmapHeight
                );
                canvas.drawBitmap(bitmap, matrix, null);
                Bitmap userImage;
                // With member info present, the stored icon is used if checkIcon passes, otherwise
                // the user_login raw image. Without member info, the plain user raw image is used.
                if (PybUserInfoHelper.getInstance(getContext()).checkMemberInfo()) {
                    if (PybImageHelper.getInstance(getContext()).checkIcon()) {
                        userImage = PybImageHelper.getInstance(getContext()).readIcon();
                    } else {
                        userImage = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user_login);
                    }
                } else {
                    userImage = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user);
                }
                if (userImage != null && !userImage.isRecycled()) {
                    // Scales the picture to a banChAng square, then crops it to a circle of that
                    // size. A null or recycled result at any step skips drawing the picture.
                    Bitmap tempBitmap = PybImageHelper.getInstance(getContext()).takeSuoLueImage(userImage, banChAng, banChAng);
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        Bitmap circe = PybImageHelper.getInstance(getContext()).takeCirceBitmap(tempBitmap, banChAng);
                        if (circe != null && !circe.isRecycled()) {
                            // Centres the circle. With the preview width set to banChAng in the
                            // constructor, this offset is 0.
                            float xy = (parameter.getPreViewRect().width() - banChAng) / 2F;
                            canvas.drawBitmap(circe, xy, xy, null);
                            // The derived bitmaps are recycled after drawing, because every onDraw
                            // builds new ones.
                            circe.recycle();
                            tempBitmap.recycle();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateUserImage() {
        postInvalidate();
    }
}
