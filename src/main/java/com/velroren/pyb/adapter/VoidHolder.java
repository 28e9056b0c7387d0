/*
 * Builds an empty-state row for a RecyclerView. VoidView shows an image from a raw resource beside
 * a grey, centred caption, and VoidHolder only wraps that view. The caption starts blank and is
 * set through update, which returns the same view so calls can be chained.
 */
package com.velroren.pyb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The type Void holder.
 */
public class VoidHolder extends RecyclerView.ViewHolder {

    public VoidHolder(@NonNull VoidView itemView) {
        super(itemView);
    }

    /**
     * The type Void view.
     */
    public static final class VoidView extends FsConsBoxLay {

        public final BaoTextView titleText;

        public VoidView(Context context) {
            super(context);

            BaoImageView stateImage = new BaoImageView(context);
            // The image is loaded as a bitmap from a raw resource through PybImageHelper, not set
            // from a drawable.
            stateImage.setImageBitmap(PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_bao_void_data));

            titleText = new BaoTextView(context);
            titleText.initText(18, Color.GRAY, "", false, Gravity.CENTER);

            // 左图右文 总体水平居中
            Lay layout;
            // The image size is given in design units that dms converts separately for width and
            // height, 128 by 64. The image is pinned to the parent's top and bottom, and its end
            // is tied to the caption.
            layout = new Lay(dms.getWidthOfValue(128), dms.getErectOfValue(64));
            layout.atStart(0, 0)
                    .atTop(0, 0)
                    .atBottom(0, 0)
                    .atEnd(-titleText.getId(), 0)
                    .atHorizontalChainOfPacked().ofViewToRoot(stateImage, this);
            // The caption starts at the image's end and runs to the parent's end, which closes the
            // packed chain with the image.
            layout = new Lay(-2);
            layout.atStart(-stateImage.getId(), 0)
                    .atTop(0, 0)
                    .atBottom(0, 0)
                    .atEnd(0, 0)
                    .ofViewToRoot(titleText, this);
        }

        /**
         * Update void view.
         *
         * @param stringId the string id
         * @return the void view
         */
        public VoidView update(@StringRes int stringId) {
            // Takes a string resource id, so the caption must come from resources, not from a
            // runtime string.
            titleText.setText(stringId);

            return VoidView.this;
        }
    }
}
