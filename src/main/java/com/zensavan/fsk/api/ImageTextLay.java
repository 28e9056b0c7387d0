/*
 * Builds one row with an icon followed by a centred title of size 26. The icon is a fixed width
 * from dms.getWidthOfValue(64), and the title fills the rest after a gap from getWidthOfValue(10).
 * Each view's constraint is tied to the other's id.
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fsk.lay.FsConsBoxLay;

public final class ImageTextLay extends FsConsBoxLay {
    public final ApiImageView icon;
    public final ApiTextView title;
    public ImageTextLay(@NonNull Context context) {
        super(context);

        icon = new ApiImageView(context);

        title = new ApiTextView(context);
        title.initText(26, ApiColor.black, "", true, Gravity.CENTER);

        new Lay(dms.getWidthOfValue(64))
                .atStart(0, 0).atTop(0, 0)
                .atBottom(0, 0).atEnd(-title.getId(), 0)
                .ofViewToRoot(icon, this);

        new Lay(0, -2)
                .atStart(-icon.getId(), dms.getWidthOfValue(10))
                .atTop(0, 0).atBottom(0, 0).atEnd(0, 0)
                .ofViewToRoot(title, this);
    }
}
