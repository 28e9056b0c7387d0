/*
 * Shows a red-packet alert in two stages: a closed packet whose open button rocks it, then an
 * opened packet that counts up an amount and offers a grab button. PybRedPacket builds one Packet
 * in the constructor and reattaches it on each showPacket call, resetting which stage is visible
 * and re-enabling the grab button. Each click disables its button and starts an animation;
 * animator callbacks then swap the stages, start the count-up and finally hand an accept result to
 * the MgAlertModel. The onKeyOut flag decides whether the back key dismisses the alert.
 */
package com.velroren.pyb.alert;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.alert.ShadowAlertCallback;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fsk.call.FsViewCall;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.InterpolatorHelper;
import com.zensavan.fsk.met.ValueAnimatorBuilder;
import com.velroren.pyb.R;
import com.zensavan.fsk.met.AnimatorBuilder;
import com.velroren.pyb.model.MgAlertModel;
import com.velroren.pyb.net.AlertBean;
import com.zensavan.fsk.api.Lay;
import com.velroren.pyb.view.MyTextView;


import java.lang.ref.WeakReference;

import com.zensavan.fsk.call.FsAnimatorCall;

public class PybRedPacket extends ShadowAppAlertHelper {

    private final Packet packet;
    /**
     * Only a weak reference is kept here; showPacket does nothing once the Activity has been
     * collected.
     */
    private final WeakReference<Activity> activityWeakReference;
    private final MgAlertModel model;

    public PybRedPacket(@NonNull Activity context) {
        super(context);
        this.activityWeakReference = new WeakReference<>(context);
        this.model = new MgAlertModel();
        // Built once from the application context and reused for every showPacket call.
        this.packet = new Packet(context.getApplicationContext());
        // Starts at 1 so the back key dismisses; showPacket later sets it to 0.
        setOnKeyOut(1);
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {
                // Back dismisses only while onKeyOut is 1; any other value, such as the 0 set by
                // showPacket, leaves the alert open.
                if (keyCode == KeyEvent.KEYCODE_BACK && getOnKeyOut() == 1) {
                    alertDismiss();
                }
            }
        });
    }

    /**
     * 1 lets the back key dismiss the alert and any other value blocks it; read by the key
     * callback set up in the constructor.
     */
    private int onKeyOut;

    public int getOnKeyOut() {
        return onKeyOut;
    }

    public void setOnKeyOut(int onKeyOut) {
        this.onKeyOut = onKeyOut;
    }

    public final void showPacket() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            // The same Packet is reused, so it is detached from any earlier parent first, because
            // Android rejects adding a view that still has a parent.
            ViewGroup parent = (ViewGroup) packet.getParent();
            if (parent != null) parent.removeView(packet);
            setOnKeyOut(0);
            // Resets to the closed stage, since an earlier showing may have ended on the opened
            // one, and re-enables the grab button its click listener disabled.
            packet.openPacket.setVisibility(View.GONE);
            packet.redPacket.setVisibility(View.VISIBLE);
            Packet.OpenedPacket.getGrabButton(packet.openPacket).setEnabled(true);
            Packet.ClosedPacket.getShowAni(packet.redPacket).start();
            // Sizes the alert from 600 by 672 design units, converted by the Packet's own width
            // and height scaling.
            int viewSafeWidth = packet.takeAllOffset(600);
            int viewSafeHeight = packet.takeAllErectOffset(672);
            showShadowAlert(packet, viewSafeWidth, viewSafeHeight);
        }
    }

    /**
     * An inner class rather than a static one, because the grab animation's callback writes to the
     * outer alert's model.
     */
    public class Packet extends ShadowLayout {

        private final OpenedPacket openPacket;
        private final ClosedPacket redPacket;
        private final ObjectAnimator openAni;
        private final ObjectAnimator openedAni;

        public Packet(Context context) {
            super(context);

            openPacket = new OpenedPacket(context);
            redPacket = new ClosedPacket(context);

            {
                // Both stages fill the same box; only one is visible at a time, switched by
                // openAni's second callback and by showPacket.
                new Lay()
                        .atBox()
                        .ofViewToRoot(openPacket, this);
                new Lay()
                        .atBox()
                        .ofViewToRoot(redPacket, this);
            }

            {
                openPacket.setVisibility(GONE);
                // Grows the opened stage from 70% to full size over 1000 ms; its first callback
                // starts the amount count-up.
                openedAni = new AnimatorBuilder()
                        .atScaleXY(.7f, 1f)
                        .initHolderArray()
                        .toAnimator(openPacket, 1000);
                openedAni.addListener(new FsAnimatorCall(
                        () -> OpenedPacket.getCountAnimator(openPacket).start(),
                        () -> {
                        }
                ));

                // Rocks the closed packet about the Y axis through -15, 0 and 15 degrees; with
                // repeat count 3 it plays four times, 4000 ms in all, before the second callback
                // swaps in the opened stage.
                openAni = new AnimatorBuilder()
                        .atRotationY(-15, 0, 15)
                        .initHolderArray()
                        .toAnimator(redPacket, 1000);
                openAni.setRepeatCount(3);
                openAni.addListener(new FsAnimatorCall(
                        () -> {
                        },
                        () -> {
                            redPacket.setVisibility(GONE);
                            openPacket.setVisibility(VISIBLE);
                            openedAni.start();
                            ClosedPacket.getOpenButton(redPacket).setEnabled(true);
                        }
                ));

                ClosedPacket.getOpenButton(redPacket).setOnClickListener(view -> {
                    // Disabled before starting so repeated clicks cannot restart the rocking
                    // midway; openAni's second callback enables it again.
                    view.setEnabled(false);
                    openAni.start();
                });

                // After the grab button's scale animation, the second callback reports acceptance
                // to the model.
                OpenedPacket.getButtonAni(openPacket).addListener(new FsAnimatorCall(
                        () -> {
                        },
                        () -> model.setGotoBean(new AlertBean("accept_red_packet_ok"))
                ));

                // Disabled on click so the accept result is not triggered twice in one showing;
                // showPacket re-enables it.
                OpenedPacket.getGrabButton(openPacket).setOnClickListener(view -> {
                    view.setEnabled(false);
                    OpenedPacket.getButtonAni(openPacket).start();
                });
            }

        }

        @Override
        public void onVisibilityChanged(@NonNull View v, int visibility) {
            super.onVisibilityChanged(v, visibility);
            // Replays the open button's entrance animation whenever the packet becomes visible,
            // besides the start in showPacket.
            if (visibility == VISIBLE) {
                ClosedPacket.getShowAni(redPacket).start();
            }
        }

        /**
         * First stage: background image, open button and tip text, laid out in design units that
         * dms scales to the screen.
         */
        public class ClosedPacket extends FsConsBoxLay {

            public OpenButton openButton;
            public ObjectAnimator showAni;
            public MyTextView tipText;

            public ClosedPacket(Context context) {
                super(context);
                setWillNotDraw(false);

                initBackground(R.raw.com_velroren_red_packet);

                int offset;
                {
                    openButton = new OpenButton(context);
                    // dms must be initialised before the width and height conversions below.
                    dms.init(context);
                    {
                        // The button is 284 by 284 design units, placed 100 units below the top
                        // and pinned to both start and end.
                        int toGoalWidth = dms.getWidthOfValue(284);
                        int toGoalHeight = dms.getErectOfValue(284);
                        offset = dms.getErectOfValue(100);
                        new Lay(toGoalWidth, toGoalHeight)
                                .atStart(0, 0)
                                .atTop(0, offset)
                                .atEnd(0, 0)
                                .ofViewToRoot(openButton, ClosedPacket.this);
                    }
                }

                {
                    tipText = new MyTextView(context)
                            .withTextSize(30)
                            .bold()
                            .withRgbColor(240, 121, 0)
                            .withText("恭喜您获得抽取现金红包机会");
                    // Spans the width with 50-unit margins on each side and reuses the button's
                    // 100-unit top offset.
                    new Lay(-1, -2)
                            .atStart(0, 50)
                            .atEnd(0, 50)
                            .atTop(-openButton.getId(), offset)
                            .ofViewToRoot(tipText, ClosedPacket.this);
                }

                {
                    // Pops the open button in 200 ms, scaling from 80% and moving vertically
                    // through 0, -40 and 40.
                    showAni = new AnimatorBuilder()
                            .atScaleXY(.8f, 1f)
                            .atTranslationY(0, -40, 40)
                            .initHolderArray()
                            .toAnimator(openButton, 200);
                }
            }

            /**
             * Static accessors let the enclosing Packet reach these members through an instance
             * argument.
             */
            public static ObjectAnimator getShowAni(ClosedPacket closedPacket) {
                return closedPacket.showAni;
            }

            public static OpenButton getOpenButton(ClosedPacket closedPacket) {
                return closedPacket.openButton;
            }

            public class OpenButton extends FsViewCall {

                public OpenButton(Context context) {
                    super(context);
                    setWillNotDraw(false);
                    initBackground(R.raw.com_velroren_red_packet_open_but);
                }

            }
        }

        /**
         * Second stage, shown once the closed packet's rocking ends: an amount label near the top
         * and a grab button at the bottom.
         */
        public class OpenedPacket extends FsConsBoxLay {

            public final MyTextView amountText;
            public final ValueAnimatorBuilder countAnimator;
            public final ObjectAnimator buttonAni;
            public final GrabButton grabButton;

            public OpenedPacket(Context context) {
                super(context);
                setWillNotDraw(false);
                initBackground(R.raw.com_velroren_red_packet_open);

                {
                    amountText = new MyTextView(context)
                            .bold()
                            .withTextSize(40)
                            .withRgbColor(252, 7, 0)
                            .withText("79.1");
                    // dms is initialised here before converting 160 units into the label's top
                    // offset.
                    dms.init(context);
                    int offset = dms.getErectOfValue(160);
                    new Lay(-2, -2)
                            .atStart(0, 0)
                            .atTop(0, offset)
                            .atEnd(0, 0)
                            .ofViewToRoot(amountText, OpenedPacket.this);
                }

                {
                    grabButton = new GrabButton(context);
                    {
                        // The grab button is 338 by 95 units and sits 50 units above the bottom
                        // edge.
                        int toGoalWidth = dms.getWidthOfValue(338);
                        int toGoalHeight = dms.getErectOfValue(95);
                        int offset = dms.getErectOfValue(50);
                        new Lay(toGoalWidth, toGoalHeight)
                                .atStart(0, 0)
                                .atEnd(0, 0)
                                .atBottom(0, offset)
                                .ofViewToRoot(grabButton, OpenedPacket.this);
                    }
                }

                // Counts the shown amount up from 1 to its final value
                countAnimator = new ValueAnimatorBuilder()
                        .withValues(1, 79.1f)
                        .withDuration(2000)
                        .withRepeatCount(0)
                        .withInterpolator(InterpolatorHelper.getFastOutSlow())
                        .withUpdateListener(OpenedPacket.this::updateAmount);

                // Scales the grab button from 80% to full in 500 ms on click; PybRedPacket listens
                // to it to report acceptance.
                buttonAni = new AnimatorBuilder()
                        .atScaleXY(.8f, 1f)
                        .initHolderArray()
                        .toAnimator(grabButton, 500);

            }

            public static ObjectAnimator getButtonAni(OpenedPacket openedPacket) {
                return openedPacket.buttonAni;
            }

            public static GrabButton getGrabButton(OpenedPacket openedPacket) {
                return openedPacket.grabButton;
            }

            public static ValueAnimatorBuilder getCountAnimator(OpenedPacket openedPacket) {
                return openedPacket.countAnimator;
            }

            /**
             * Writes each animated value as plain float text, so 40.7f shows as "40.7" and the
             * final 79.1f as "79.1"; the cast throws ClassCastException if the animator yields
             * anything but a Float.
             */
            public final void updateAmount(ValueAnimator va) {
                float animatedValue = (float) va.getAnimatedValue();
                amountText.withText(String.valueOf(animatedValue));
            }

            public class GrabButton extends FsViewCall {

                public GrabButton(Context context) {
                    super(context);
                    setWillNotDraw(false);
                    initBackground(R.raw.com_velroren_packet_show_but);
                }

            }

        }

    }

}
