/*
 * Builds the main screen's user header: a wrapper layout hosts a HeaderView that shows the avatar,
 * membership tier, VIP badge, name-check badge, login button with agreement checkbox, buy and
 * order buttons, and two decorative image views. A click on one of those controls disables it,
 * plays its animation if it has one and writes a command string into the public
 * MainHeaderViewModel. The matching rest method must be called later to make the control clickable
 * again and write a reset string. HeaderView.update reads login, VIP, nickname, name-check and
 * icon state from PybUserInfoHelper and PybImageHelper, then toggles which children are visible
 * and asks the custom views to redraw. The custom child views fetch their bitmaps in onDraw, so
 * each redraw reflects the user state at that moment.
 */
package com.velroren.pyb.view;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldCheckBox;
import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PolicyLinks;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.MainHeaderViewModel;
import com.velroren.pyb.net.IconDown;

import com.velroren.pyb.call.Colors;

/**
 * Outer wrapper that owns the single HeaderView and the model. Click listeners are wired here, and
 * they can reach HeaderView's private children because all these classes are nested in the same
 * top-level class.
 */
public class MainHeaderView extends ShadowNewLayout {

    private HeaderView headerView;
    /**
     * Public model that receives the command strings. Every click handler and rest method below
     * writes to it through setHeaderClick.
     */
    public MainHeaderViewModel model = new MainHeaderViewModel();

    public MainHeaderView(@NonNull Context context) {
        super(context);
        initRange(false, false, 25,
                30, 25, 15);
        headerView = new HeaderView(context);
        // The agreement checkbox gates login. A tap only sends a command when it is ticked;
        // otherwise the box shakes.
        headerView.loginView.setOnClickListener(v -> {
            // Login is only allowed once the agreement checkbox is ticked
            if (headerView.checkBox.isChecked()) {
                headerView.checkBox.setChecked(true);
                // The button is made unclickable before do-login is written, so repeated taps
                // cannot send the command again until restLoginButState re-enables it.
                headerView.loginView.setClickable(false);
                model.setHeaderClick("do-login");
                headerView.loginView.animator.start();
            } else {
                // When the box is unticked, nothing is sent to the model. The shake animation's
                // listener swaps in the hint text while it runs and restores the agreement text
                // when it ends.
                headerView.checkBox.objectAnimator.start();
            }
        });
        // Same pattern as login without the gate: disable, animate, then write the command. The
        // button stays disabled until restBuyButState runs.
        headerView.buyBut.setOnClickListener(v -> {
            headerView.buyBut.setClickable(false);
            headerView.buyBut.objectAnimator.start();
            model.setHeaderClick("show-buy-alert");
        });
        // The order button mirrors the buy button and is re-enabled by restLookOrderButState.
        headerView.lookOrderBut.setOnClickListener(v -> {
            headerView.lookOrderBut.setClickable(false);
            headerView.lookOrderBut.objectAnimator.start();
            model.setHeaderClick("show-me-order");
        });
        // The name-check badge has no animator, so it only disables itself and writes its command.
        headerView.checkNameView.setOnClickListener(v -> {
            headerView.checkNameView.setClickable(false);
            model.setHeaderClick("do-check-name");
        });
        addView(headerView);
        addViewToLayout(headerView.getId(), 0, 0);
    }

    /**
     * Re-enables login after the action is handled. Unlike the other rest methods, it writes
     * "login-but" rather than "not" to the model.
     */
    public void restLoginButState() {
        headerView.loginView.setClickable(true);
        model.setHeaderClick("login-but");
    }

    /**
     * Buy, order and name-check all reset the model to the same "not" string, so the model value
     * alone does not say which control was reset.
     */
    public void restBuyButState() {
        headerView.buyBut.setClickable(true);
        model.setHeaderClick("not");
    }
    public void restLookOrderButState(){
        headerView.lookOrderBut.setClickable(true);
        model.setHeaderClick("not");
    }

    public void restCheckNameButState() {
        headerView.checkNameView.setClickable(true);
        model.setHeaderClick("not");
    }

    /**
     * Lets holders of the outer view refresh the header on demand. HeaderView also refreshes
     * itself each time it is attached to a window.
     */
    public void update() {
        headerView.update();
    }


    /**
     * Inner layout holding every header child. Its constructor creates and adds each child first,
     * then registers layout parameters by child id.
     */
    public static class HeaderView extends ShadowLayout {

        private UserImageView userImageView;
        private UserVipView userVipView;
        private UserCheckNameView checkNameView;
        private AllTextView userSortView;
        private WxLoginView loginView;
        private AllTextView userNinkView;
        private UserOrderButView buyBut;
        private UserOrderButView lookOrderBut;
        private UserCheckBox checkBox;
        private ClassRoom classRoom;
        private BaoMengTeacherView baoMEngTeacher;

        /**
         * Resolved in a field initializer, which Java runs after the super constructor, so
         * getResources is already usable. update indexes it with 0 for a logged-out user, 1 for a
         * member and 2 for a VIP.
         */
        private final String[] sortNames = getResources().getStringArray(R.array.user_sort_names);

        public HeaderView(@NonNull Context context) {
            super(context);
            // ViewGroups skip onDraw by default; clearing this flag lets the layout draw.
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_class_room);
            setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);

            userImageView = new UserImageView(context);
            userImageView.setBackgroundResource(R.drawable.com_velroren_new_audio_click_bg);
            addView(userImageView);

            userSortView = new AllTextView(context);
            userSortView.setBackgroundResource(R.drawable.com_velroren_new_audio_click_bg);
            userSortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            addView(userSortView);

            userVipView = new UserVipView(context);
            addView(userVipView);

            // Starts in state 0, the grey "not checked" look, until update reports the real
            // name-check state.
            checkNameView = new UserCheckNameView(context, 0);
            addView(checkNameView);

            loginView = new WxLoginView(context);
            addView(loginView);

            userNinkView = new AllTextView(context);
            userNinkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            userNinkView.setTypeface(Typeface.DEFAULT_BOLD);
            addView(userNinkView);

            // The labels are passed literally, and each button pairs a mipmap icon with its text.
            buyBut = new UserOrderButView(context, R.mipmap.buy, "购买VIP");
            addView(buyBut);
            lookOrderBut = new UserOrderButView(context, R.mipmap.order, "我的订单");
            addView(lookOrderBut);

            baoMEngTeacher = new BaoMengTeacherView(context);
            addView(baoMEngTeacher);

            classRoom = new ClassRoom(context);
            addView(classRoom);

            checkBox = new UserCheckBox(context);
            addView(checkBox);

            // Each applyViewToLayout call gives a child id, a width, a height and three four-value
            // groups built by take.value. Some entries pass another child's id, which ties that
            // child's placement to userImageView or userNinkView.
            applyViewToLayout(
                    userImageView.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(0, 0, -1, -1),
                    take.value(6, 3, 0, 0),
                    take.value(20, 40, 0, 0)
            );

            applyViewToLayout(
                    userSortView.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(0, 0, -1, -1),
                    take.value(6, 3, 0, 0),
                    take.value(12, 36, 0, 0)
            );

            applyViewToLayout(
                    userVipView.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(userImageView.getId(), 0, userImageView.getId(), -1),
                    take.value(6, 3, 7, 0),
                    take.value(0, 18, 0, 0)
            );

            applyViewToLayout(
                    checkNameView.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(-1, -1, userImageView.getId(), userImageView.getId()),
                    take.value(0, 0, 7, 4),
                    take.value(0, 0, 5, -10)
            );

            applyViewToLayout(
                    loginView.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(-1, userImageView.getId(), 0, -1),
                    take.value(0, 3, 7, 0),
                    take.value(0, 30, 80, 0)
            );

            // A width of 0 is used here and for checkBox, while the other children use
            // WRAP_CONTENT or fixed numbers.
            applyViewToLayout(
                    userNinkView.getId(),
                    0, WRAP_CONTENT,
                    take.value(userImageView.getId(), userImageView.getId(), 0, -1),
                    take.value(7, 3, 7, 0),
                    take.value(30, 20, 30, 0)
            );

            // buyBut and lookOrderBut get identical arguments. update always shows at most one of
            // them, so they share one slot.
            applyViewToLayout(
                    buyBut.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(-1, userNinkView.getId(), userNinkView.getId(), -1),
                    take.value(0, 4, 7, 0),
                    take.value(0, 20, 0, 0)
            );

            applyViewToLayout(
                    lookOrderBut.getId(),
                    WRAP_CONTENT, WRAP_CONTENT,
                    take.value(-1, userNinkView.getId(), userNinkView.getId(), -1),
                    take.value(0, 4, 7, 0),
                    take.value(0, 20, 0, 0)
            );

            // Fixed sizes here and for classRoom, instead of wrapping content.
            applyViewToLayout(
                    baoMEngTeacher.getId(),
                    300, 400,
                    take.value(0, 0, 0, 0),
                    take.value(6, 3, 7, 4),
                    take.value(0, 180, 0, 55)
            );

            applyViewToLayout(
                    classRoom.getId(),
                    241, 150,
                    take.value(0, -1, 0, 0),
                    take.value(6, 0, 7, 4),
                    take.value(0, 0, 0, 25)
            );

            applyViewToLayout(
                    checkBox.getId(),
                    0, WRAP_CONTENT,
                    take.value(0, -1, 0, 0),
                    take.value(6, 0, 7, 4),
                    take.value(10, 0, 0, 0)
            );
        }

        /**
         * Refreshes every child from the stored user state. The first branch runs for a logged-in
         * member and the else branch runs for a guest.
         */
        public final void update() {
            if (PybUserInfoHelper.getInstance(getContext()).checkMemberInfo()) {
                baoMEngTeacher.setImageResource(R.drawable.com_velroren_bao_meng_smile_salute);
                // Shows the salute image, then switches back to the sitting image after 2700 ms. A
                // second update within that window does not cancel the earlier post, so both swaps
                // still fire.
                postDelayed(() -> baoMEngTeacher.setImageResource(R.drawable.com_velroren_bao_meng_sit_look_book), 2700);
                // A logged-in user no longer needs the login button or the agreement box.
                goneView(loginView.getId(), checkBox.getId());
                // Read once and reused below for both the tier text and the nickname colour.
                boolean isVip = PybUserInfoHelper.getInstance(getContext()).checkVip();
                if (isVip) {
                    userSortView.setText(sortNames[2]);
                    userSortView.setTextColor(Colors.colorVip);
                    userVipView.updateUserVip();
                    // A VIP sees only the order button; a non-VIP member sees only the buy button.
                    goneView(buyBut.getId());
                    visibleView(lookOrderBut.getId());
                } else {
                    userSortView.setText(sortNames[1]);
                    userSortView.setTextColor(Colors.colorNormal);
                    userVipView.updateUserVip();
                    visibleView(buyBut.getId());
                    goneView(lookOrderBut.getId());
                }
                String nink = PybUserInfoHelper.getInstance(getContext()).getNink();
                // The nickname view is only filled and shown when checkStringIsNull rejects the
                // value. Otherwise its text and visibility are left as they were.
                if (!ShadowTxt.checkStringIsNull(nink)) {
                    userNinkView.setText(String.format("欢迎您:%s", nink));
                    int color = isVip ? Colors.colorVip : Colors.colorNormal;
                    userNinkView.setTextColor(color);
                    visibleView(userNinkView.getId());
                }
                // Maps the boolean to the badge's state index: 1 when checked, 0 when not.
                checkNameView.updateUserCheckNameState(
                        PybUserInfoHelper.getInstance(getContext()).isCkName() ? 1 : 0
                );
                // A completed name check leaves the badge unclickable, so its command cannot be
                // sent again.
                if (PybUserInfoHelper.getInstance(getContext()).isCkName()) {
                    checkNameView.setClickable(false);
                } else {
                    checkNameView.setClickable(true);
                }
                // With no stored icon, the icon URL is downloaded and the bytes are saved. The
                // avatar repaints only if saveIcon returns true; on failure it keeps its current
                // drawing.
                if (!PybImageHelper.getInstance(getContext()).checkIcon()) {
                    IconDown.getInstance(getContext()).down(
                            PybUserInfoHelper.getInstance(getContext()).getIcon(), bs -> {
                                if (PybImageHelper.getInstance(getContext()).saveIcon(bs)) {
                                    userImageView.updateUserImage();
                                }
                            }
                    );
                } else {
                    userImageView.updateUserImage();
                }
            } else {
                // Guest state: tier index 0, grey badges, default avatar, and only the login
                // button and checkbox visible among the action controls.
                baoMEngTeacher.setImageResource(R.drawable.com_velroren_bao_meng_sit_look_book);
                userSortView.setText(sortNames[0]);
                userSortView.setTextColor(Colors.colorNormal);
                userVipView.updateUserVip();
                checkNameView.updateUserCheckNameState(0);
                userImageView.updateUserImage();
                goneView(lookOrderBut.getId(), buyBut.getId(), userNinkView.getId());
                visibleView(loginView.getId(), checkBox.getId());
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Running update on every attach makes the header match the current user state
            // whenever it is shown again.
            update();
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        /**
         * Draws the avatar directly on its canvas. A background image is drawn first, then a
         * circular user icon on top.
         */
        public class UserImageView extends ShadowView {

            /**
             * Square edge in pixels for the thumbnail and its circular crop, converted from 240
             * horizontal units through the outer layout's dms.
             */
            private final int banChAng = HeaderView.this.dms.takeHorizontalValueToPx(240);

            public UserImageView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setPreViewRect(new Rect(0, 0, banChAng, banChAng));
            }

            /**
             * Only schedules a redraw; onDraw does the real work, so it picks up whatever icon is
             * stored by then.
             */
            private void updateUserImage() {
                postInvalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                try {
                    Bitmap bgBitmap = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user_image_bg);
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        int hh = bgBitmap.getWidth();
                        int ww = bgBitmap.getHeight();
                        int top = parameter.right;
                        int bottom = parameter.left;
                        Matrix matrix = new Matrix();
                        matrix.setTranslate(0f, 0f);
                        // The scale factor is (top - bottom) divided by each bitmap dimension. For
                        // example, a span of 240 px over a 120 px bitmap gives 2.0, which
                        // stretches the background across that span.
                        matrix.preScale((float) (top - bottom) / hh, (float) (top - bottom) / ww);
                        canvas.drawBitmap(bgBitmap, matrix, null);
                        Bitmap userIcon;
                        // Icon choice: a member with a stored icon uses it, a member without one
                        // gets the login placeholder, and a guest gets the default user image.
                        if (PybUserInfoHelper.getInstance(getContext()).checkMemberInfo()) {
                            if (PybImageHelper.getInstance(getContext()).checkIcon()) {
                                userIcon = PybImageHelper.getInstance(getContext()).readIcon();
                            } else {
                                userIcon = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user_login);
                            }
                        } else {
                            userIcon = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user);
                        }
                        if (userIcon != null && !userIcon.isRecycled()) {
                            // The icon is first scaled to a banChAng square, then cropped to a
                            // circle of the same size. Each step is skipped if it yields null or a
                            // recycled bitmap.
                            Bitmap suoLue = PybImageHelper.getInstance(getContext()).takeSuoLueImage(userIcon, banChAng, banChAng);
                            if (suoLue != null && !suoLue.isRecycled()) {
                                Bitmap circeImage = PybImageHelper.getInstance(getContext()).takeCirceBitmap(suoLue, banChAng);
                                if (circeImage != null && !circeImage.isRecycled()) {
                                    // Centres the circle by offsetting half the spare width,
                                    // applied to both x and y. If the preview rect keeps the
                                    // banChAng square set in the constructor, the spare width is 0
                                    // and the circle is drawn at the origin.
                                    float setX = (parameter.getPreViewRect().width() - banChAng) / 2f;
                                    canvas.drawBitmap(circeImage, setX, setX, null);
                                    // The two derived bitmaps are recycled right after drawing.
                                    // The raw-resource bitmaps fetched above are not recycled
                                    // here.
                                    circeImage.recycle();
                                    suoLue.recycle();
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
         * Draws the VIP badge at 148 by 34 units, converted through dms.
         */
        public class UserVipView extends ShadowView {

            public UserVipView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setPreViewRect(new Rect(0, 0, HeaderView.this.dms.takeHorizontalValueToPx(148), HeaderView.this.dms.takeVerticalValueToPx(34)));
            }

            private void updateUserVip() {
                postInvalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                try {
                    Bitmap svip = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_user_vip);
                    Bitmap tuBiao;
                    // Full colour only for a logged-in VIP; a guest or non-VIP member gets a grey
                    // copy at the same size.
                    if (PybUserInfoHelper.getInstance(getContext()).checkMemberInfo()
                            && PybUserInfoHelper.getInstance(getContext()).checkVip()) {
                        tuBiao = PybImageHelper.getInstance(getContext()).takeSuoLueImage(svip, parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
                    } else {
                        tuBiao = PybImageHelper.getInstance(getContext()).takeSouLueImageToGrey(svip, parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
                    }
                    if (tuBiao != null && !tuBiao.isRecycled()) {
                        canvas.drawBitmap(tuBiao, 0f, 0f, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Name-check badge: a grey or coloured image with a status caption drawn centred from
         * check_state_tips.
         */
        public class UserCheckNameView extends ShadowView {

            /**
             * state indexes this array in the constructor and in onDraw, so it must stay within
             * the array's bounds.
             */
            private final String[] checkStates = getResources().getStringArray(R.array.check_state_tips);
            private int state;
            private final float baseLine;
            private final Rect rect;
            private final Paint paint;

            public UserCheckNameView(Context context, int state) {
                super(context);
                setWillNotDraw(false);
                this.state = state;
                parameter.setPreViewRect(new Rect(0, 0, HeaderView.this.dms.takeHorizontalValueToPx(66), HeaderView.this.dms.takeVerticalValueToPx(56)));
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                // Text size is derived from 10 and the device's x and y dpi through take.textSize.
                paint.setTextSize(take.textSize(10f, HeaderView.this.dms.getXdpi(), HeaderView.this.dms.getYdpi()));
                paint.setTextAlign(Paint.Align.CENTER);
                rect = new Rect();
                String style = checkStates[state];
                // The text bounds are measured once, for the constructor's state text. onDraw
                // reuses this width for every later state.
                paint.getTextBounds(style, 0, style.length(), rect);
                // Baseline computed from the font metrics so the text sits on the preview rect's
                // vertical centre.
                baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
            }

            /**
             * Stores the new state and schedules a redraw so onDraw picks the matching image and
             * caption.
             */
            private void updateUserCheckNameState(int state) {
                this.state = state;
                postInvalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                Bitmap src = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_check_name);
                Bitmap thumb;
                if (src != null && !src.isRecycled()) {
                    // State 0 draws the grey thumbnail; any other state draws the coloured one.
                    if (state == 0) {
                        thumb = PybImageHelper.getInstance(getContext()).takeSouLueImageToGrey(src,
                                parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
                    } else {
                        thumb = PybImageHelper.getInstance(getContext()).takeSuoLueImage(src,
                                parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
                    }
                    if (thumb != null && !thumb.isRecycled()) {
                        canvas.drawBitmap(thumb, 0f, 0f, null);
                    }
                }
                // The x expression reduces to rect.width() * 1.4. For example, a 40 px wide
                // caption gives x = 56, and with centre alignment the text is centred on that
                // point.
                canvas.drawText(checkStates[
                                state],
                        parameter.getPreViewRect().width() - (parameter.getPreViewRect().width() - rect.width() * 1.4f),
                        baseLine,
                        paint);
            }
        }

        /**
         * Login button drawn as a rounded-corner bitmap. Its scale animator is started from the
         * outer login click handler.
         */
        public class WxLoginView extends ShadowView {

            private final ObjectAnimator animator;

            public WxLoginView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setPreViewRect(new Rect(0, 0, HeaderView.this.dms.takeHorizontalValueToPx(381), HeaderView.this.dms.takeHorizontalValueToPx(96)));
                // The animator scales x and y from 0.8 to 1 with 200 passed as its duration,
                // giving a press-and-release pulse.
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
                    Bitmap loginButBitmap = PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_wx_button);
                    // Corner radius is 24 units, converted through takeAllValueToPx, applied to
                    // the button image at the preview rect's size.
                    Bitmap tuBiao = PybImageHelper.getInstance(getContext()).takeRoundBitmap(loginButBitmap,
                            parameter.getPreViewRect().width(),
                            parameter.getPreViewRect().height(),
                            HeaderView.this.dms.takeAllValueToPx(24)
                    );
                    if (tuBiao != null && !tuBiao.isRecycled()) {
                        canvas.drawBitmap(tuBiao, 0, 0, null);
                        // The rounded copy is recycled once drawn; the next onDraw builds a new
                        // one.
                        tuBiao.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Small pill button combining an icon and a label. It is used for both buy and my-orders,
         * and the outer click handlers start its animator.
         */
        public class UserOrderButView extends ShadowLayout {

            private final ObjectAnimator objectAnimator;

            public UserOrderButView(@NonNull Context context, int icon, String name) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_tools_history_bg);
                setPadding(5, 1, 5, 1);

                View iconV = new IconView(context, icon);
                addView(iconV);

                View nameV = new NameView(context, name);
                addView(nameV);

                // The icon is fixed at 56 by 56 horizontal units, and the name's first group
                // references the icon's id.
                applyViewToLayout(
                        iconV.getId(),
                        dms.takeHorizontalValueToPx(56), dms.takeHorizontalValueToPx(56),
                        take.value(0, 0, -1, 0),
                        take.value(6, 3, 0, 4),
                        take.value(5, 5, 0, 5)
                );

                applyViewToLayout(
                        nameV.getId(),
                        WRAP_CONTENT, WRAP_CONTENT,
                        take.value(iconV.getId(), 0, 0, 0),
                        take.value(7, 3, 7, 4),
                        take.value(5, 5, 5, 5)
                );

                // Same 0.8 to 1 scale pulse with 200 passed as its duration, as used on the login
                // button.
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 200);
            }

            /**
             * Shows the given resource id through an Icon, cropped to fill its bounds.
             */
            public class IconView extends ShadowOldImageView {

                public IconView(@NonNull Context context, int icon) {
                    super(context);
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setImageIcon(Icon.createWithResource(context, icon));
                }

            }

            /**
             * Fixed black 14 sp label.
             */
            public class NameView extends ShadowOldTextView {

                public NameView(Context context, String name) {
                    super(context);
                    setText(name);
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    setTextColor(Color.BLACK);
                }
            }

        }

        /**
         * Agreement checkbox whose text holds policy links. Its shake animation doubles as a hint
         * that it must be ticked.
         */
        public class UserCheckBox extends ShadowOldCheckBox {

            /**
             * Kept for the PolicyLinks call in initText, which runs again each time the animation
             * ends.
             */
            private Context context;
            private ObjectAnimator objectAnimator;

            public UserCheckBox(@NonNull Context context) {
                super(context);
                this.context = context;
                setPadding(0, 0, 0, 0);
                setTextColor(Colors.colorNormal);
                // Shake animation that shows a hint while running and restores the agreement text afterwards
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.translationX, 10, -10f)
                        .init(ShadowObjectAnimator.translationY, 10, -10f)
                        .init(ShadowObjectAnimator.scaleX, 0.95f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.95f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 800);
                // Start and end hooks bracket the hint: tips replaces the text while shaking and
                // initText puts back the linked agreement text.
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                        tips();
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationEnd(animation, isReverse);
                        initText();
                    }
                });
                setTypeface(Typeface.DEFAULT_BOLD);
                // Called in the constructor so the box shows the agreement text before any
                // animation runs.
                initText();
            }

            /**
             * Resets colour and size as well as the text, undoing what tips changed.
             */
            private void initText() {
                setTextColor(Colors.colorNormal);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // The href values 'policy' and 'agr' are passed as given to PolicyLinks to
                // identify the two documents.
                PolicyLinks.applyLinks(context, "我已阅读并同意《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》的相关条款", this, null);
            }

            /**
             * Temporarily replaces the linked agreement text with a larger 20 sp plain hint, which
             * stays until the animation's end hook calls initText.
             */
            private void tips() {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                setText("☜请勾选此选项再登录");
                setTextColor(Colors.colorNormal);
            }

        }

    }

    /**
     * Decorative layout whose only work is drawing a raw-resource background.
     * setWillNotDraw(false) lets that drawing happen.
     */
    public static class ClassRoom extends ShadowLayout {

        public ClassRoom(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_plat_form);
        }

    }

}
