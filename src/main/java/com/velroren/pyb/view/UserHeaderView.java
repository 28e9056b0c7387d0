/*
 * Builds a user profile header as a ShadowLayout of custom child views: a spinning image, a
 * circular avatar over a background, a VIP badge, a name-check badge, a rank label, the nickname,
 * a login button and two action buttons. The children draw or set their text from
 * PybUserInfoHelper and PybImageHelper state. The public updateUserLogin rereads that state,
 * switches which buttons are visible and tells several children to refresh. Clicks go to one
 * OnIndexButtonClickCallback, with a fixed index per button. A missing avatar is fetched through
 * IconDown and saved, and then the avatar view is redrawn.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.net.IconDown;

import w1.OnIndexButtonClickCallback;

public class UserHeaderView extends ShadowLayout {

    /**
     * Login button drawn as a rounded-corner bitmap. Its press animation is started by the outer
     * click listener, which can read the private animator because an inner class shares private
     * access with its enclosing class.
     */
    public class WxLoginView extends ShadowView {
        private final ObjectAnimator animator;

        public WxLoginView(Context context) {
            super(context);
            setWillNotDraw(false);
            // The preview size is 381 by 96 units, converted through dms. onDraw fits the bitmap
            // to this rect, not to the laid-out size.
            parameter.setPreViewRect(new Rect(
                    0, 0,
                    dms.takeHorizontalValueToPx(381),
                    dms.takeHorizontalValueToPx(96)
            ));


            // Scales both axes from 0.8 to 1 with a duration argument of 200. It is built once and
            // restarted on each click.
            animator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 200);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                Bitmap bitmap = PybImageHelper
                        .getInstance(getContext())
                        .takeBitmapOfRawId(R.raw.com_velroren_wx_button);

                // The raw button image is resized to the preview rect with a corner radius of 24
                // units converted by takeAllValueToPx, so it matches the 381 by 96 area set in the
                // constructor.
                bitmap = PybImageHelper
                        .getInstance(getContext())
                        .takeRoundBitmap(
                                bitmap,
                                parameter.getPreViewRect().width(),
                                parameter.getPreViewRect().height(),
                                dms.takeAllValueToPx(24)
                        );
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(
                            bitmap,
                            0, 0,
                            null
                    );
                    // The rounded bitmap is recycled right after drawing, so each onDraw asks the
                    // helper for it again. Any reference kept past this point would be a recycled
                    // bitmap.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // A failure while loading or drawing is only logged. That frame then has no button
                // image, but the draw pass is not aborted.
                e.printStackTrace();
            }
        }
    }


    /**
     * Circular avatar drawn on top of a scaled background. The picture depends on membership and
     * on whether a stored icon exists. updateUserImage only requests a redraw, so that choice is
     * made again in onDraw.
     */
    public class UserImageView extends ShadowView {

        /**
         * Side length in pixels of the square preview rect and of the circular avatar, from 240
         * horizontal units.
         */
        private final int banChAng;

        public UserImageView(Context context) {
            super(context);
            setWillNotDraw(false);
            banChAng = dms.takeHorizontalValueToPx(240);
            parameter.setPreViewRect(new Rect(
                    0, 0,
                    banChAng,
                    banChAng
            ));

        }

        private void updateUserImage() {
            // postInvalidate can be called from any thread. This matters because it is called from
            // inside the IconDown callback.
            postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);


            try {
                Bitmap bitmap = PybImageHelper
                        .getInstance(getContext())
                        .takeBitmapOfRawId(R.raw.com_velroren_user_image_bg);

                if (bitmap != null && !bitmap.isRecycled()) {

                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    // Uses the laid-out left and right edges rather than the preview rect, so the
                    // background follows the actual width.
                    final int right = parameter.right;
                    final int left = parameter.left;
                    final float scale = right - left;
                    final Matrix matrix = new Matrix();


                    matrix.setTranslate(0.0f, 0.0f);
                    // Each axis is scaled separately to that width. For example, a 300 by 200
                    // bitmap in a 240 px wide view gets factors 0.8 and 1.2 and is drawn at 240 by
                    // 240, so its aspect ratio is not kept. setTranslate(0, 0) resets the matrix
                    // before the scale.
                    matrix.preScale(scale / w, scale / h);

                    canvas.drawBitmap(
                            bitmap,
                            matrix,
                            null
                    );

                    // Picks the foreground. A member with a saved icon gets that icon, a member
                    // without one gets the login placeholder, and a non-member gets the default
                    // user image.
                    if (PybUserInfoHelper.getInstance(getContext()).checkMemberInfo()) {
                        if (PybImageHelper.getInstance(getContext()).checkIcon()) {
                            bitmap = PybImageHelper.getInstance(getContext()).readIcon();
                        } else {
                            bitmap = PybImageHelper
                                    .getInstance(getContext())
                                    .takeBitmapOfRawId(R.raw.com_velroren_user_login);
                        }
                    } else {
                        bitmap = PybImageHelper
                                .getInstance(getContext())
                                .takeBitmapOfRawId(R.raw.com_velroren_user);
                    }


                    if (bitmap != null && !bitmap.isRecycled()) {

                        // The picture is first scaled to a banChAng square, then cut to a circle
                        // of the same size.
                        Bitmap thumb = PybImageHelper
                                .getInstance(getContext())
                                .takeSuoLueImage(bitmap, banChAng, banChAng);

                        if (thumb != null && !thumb.isRecycled()) {
                            Bitmap circle = PybImageHelper
                                    .getInstance(getContext())
                                    .takeCirceBitmap(thumb, banChAng);
                            if (circle != null && !circle.isRecycled()) {
                                // Centres the circle in the preview rect. That rect is banChAng
                                // wide, so the offset is 0 here and only becomes positive if the
                                // rect is made wider. The same value is used for x and y, which
                                // relies on the rect being square.
                                final float left2 = (parameter.getPreViewRect().width() - banChAng) / 2f;
                                canvas.drawBitmap(
                                        circle,
                                        left2, left2,
                                        null
                                );
                                // Both intermediate bitmaps are recycled only when the circle was
                                // produced. The source bitmap is not recycled here.
                                circle.recycle();
                                thumb.recycle();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VIP badge drawn in colour only when the enclosing view's isLogin flag is set and the helper
     * reports VIP, and in grey otherwise. isLogin is read on every draw and written only by
     * updateUserLogin.
     */
    public class UserVipView extends ShadowView {


        public UserVipView(Context context) {
            super(context);
            setWillNotDraw(false);
            // 198 horizontal by 54 vertical units, each converted separately. The badge bitmap is
            // resized to exactly this rect.
            parameter.setPreViewRect(new Rect(
                    0, 0,
                    dms.takeHorizontalValueToPx(198),
                    dms.takeVerticalValueToPx(54)
            ));

        }

        private void updateUserVip() {
            postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);


            try {
                Bitmap bitmap = PybImageHelper
                        .getInstance(getContext())
                        .takeBitmapOfRawId(R.raw.com_velroren_user_vip);

                // Both branches resize to the preview rect and differ only in the grey variant. A
                // logged-out user therefore sees a grey badge even when checkVip is true.
                if (isLogin && PybUserInfoHelper.getInstance(getContext()).checkVip()) {
                    bitmap = PybImageHelper
                            .getInstance(getContext())
                            .takeSuoLueImage(bitmap,
                                    parameter.getPreViewRect().width(),
                                    parameter.getPreViewRect().height());
                } else {
                    bitmap = PybImageHelper
                            .getInstance(getContext())
                            .takeSouLueImageToGrey(bitmap,
                                    parameter.getPreViewRect().width(),
                                    parameter.getPreViewRect().height());
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(
                            bitmap,
                            0.0f,
                            0.0f,
                            null
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Name-check badge: a background image plus a tip from check_state_tips chosen by state. State
     * 0 selects the grey image, and any other value selects the coloured one.
     */
    public class UserCheckNameView extends ShadowView {

        private final Rect rect;
        private final Paint paint;
        private int state;
        private final float baseLine;
        /**
         * Field initialisers run after super(context) returns and before the constructor body, so
         * getResources is already usable here.
         */
        private final String[] checkStates = getResources().getStringArray(R.array.check_state_tips);

        /**
         * state indexes checkStates directly, so it must be within that array's bounds. The
         * constructor call and updateUserLogin both pass only 0 or 1.
         */
        public UserCheckNameView(Context context, int state) {
            super(context);
            setWillNotDraw(false);
            // state = 0 未实名 state = 1 已实名
            this.state = state;
            parameter.setPreViewRect(new Rect(
                    0, 0,
                    dms.takeHorizontalValueToPx(198),
                    dms.takeVerticalValueToPx(54)
            ));
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Text size 10, converted through take.textSize with the display's x and y dpi.
            paint.setTextSize(take.textSize(10f,dms.getXdpi(),dms.getYdpi()));
            paint.setTextAlign(Paint.Align.CENTER);

            rect = new Rect();
            // The bounds are measured once, for the starting state's text. They are reused for the
            // x position after later state changes.
            paint.getTextBounds(checkStates[state], 0, checkStates[state].length(), rect);
            // The baseline is set so the text sits vertically centred on the preview rect's centre
            // line, based on the font metrics.
            baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
        }


        private void updateUserCheckNameState(int state) {
            // Stores the new state and redraws. The text bounds and baseline are not recomputed.
            this.state = state;
            postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Bitmap bitmap = PybImageHelper.getInstance(getContext())
                    .takeBitmapOfRawId(R.raw.com_velroren_check_name);

            if (bitmap != null && !bitmap.isRecycled()) {

                // Unchecked (0) is drawn in grey and checked in colour, both resized to the
                // preview rect.
                if (state == 0) {
                    bitmap = PybImageHelper
                            .getInstance(getContext())
                            .takeSouLueImageToGrey(bitmap,
                                    parameter.getPreViewRect().width(),
                                    parameter.getPreViewRect().height());
                } else {
                    bitmap = PybImageHelper
                            .getInstance(getContext())
                            .takeSuoLueImage(bitmap,
                                    parameter.getPreViewRect().width(),
                                    parameter.getPreViewRect().height());
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(
                            bitmap,
                            0, 0, null);
                }
            }


            // The x expression reduces to rect.width() * 1.4. With centre alignment, a 50 px wide
            // tip is centred at 70 px and so starts 45 px from the left edge. The text is drawn
            // even if the bitmap failed to load.
            canvas.drawText(
                    checkStates[state],
                    parameter.getPreViewRect().width() - (parameter.getPreViewRect().width() - rect.width() * 1.4f),
                    baseLine,
                    paint
            );

        }

    }

    /**
     * Rank label that shows sorts[index + 1] centred in bold. index is the user type, and its
     * starting value of -1 selects the first entry.
     */
    public class UserSortNameView extends ShadowView {

        private final Rect rect;
        private final Paint paint;
        private int index;
        private final float baseLine;

        private final String[] sorts = getResources().getStringArray(R.array.user_sort_names);


        public UserSortNameView(Context context) {
            super(context);
            setWillNotDraw(false);
            // Starting at -1 makes the measurement below use sorts[0].
            index = -1;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(true);
            paint.setTextSize(take.textSize(14f,dms.getXdpi(),dms.getYdpi()));
            paint.setTextAlign(Paint.Align.CENTER);
            rect = new Rect();

            paint.getTextBounds(
                    sorts[index + 1],
                    0,
                    sorts[index + 1].length(),
                    rect
            );

            // The height is the first entry's text height plus 20 px. Every entry is then drawn in
            // a box sized for that one string.
            parameter.setPreViewRect(
                    new Rect(0, 0,
                            dms.takeHorizontalValueToPx(400),
                            rect.height() + 20
                    ));
            baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
        }

        /**
         * index + 1 must stay within user_sort_names. updateUserLogin passes getType, so type 0
         * shows sorts[1] and type 2 shows sorts[3].
         */
        private void updateUserSortName(int index) {
            this.index = index;
            postInvalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Values below 1 draw black, and 1 or above draw yellow. For example, -1 and 0 are
            // black.
            paint.setColor(index < 1 ? 0xFF000000 : 0xFFFFFF00);

            canvas.drawText(
                    sorts[index + 1],
                    parameter.getPreViewRect().centerX(),
                    baseLine,
                    paint
            );
        }
    }

    /**
     * Nickname text view, filled only for members and coloured by type: black below 1, red
     * otherwise.
     */
    public class UserNinkNameView extends ShadowTextView {

        private final Context context;

        public UserNinkNameView(Context context) {
            super(context);
            // Used for the membership check in updateNink; the reads after that check use
            // getContext.
            this.context = context;
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Non-members get no text here; updateNink clears the text explicitly later.
            if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                setText(PybUserInfoHelper.getInstance(context).getNink());
                int type = PybUserInfoHelper.getInstance(context).getType();
                setTextColor(type < 1 ? 0xFF000000 : 0xFFFF0000);
            }
        }

        private void updateNink() {
            if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                setText(PybUserInfoHelper.getInstance(getContext()).getNink());
                int type = PybUserInfoHelper.getInstance(getContext()).getType();
                setTextColor(type < 1 ? 0xFF000000 : 0xFFFF0000);
            } else {
                // Clears a previous member's nickname once checkMemberInfo turns false.
                setText("");
            }
        }
    }


    /**
     * Decorative image from a raw background id that rotates from 0 to 360 degrees with a linear
     * interpolator. It starts as soon as the view is built; 2000 and 1 are passed to
     * bindObjectAnimator.
     */
    public class FenCheView extends ShadowView {
        public FenCheView(Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_user_feng_che);
            // A square preview, 102 horizontal units on each side.
            parameter.setPreViewRect(new Rect(
                    0, 0,
                    dms.takeHorizontalValueToPx(102),
                    dms.takeHorizontalValueToPx(102)
            ));

            new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.rotation,0f,360f)
                    .initHolder().bindObjectAnimator(this,2000,new LinearInterpolator(),1).start();

        }
    }

    /**
     * Children are kept as fields so updateUserLogin can refresh them and change visibility by id.
     */
    private final FenCheView fenCheView;
    private final UserImageView userImageView;
    private final UserVipView userVipView;
    private final UserCheckNameView checkNameView;
    private final UserSortNameView sortNameView;
    private final UserNinkNameView ninkNameView;
    private final WxLoginView wxLoginView;

    private final UserOrderButView orderButView, buyButView;
    /**
     * May stay null, and every click listener checks it before calling. The indices sent are 0 for
     * wxLoginView, 1 for orderButView, 2 for checkNameView and 3 for buyButView.
     */
    private OnIndexButtonClickCallback onIndexButtonClickCallback;

    public UserHeaderView(Context context) {
        super(context);
        setWillNotDraw(false);

        parameter.setBackgroundId(R.raw.com_velroren_user_bg);

        fenCheView = new FenCheView(context);
        addView(fenCheView);

        userImageView = new UserImageView(context);
        addView(userImageView);

        userVipView = new UserVipView(context);
        addView(userVipView);

        // The starting state is 1 when isCkName is true and 0 otherwise, the same mapping
        // updateUserLogin uses.
        checkNameView = new UserCheckNameView(context,
                PybUserInfoHelper.getInstance(context).isCkName() ? 1 : 0);

        checkNameView.setOnClickListener(v -> {
            if (onIndexButtonClickCallback != null) {
                onIndexButtonClickCallback.onIndexButtonClick(2);
            }
        });

        addView(checkNameView);

        sortNameView = new UserSortNameView(context);
        addView(sortNameView);

        ninkNameView = new UserNinkNameView(context);
        addView(ninkNameView);

        wxLoginView = new WxLoginView(context);
        wxLoginView.setOnClickListener(v -> {
            // The listener is attached only to wxLoginView, so v is that view. Its animation
            // starts before the callback runs.
            WxLoginView sv = (WxLoginView) v;
            if (sv != null) {
                sv.animator.start();
            }
            if (onIndexButtonClickCallback != null) {
                onIndexButtonClickCallback.onIndexButtonClick(0);
            }
        });
        addView(wxLoginView);

        orderButView = new UserOrderButView(context,
                R.mipmap.order,
                getContext().getString(R.string.user_order_query_but_name));
        orderButView.setOnClickListener(v -> {
            // The animation starts before the callback. Both buttons are UserOrderButView
            // instances that differ only in image, label and index.
            orderButView.objectAnimator.start();
            if (onIndexButtonClickCallback != null) {
                onIndexButtonClickCallback.onIndexButtonClick(1);
            }
        });
        addView(orderButView);

        buyButView = new UserOrderButView(context,
                R.mipmap.buy,
                getContext().getString(R.string.user_buy_soft_but_name));
        buyButView.setOnClickListener(v -> {
            buyButView.objectAnimator.start();
            if (onIndexButtonClickCallback != null) {
                onIndexButtonClickCallback.onIndexButtonClick(3);
            }
        });
        addView(buyButView);

        // Every child is added before any layout rule is applied. Several rules pass the ids of
        // userImageView, sortNameView and ninkNameView, so those views must exist at this point.
        applyViewToLayout(
                fenCheView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(-1, 0, 0, -1),
                take.value(0, 3, 7, 0),
                take.value(0, 144, 128, 0)
        );

        applyViewToLayout(
                userImageView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0, 0, 0, -1),
                take.value(6, 3, 7, 0),
                take.value(0, 229, 0, 0)
        );

        applyViewToLayout(
                userVipView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(-1, 0, userImageView.getId(), -1),
                take.value(0, 3, 6, 0),
                take.value(0, 340, 20, 0)
        );

        applyViewToLayout(
                checkNameView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(userImageView.getId(), 0, -1, -1),
                take.value(7, 3, 0, 0),
                take.value(20, 340, 0, 0)
        );

        applyViewToLayout(
                sortNameView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0, userImageView.getId(), 0, -1),
                take.value(6, 4, 7, 0),
                take.value(0, 5, 0, 0)
        );

        // Width is 0 here, while every other child uses WRAP_CONTENT.
        applyViewToLayout(
                ninkNameView.getId(),
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0, sortNameView.getId(), 0, -1),
                take.value(6, 4, 7, 0),
                take.value(0, 5, 0, 0)
        );


        applyViewToLayout(
                wxLoginView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0, ninkNameView.getId(), 0, -1),
                take.value(6, 4, 7, 0),
                take.value(0, 5, 0, 0)
        );

        applyViewToLayout(
                orderButView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(-1, -1, 0, 0),
                take.value(0, 0, 7, 4),
                take.value(0, 0, 15, 35));

        applyViewToLayout(
                buyButView.getId(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0, -1, -1, 0),
                take.value(6, 0, 0, 4),
                take.value(15, 0, 0, 35));
        // Sets the first visibility and child state. It must run after every child field is
        // assigned, since it touches all of them.
        updateUserLogin();

    }

    /**
     * Replaces any earlier callback. Passing null leaves the buttons with only their press
     * animations on click.
     */
    public void setOnIndexButtonClickCallback(OnIndexButtonClickCallback callback) {
        onIndexButtonClickCallback = callback;
    }

    /**
     * Read by UserVipView.onDraw and written only in updateUserLogin.
     */
    private boolean isLogin;

    /**
     * Declared final, so no subclass can override it while the constructor calls it. Call it again
     * whenever login or member data changes.
     */
    public final void updateUserLogin() {
        isLogin = PybUserInfoHelper.getInstance(getContext()).checkMemberInfo();
        // When logged out, wxLoginView and buyButView are shown. When logged in, wxLoginView is
        // hidden, and type 0 shows buyButView while any other type shows orderButView.
        if (isLogin) {
            goneView(wxLoginView.getId());
            int type = PybUserInfoHelper.getInstance(getContext()).getType();
            if (type == 0) {
                visibleView(buyButView.getId());
                goneView(orderButView.getId());
            } else {
                goneView(buyButView.getId());
                visibleView(orderButView.getId());
            }
        } else {
            visibleView(wxLoginView.getId());
            visibleView(buyButView.getId());
            goneView(orderButView.getId());
        }
        // These child updates also run for logged-out users, so the rank, check state and nickname
        // take whatever the helper returns then.
        sortNameView.updateUserSortName(PybUserInfoHelper.getInstance(getContext()).getType());
        checkNameView.updateUserCheckNameState(PybUserInfoHelper.getInstance(getContext()).isCkName() ? 1 : 0);
        ninkNameView.updateNink();

        Context context = getContext();
        // A download starts only when logged in with no stored icon. Until it finishes, the avatar
        // shows the login placeholder.
        if (isLogin && !PybImageHelper.getInstance(context).checkIcon()) {
            IconDown.getInstance(context).down(PybUserInfoHelper.getInstance(context).getIcon(), data -> {
                // Either outcome redraws the avatar. If saving fails, checkIcon stays false and
                // the placeholder remains.
                if (PybImageHelper.getInstance(context).saveIcon(data)) {
                    userImageView.updateUserImage();
                } else {
                    userImageView.updateUserImage();
                }
            });
        }
    }

    /**
     * Rounded button with an icon followed by a label. Its press animation is started by the outer
     * click listeners.
     */
    public class UserOrderButView extends ShadowLayout {
        private final ObjectAnimator objectAnimator;

        public UserOrderButView(Context context, int resId, String name) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_tools_history_bg);
            // setPadding takes raw pixels, unlike the dms-converted sizes used elsewhere.
            setPadding(5, 1, 5, 1);
            ImageView ico = new IconView(context, resId);
            addView(ico);
            TextView tv = new NameView(context, name);
            addView(tv);

            // The icon is fixed at 56 by 56 converted units. The label's rule passes the icon id
            // as its first value.
            applyViewToLayout(ico.getId(),
                    dms.takeHorizontalValueToPx(56),
                    dms.takeHorizontalValueToPx(56),
                    take.value(0, 0, -1, 0),
                    take.value(6, 3, 0, 4),
                    take.value(5, 5, 0, 5));
            applyViewToLayout(tv.getId(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    take.value(ico.getId(), 0, 0, 0),
                    take.value(7, 3, 7, 4),
                    take.value(5, 5, 5, 5));
            // The same 0.8-to-1 scale animation as the login button.
            objectAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 200);
        }

        public class IconView extends ShadowImageView {
            public IconView(Context context, int resId) {
                super(context);
                setScaleType(ScaleType.CENTER_CROP);
                // Icon.createWithResource wraps the resource id; CENTER_CROP fills the square and
                // crops any overflow.
                setImageIcon(Icon.createWithResource(context, resId));
            }
        }

        public class NameView extends ShadowTextView {
            public NameView(Context context, String name) {
                super(context);
                setText(name);
                // Black 14 dip label.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                setTextColor(0xFF000000);
            }
        }
    }
}
