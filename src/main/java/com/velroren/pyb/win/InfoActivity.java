/*
 * Hosts several info pages in one toolbar screen and picks the page body from the integer extra
 * infoIndex: order list, saved query history, help and agreement web pages, a goods purchase page,
 * a real-name check form and a local policy page. onCreate reads infoIndex and the title array
 * before it builds InfoModel, whose constructor picks the title, the logo icon and the page view
 * from them. It then creates the load alert, the main-looper handler and a pay receiver. A
 * purchase goes through BuyOrderObs.buy, and one of two branches follows. In one, order data goes
 * to PybWxHelper and the outcome comes back through onNewIntent; in the other, an Alipay PayTask
 * runs on a worker thread and its result returns to MyHandler. Both branches end in a server query
 * that sets an Intent result with code (infoIndex + 1) * 10 and finishes, while isBack blocks the
 * hardware back key during payment.
 */
package com.velroren.pyb.win;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.NestedScrollingChild;

import com.alipay.sdk.app.PayTask;
import com.zensavan.fiveshadowsdk.absview.ShadowButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowEditTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowListView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowWebView;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.call.OnToolbarUiHandleCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.model.ShadowToolbarUiModel;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowPayReceiver;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.ui.ShadowToolbarUi;
import com.zensavan.fiveshadowsdk.win.ShadowActivity;
import com.zensavan.fsk.api.Api;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.call.InfoInputCallback;
import com.velroren.pyb.call.NetCallback;
import com.velroren.pyb.call.OnInfoDelCallback;
import com.velroren.pyb.call.OrderListCallback;
import com.velroren.pyb.call.OrderPayCallback;
import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.velroren.pyb.net.AllOrderArrayResultBean;
import com.velroren.pyb.net.BuyOrderObs;
import com.velroren.pyb.net.CardId;
import com.velroren.pyb.net.GoodsBean;
import com.velroren.pyb.net.OrderResultBean;

import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

public class InfoActivity  extends ShadowActivity {
    /**
     * Load and tip dialog helper, created in onCreate and set to null in onDestroy. Callbacks that
     * can arrive late, such as the delayed order query, check it for null first.
     */
    PybLoadHelper alert;
    /**
     * Page selector taken from the launching intent's infoIndex extra, with 0 as the default. It
     * picks the title, icon and page in InfoModel and also scales every result code, because
     * setResult uses (infoIndex + 1) * 10, so index 5 returns 60.
     */
    int infoIndex;
    private InfoMainView infoMainView;
    /**
     * Built on the main looper, so the message that payRunnable sends from its worker thread is
     * handled on the UI thread.
     */
    private MyHandler myHandler;
    /**
     * Order string that payReceiver stores just before it starts the payRunnable thread, which
     * then reads it.
     */
    private String payOrder;
    private ShadowPayReceiver payReceiver;
    private String[] infoTitles;

    /**
     * Purchase page for the first goods entry of a new GoodsBean: a title, one image per goods
     * image resource, the old price struck through, the new price in bold red, a description and a
     * buy button. Each child after the title is anchored by passing the id of the view created
     * just before it into take.value, so the on-screen order follows creation order.
     */
    public class BuyView extends ShadowLayout{

        public BuyView(Context context, IntConsumer buyCallback) {
            super(context);
            // Only index 0 of the goods list is shown. The image loop and touViews[len - 1] below
            // expect the goods to have at least one image.
            GoodsBean.Goods goods = new GoodsBean().getGoods().get(0);
            LabelView labelView = new LabelView(context,goods.getGoodsName());
            labelView.setGravity(Gravity.CENTER_HORIZONTAL);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            labelView.getPaint().setFakeBoldText(true);
            addView(labelView);

            int len = goods.getGoodsImages().length;
            TouView[] touViews = new TouView[len];
            for (int i = 0; i < len; i++){
                touViews[i] = new TouView(context,goods.getGoodsImages()[i]);
                addView(touViews[i]);
            }
            // The old-price row passes gray with isDown true for the strike-through. The new-price
            // row below passes red with isBlod true.
            LinearLayout oldPrice = new LineView(context,"原价:",goods.getGoodsOldPrice(),Color.GRAY,false,true);
            oldPrice.setBackgroundResource(R.drawable.order_info_bg);
            addView(oldPrice);
            LinearLayout newPrice = new LineView(context,"现价:",goods.getGoodsNewPrice(),Color.RED,true,false);
            newPrice.setBackgroundResource(R.drawable.order_info_bg);
            addView(newPrice);
            LinearLayout desc = new LineView(context,"说明:",goods.getGoodsDescribe());
            desc.setBackgroundResource(R.drawable.order_info_bg);
            addView(desc);

            BuyButton buyButton = new BuyButton(context,getString(R.string.buy_but_name));
            // Plays the 0.7-to-1 scale animation, then hands 1 to the callback. InfoModel starts a
            // purchase only when it receives 1.
            buyButton.setOnClickListener(v->{
                buyButton.objectAnimator.start();
                buyCallback.accept(1);
            });
            addView(buyButton);

            applyViewToLayout(
                    labelView.getId(),
                    0,
                    -2,
                    take.value(0,0,0, -1),
                    take.value(6, 3,7,0),
                    take.value(10,5,10,0));
            // The first image is anchored to the label's id and each later image to the image
            // before it. With three images, image 2 hangs under image 1, image 1 under image 0,
            // and image 0 under the label.
            for (int i = 0; i < len; i++){
                applyViewToLayout(
                        touViews[i].getId(),
                        0,
                        300,
                        take.value(0, i == 0 ? labelView.getId() : touViews[i - 1].getId(),0,-1),
                        take.value(6, 4,7,0),
                        take.value(120,15,120,0)
                );
            }
            // The price rows start below touViews[len - 1], so they follow however many images the
            // goods has.
            applyViewToLayout(oldPrice.getId(),
                    0,
                    -2,
                    take.value(0,touViews[len - 1].getId(),0,-1),
                    take.value(6,4,7,0),
                    take.value(80,15,80,0)
                    );
            applyViewToLayout(newPrice.getId(),
                    0,
                    -2,
                    take.value(0,oldPrice.getId(),0,-1),
                    take.value(6,4,7,0),
                    take.value(80,5,80,0)
            );
            applyViewToLayout(desc.getId(),
                    0,
                    -2,
                    take.value(0,newPrice.getId(),0,-1),
                    take.value(6,4,7,0),
                    take.value(80,5,80,0)
            );
            // The button is the only child given fixed size values, 400 and 120, instead of 0 and
            // -2.
            applyViewToLayout(buyButton.getId(),
                    400,
                    120,
                    take.value(0,desc.getId(),0,-1),
                    take.value(6,4,7,0),
                    take.value(5,20,5,0)
            );
        }

        /**
         * Image view filled from a drawable resource id through Icon.createWithResource.
         */
        public class TouView extends ShadowImageView{

            public TouView(Context context, int res) {
                super(context);
                setImageIcon(Icon.createWithResource(context,res));
            }
        }

        /**
         * Text button with right-aligned text and a press animation that is built once in the
         * constructor and replayed on each click.
         */
        public class BuyButton extends ShadowTextView{

            private final ObjectAnimator objectAnimator;
            public BuyButton(Context context, String value) {
                super(context);
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                setPadding(0,0,15,0);
                setText(value);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                setTextColor(Color.BLACK);
                setBackgroundResource(R.drawable.com_velroren_buy_but_bg_0);
                // Scales both axes from 0.7 to 1, bound to this view with a length of 200, so each
                // start makes the button grow back to full size.
                objectAnimator =  new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX,0.7f,1f)
                        .init(ShadowObjectAnimator.scaleY,0.7f,1f)
                        .initHolder()
                        .bindObjectAnimator(this,200);
            }
        }

        /**
         * Two-column row. The key label gets weight 1 and the value weight 3, both with zero
         * width, so the key takes a quarter of the row and the value three quarters.
         */
        public class LineView extends ShadowLinearLayout{
            public LineView(Context context,String key,String value) {
                super(context);
                setOrientation(ShadowLinearLayout.HORIZONTAL);

                LabelView keyLabel = new LabelView(context,key);
                keyLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                LayoutParams keyLayoutParams = takeAllWarpLayout();
                keyLayoutParams.width = 0;
                keyLayoutParams.weight = 1;
                addView(keyLabel,keyLayoutParams);

                LabelView valueLabel = new LabelView(context,value);
                valueLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                LayoutParams valueLayoutParams = takeAllWarpLayout();
                valueLayoutParams.width = 0;
                valueLayoutParams.weight = 3;
                addView(valueLabel,valueLayoutParams);
            }

            /**
             * Variant with 18dip text. A color of 0 keeps LabelView's default black, and isBlod
             * turns on fake-bold painting of the value.
             */
            public LineView(Context context, String key, String value, int color, boolean isBlod, boolean isDown) {
                super(context);
                setOrientation(ShadowLinearLayout.HORIZONTAL);

                LabelView keyLabel = new LabelView(context,key);
                keyLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                keyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                LayoutParams keyLayoutParams = takeAllWarpLayout();
                keyLayoutParams.width = 0;
                keyLayoutParams.weight = 1;
                addView(keyLabel,keyLayoutParams);

                LabelView labelView = new LabelView(context,value);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if(color != 0){
                    labelView.setTextColor(color);
                }
                if(isBlod){
                    labelView.getPaint().setFakeBoldText(isBlod);
                }
                // The strike-through flag is added to the existing paint flags, so the others stay. The
                // callers never pass isBlod and isDown both as true.
                if(isDown){
                    labelView.getPaint().setFlags(labelView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                LayoutParams valueLayoutParams = takeAllWarpLayout();
                valueLayoutParams.width = 0;
                valueLayoutParams.weight = 3;
                addView(labelView,valueLayoutParams);
            }
        }
    }

    /**
     * Real-name check form with a name input, a card id input, a red tips line and a check button.
     * A click checks both inputs locally. When PybUserInfoHelper reports member info, it sends
     * them to CardId.check and finishes with the Intent extra code set to 2000 on success or 3000
     * on error -6. Other errors start a countdown on the button.
     */
    public class CheckUserNameView extends ShadowLayout {
        final CheckButton button;
        final private CardView cardView;
        /**
         * Raised on every click, but set to 30 on an error and then used as the countdown value
         * shown on the button.
         */
        int count = 0;

        public CheckUserNameView(Context context) {
            super(context);
            RealNameView realNameView = new RealNameView(context);
            addView(realNameView);

            cardView = new CardView(context);
            addView(cardView);

            LabelView tips = new LabelView(context,"");
            tips.setTextColor(Color.RED);
            tips.setGravity(Gravity.CENTER);
            addView(tips);

            button = new CheckButton(context);
            addView(button);
            button.setOnClickListener(v->{
                count ++;
                // The button is disabled only while this listener body runs. It is enabled again
                // at the end, before CardId.check reports, and the countdown blocks further clicks
                // with setClickable instead.
                button.setEnabled(false);

                // The checks run name first, then card id, so only the message for the first
                // failing field is shown.
                if(!realNameView.checkInput()){
                    tips.setText(R.string.check_name_no_input_name_tips);
                    realNameView.realInputView.requestFocus();
                }else{
                    if(!cardView.checkCardId()) {
                        tips.setText(R.string.check_name_cardid_no_input_tips);
                    }else{
                        // Without member info the activity finishes with no result set.
                        if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                            CardId.check(InfoActivity.this,alert, realNameView.realInputView.getText().toString().trim(),cardView.cardIdView.getText().toString().trim(), new NetCallback() {
                                @Override
                                public void onStart() {
                                    alert.printLoadTips(getString(R.string.load_on_dict_submit_tips)).ofNetLoadAlert();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    // Code -6 stores today's date, formatted yyyy-MM-dd, as the
                                    // error day and persists it. It then finishes with code 3000
                                    // once the message has shown and the alert is dismissed.
                                    if(code == -6){
                                        alert.ofDismissRun(()->{
                                            PybUserInfoHelper.getInstance(context).setErrDay(take.takeDayFormat("yyyy-MM-dd"));
                                            PybUserInfoHelper.getInstance(context).updateErrDay();
                                            resultIntent = new Intent();
                                            resultIntent.putExtra("code",3000);
                                            setResult((infoIndex + 1) * 10,resultIntent);
                                            finish();
                                        }).printLoadTips(msg,100,800);
                                    }else{
                                        alert.ofDismissRun(() -> {
                                            // Countdown trace: the first tick shows 30 and leaves
                                            // 29. The tick that shows 0 leaves -1, which in that
                                            // same tick restores the normal text and clickability
                                            // and clears the timer, so the button counts 30 down
                                            // to 0 over 31 ticks.
                                            count = 30;
                                            // Only code -4 shows the server message in the tips
                                            // line. Every other code shows the generic card-info
                                            // error text.
                                            if (code != -4) {
                                                tips.setText(getString(R.string.check_card_info_error_tips));
                                            } else {
                                                tips.setText(msg);
                                            }
                                            // The timer runs on a worker thread; the button is set on its own.
                                            ShadowTimerHelper.toTimeRunTime(() -> button.post(() -> {
                                                button.setClickable(false);
                                                button.setText(String.format(getString(R.string.check_card_button_text_time), count--));
                                                if (count == -1) {
                                                    button.setClickable(true);
                                                    button.setText(getString(R.string.check_card_button_text));
                                                    ShadowTimerHelper.clearTimer();
                                                }
                                            }),0,1000);
                                        }).printLoadTips(msg,100,800);
                                    }
                                }

                                @Override
                                public void onSuccess(boolean isNotState, String msg) {
                                    // Any onSuccess finishes with code 2000, whatever isNotState is.
                                    alert.ofDismissRun(()->{
                                        resultIntent = new Intent();
                                        resultIntent.putExtra("code",2000);
                                        setResult((infoIndex + 1) * 10,resultIntent);
                                        finish();
                                    }).printLoadTips(msg,100,800);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }else{
                            finish();
                        }
                    }
                }
                button.setEnabled(true);
            });

            applyViewToLayout(
                realNameView.getId(),
                0,
                -2,
                take.value(0,0,0,-1),
                take.value(6,3,7,0),
                take.value(5,5,5,0)
                );

            // The card row passes realNameView's id in the first three slots of take.value. The
            // tips line and the button below follow the same pattern with the view above them.
            applyViewToLayout(
                    cardView.getId(),
                    0,
                    -2,
                    take.value(
                            realNameView.getId(),
                            realNameView.getId(),
                            realNameView.getId(),
                            -1
                    ),
                    take.value(6,4,7,0),
                    take.value(0,5,0,0));

            applyViewToLayout(
                    tips.getId(),
                    0,
                    -2,
                    take.value(
                            cardView.getId(),
                            cardView.getId(),
                            cardView.getId(),
                            -1
                    ),
                    take.value(6,4,7,0),
                    take.value(0,15,0,0));


            applyViewToLayout(
                    button.getId(),
                    0,
                    -2,
                    take.value(
                            tips.getId(),
                            tips.getId(),
                            tips.getId(),
                            -1
                    ),
                    take.value(6,4,7,0),
                    take.value(0,20,0,0));
        }

        public class CheckButton extends ShadowButtonView{

            public CheckButton(Context context) {
                super(context);
                setText(R.string.check_card_button_text);
            }
        }

        /**
         * Label and card id input sharing the width 1:4, with a watcher that keeps the text to
         * digits and, at full length, the letter X.
         */
        public class CardView extends ShadowLinearLayout{
            private final CardIdView cardIdView;

            public CardView(Context context) {
                super(context);

                LabelView textView = new LabelView(context,getString(R.string.info_user_card_id_label));
                LayoutParams textParams = takeAllWarpLayout();
                textParams.width = 0;
                textParams.weight = 1;
                addView(textView,textParams);

                cardIdView = new CardIdView(context);
                LayoutParams inputParams = takeAllWarpLayout();
                inputParams.width = 0;
                inputParams.weight = 4;
                addView(cardIdView,inputParams);

                cardIdView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Below 18 characters only digits survive, so an X typed early is dropped.
                        // Once the text reaches 18, the LengthFilter maximum, digits and X or x
                        // are kept, so seventeen digits followed by X stays as typed.
                        if(s.length() < 18){
                            String str = s.toString().replaceAll("[^\\d]","");
                            // The listener is removed while the text is replaced because s.replace
                            // fires afterTextChanged again. It is added back afterwards so later
                            // edits are still filtered.
                            cardIdView.removeTextChangedListener(this);
                            s.replace(0,s.length(),str);
                            cardIdView.addTextChangedListener(this);
                        }else {
                            String str = s.toString().replaceAll("[^\\dXx]","");
                            cardIdView.removeTextChangedListener(this);
                            s.replace(0,s.length(),str);
                            cardIdView.addTextChangedListener(this);
                        }
                    }
                });
            }

            /**
             * Validity is decided by take.checkCardIdIsOk on the raw text, without trimming.
             */
            private boolean checkCardId() {
                return take.checkCardIdIsOk(cardIdView.getText().toString());
            }

            public class CardIdView extends ShadowEditTextView{

                public CardIdView(Context context) {
                    super(context);
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER |  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setHint(getString(R.string.check_card_hint));
                    setSingleLine();
                    setFocusableInTouchMode(true);
                    // The 18-character cap equals the length at which the watcher starts keeping
                    // X.
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(18);
                    setFilters(new InputFilter[]{filter});
                }
            }
        }

        /**
         * Name label and input sharing the width 1:4. The input is filtered to CJK characters, and
         * checkInput asks for at least two of them.
         */
        public class RealNameView extends ShadowLinearLayout {
            private final RealInputView realInputView;
            public RealNameView(Context context) {
                super(context);

                LabelView textView = new LabelView(context,getString(R.string.info_user_name_label));
                LayoutParams textParams = takeAllWarpLayout();
                textParams.width = 0;
                textParams.weight = 1;
                addView(textView,textParams);

                realInputView = new RealInputView(context);
                LayoutParams inputParams = takeAllWarpLayout();
                inputParams.width = 0;
                inputParams.weight = 4;
                addView(realInputView,inputParams);

                realInputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps only characters from U+4E00 to U+9FA5, so letters, digits, spaces
                        // and punctuation are removed as they are typed: 'ab张三' becomes '张三'.
                        String str = s.toString().replaceAll("[^\\u4E00-\\u9FA5]","");
                        realInputView.removeTextChangedListener(this);
                        s.replace(0,s.length(),str);
                        realInputView.addTextChangedListener(this);
                    }
                });

            }

            /**
             * Two characters after trimming is the minimum. Since the watcher leaves only CJK
             * characters, one character fails and two pass.
             */
            private boolean checkInput(){
                return realInputView.getText().toString().trim().length() >= 2;
            }

            public class RealInputView extends ShadowEditTextView{

                public RealInputView(Context context) {
                    super(context);
                    setInputType(InputType.TYPE_CLASS_TEXT);
                    setHint(getString(R.string.check_real_name_hint));
                    setSingleLine();
                    setFocusableInTouchMode(true);
                    // Caps the name at 12 characters.
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(12);
                    setFilters(new InputFilter[]{filter});
                }
            }
        }
    }

    /**
     * Order history page: a list with a count header, filled by BuyOrderObs.queryAll, which is
     * posted 400 ms after construction.
     */
    public class UserOrderView extends ShadowLayout {
        public UserOrderView(Context context) {
            super(context);
            OrderListView listView =  new OrderListView(context);
            addView(listView);

            applyViewToLayout(
                    listView.getId(),
                    0,
                    -2,
                    take.value(
                            0,
                            0,
                            0,
                            -1
                    ),
                    take.value(6,3,7,0),
                    take.zero()
            );

            // The query waits 400 ms on the main looper, and each callback checks alert for null,
            // because onDestroy may have cleared it by the time the delay or the network reply
            // ends.
            new Handler(context.getMainLooper()).postDelayed(()-> { if(alert != null) BuyOrderObs.queryAll(InfoActivity.this, alert, new OrderListCallback() {
                @Override
                public void onStart() {
                    if(alert != null) alert.printLoadTips(getString(R.string.load_video_tips)).ofNetLoadAlert();
                }

                @Override
                public void onError(int code, String msg) {
                    if(alert == null) return;
                    // Code -4 shows the order_load_exp text instead of the server message.
                    if(code != -4) {
                        alert.printLoadTips(msg,100,800);
                    }else {
                        alert.printLoadTips(getString(R.string.order_load_exp),100,800);
                    }
                }

                @Override
                public void onNext(boolean isNotState, int count, AllOrderArrayResultBean bean) {
                    // The header count is updated before the alert null check, so the count still
                    // shows when the alert is gone.
                    if(listView != null){
                        listView.headView.update(count);
                    }
                    if(alert == null) return;
                    // A count of 0 shows only the empty tip and leaves the list without an
                    // adapter. Any other count builds a new adapter from bean.
                    if(count == 0){
                        alert.printLoadTips(getString(R.string.load_all_order_count_zoer),100,800);
                    }else{
                        alert.printLoadTips(getString(R.string.load_all_order_loading),100,800);
                        OrderBaseAdapter adapter = new OrderBaseAdapter(bean);
                        listView.setAdapter(adapter);
                    }
                }

                @Override
                public void onComplete() {

                }
            }); },400);

        }

        /**
         * List with a header text view for the order count and 20-pixel dividers.
         */
        public class OrderListView extends ShadowListView {
            private final OrderHeadView headView;

            public OrderListView(Context context) {
                super(context);
                headView = new OrderHeadView(context);
                addHeaderView(headView);
                setDividerHeight(20);
            }

            public class OrderHeadView extends ShadowTextView{

                public OrderHeadView(Context context) {
                    super(context);
                    setTextColor(Color.GRAY);
                }

                /**
                 * Fills the all_order_header_tips format with the count, so that string needs one
                 * integer placeholder.
                 */
                public final void update(int count){
                   setText(String.format(getString(R.string.all_order_header_tips),count));
                }
            }
        }

        /**
         * Adapter over the order list of a query result. A null list counts as empty.
         */
        public class OrderBaseAdapter extends  BaseAdapter{
            private List<AllOrderArrayResultBean.Order> orders;

            public OrderBaseAdapter(AllOrderArrayResultBean bean) {
                this.orders = bean.getOrder();
            }

            @Override
            public int getCount() {
                return orders == null ? 0 : orders.size();
            }

            @Override
            public AllOrderArrayResultBean.Order getItem(int position) {
                if(orders == null) {
                    return null;
                }
                return orders.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are the positions themselves, so they change whenever orders shift.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled MyOrder is reused and only refreshed through update, so every shown
                // field must be set there. The constructor only builds the rows.
                AllOrderArrayResultBean.Order order = orders.get(position);
                if(convertView == null){
                    convertView = new MyOrder(parent.getContext(),getItem(position));
                }
                MyOrder myOrder = (MyOrder) convertView;
                myOrder.update(order.getBody(),order.getFee(),order.getTime(),order.getOrder());
                return myOrder;
            }

            public class MyOrder extends ShadowLayout {
                private OrderView pinNameView;
                private OrderView priceView;
                private OrderView dateView;
                private OrderView stateView;
                private OrderView payTypeView;
                private final String[] payNames;
                private final String format;

                /**
                 * Five label/value rows, each an OrderView with weights 2 and 6, chained
                 * vertically. The pay names and the date format are read from resources once per
                 * row view.
                 */
                public MyOrder(Context context,AllOrderArrayResultBean.Order order) {
                    super(context);
                    payNames = getResources().getStringArray(R.array.pay_names);
                    format = getString(R.string.date_format_of_datetime);
                    pinNameView = new OrderView(context,getString(R.string.order_all_label_name),new float[]{2,6});
                    addView(pinNameView);

                    priceView = new OrderView(context,getString(R.string.order_all_label_price),new float[]{2,6});
                    addView(priceView);

                    dateView = new OrderView(context,getString(R.string.order_all_label_date),new float[]{2,6});
                    addView(dateView);

                    stateView = new OrderView(context,getString(R.string.order_all_label_num),new float[]{2,6});
                    addView(stateView);

                    payTypeView = new OrderView(context,getString(R.string.order_all_label_pay_type),new float[]{2,6});
                    addView(payTypeView);

                    createAllViewsToLayoutOfVerticalChainAtStartAndEndOfWH(
                            0,
                            -2,
                            0,
                            3,
                            0,
                            4,
                            0,
                            6,
                            5,
                            0,
                            7,
                            5,
                            pinNameView.getId(),
                            priceView.getId(),
                            dateView.getId(),
                            stateView.getId(),
                            payTypeView.getId()
                            );
                }

                /**
                 * Sets the name, price, date, order number and pay type. The order number fills
                 * stateView, and its fourth character picks the pay type.
                 */
                public final void update(String pingName, String price, String date,String orderN){
                    if(pinNameView != null){
                        pinNameView.update(pingName);
                    }
                    if(priceView != null){
                        priceView.update(price);
                    }
                    if(dateView != null){
                        // The date string is parsed as a long and formatted with the
                        // date_format_of_datetime pattern. A non-numeric string throws
                        // NumberFormatException.
                        date = take.takeDayFormat(Long.parseLong(date),format);
                        dateView.update(date);
                    }
                    if(stateView != null){
                        stateView.update(orderN);
                    }
                    if(payTypeView != null){
                        if(take.checkAllStringNotNull(orderN)){
                            // substring(3, 4) takes the character at index 3, so 'abcw5' maps to
                            // payNames[0] and 'abcz5' to payNames[1]. Any other character leaves
                            // the pay type row as it was.
                            String unId = orderN.substring(3,4);
                            switch (unId){
                                case "w":
                                    payTypeView.update(payNames[0]);
                                    break;
                                case "z":
                                    payTypeView.update(payNames[1]);
                                    break;
                            }
                        }
                    }
                }

                /**
                 * Row of TipsViews sized by the weights array. Even indices are right-aligned, odd
                 * indices left-aligned, and only index 0 gets the label text.
                 */
                public class OrderView extends ShadowLinearLayout {
                    private TipsView[] tipsViews;
                    public OrderView(Context context, String lab,float[] werghts) {
                        super(context);
                        setOrientation(HORIZONTAL);
                        tipsViews = new TipsView[werghts.length];
                        for (int i=0;i<tipsViews.length;i++){
                            tipsViews[i] = new TipsView(context,i == 0 ? lab : "",i % 2 == 0 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            LayoutParams params = takeWarpLayout();
                            params.width =0;
                            params.weight = werghts[i];
                            addView(tipsViews[i],params);
                        }
                    }

                    /**
                     * Writes to index 1, so the weights array needs at least two entries. With {2,
                     * 6}, the value takes 6/8 of the width.
                     */
                    public final void update(String val) {
                        if(tipsViews != null){
                            tipsViews[1].setText(val);
                        }
                    }

                    public class TipsView extends ShadowTextView{
                        public TipsView(Context context, String val,int gravity) {
                            super(context);
                            setText(val);
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                            setGravity(gravity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saved-query history page. It reads the cache table once at construction, shows a header with
     * the entry count, and lets each entry be deleted after confirmation, refreshing the header
     * through the delete callback.
     */
    public class QueryHistoryView extends ShadowLayout {
        private DataCacheTable cacheTable;

        public QueryHistoryView(Context context) {
            super(context);
            cacheTable = new DataCacheTable(context);
            cacheTable.selectDict();
            // A null cache list counts as 0 entries for the header.
            int all = cacheTable.getCaches() ==null ? 0 :cacheTable.getCaches().size();
            CacheListView listView = new CacheListView(context,all);
            addView(listView);
            // The adapter's callback receives the list size after each delete and rewrites the
            // header with it.
            listView.setAdapter(new cacheListAdapter(cacheTable.getCaches(),(count)->{
                listView.headView.update(String.format(getString(R.string.history_cache_list_adapter_count_tips),count));
            }));
            // its full height (-2), as the order list: in the page's scroll view a height from
            // the constraints (0) is none
            applyViewToLayout(
                    listView.getId(),
                    0,
                    -2,
                    take.parentIds(),
                    take.sides(),
                    take.zero()
            );
        }

        /**
         * Adapter over the cache entries. Positions map straight to indices of caches, and a
         * delete changes that same list.
         */
        public class cacheListAdapter extends BaseAdapter {
            private List<DataCacheTable.Cache> caches;
            private final OnInfoDelCallback onInfoDelCallback;

            public cacheListAdapter(List<DataCacheTable.Cache> caches, OnInfoDelCallback onInfoDelCallback) {
                this.caches = caches;
                this.onInfoDelCallback = onInfoDelCallback;
            }

            @Override
            public int getCount() {
                return caches != null ? caches.size() : 0;
            }

            @Override
            public DataCacheTable.Cache getItem(int position) {
                return caches.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Uses each entry's pybId as the item id, the same key the delete passes to
                // deleteDict.
                return caches != null ? caches.get(position).getPybId() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DataCacheTable.Cache cache = caches.get(position);
                if(convertView == null){
                    // The delete callback gets the position stored on DelBut at the last update,
                    // so a recycled row deletes the entry it shows now.
                    convertView = new HistoryView(parent.getContext(),(index)->{
                        DataCacheTable.Cache cache1 = caches.get(index);
                        if(cache1 != null){
                            DataCacheTable cacheTable = new DataCacheTable(getApplicationContext());
                            // The entry leaves the list only when deleteDict on the pyb_id column
                            // reports success. Otherwise the list and the header stay unchanged.
                            if(cacheTable.deleteDict("pyb_id",cache1.getPybId())){
                                caches.remove(index);
                                // The header is refreshed with the new size, then
                                // notifyDataSetChanged redraws the rows with their shifted
                                // positions.
                                onInfoDelCallback.onCallback(caches.size());
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
                HistoryView historyView = (HistoryView) convertView;
                historyView.update(cache.getType(),cache.getKey(),position);
                return historyView;
            }

            /**
             * Row with a key text and a delete button in a horizontal chain. The key fills the
             * remaining width with weight 1, and the button wraps its text.
             */
            public class HistoryView extends ShadowLayout{
                private KeyView keyView;
                private DelBut delBut;

                public HistoryView(Context context,OnInfoDelCallback onDeCallback) {
                    super(context);
                    setPadding(5,5,5,5);
                    setBackground(context.getDrawable(R.drawable.com_velroren_history_list_icon));
                    // The background drawable's level selects its look, and update sets that level
                    // from the entry type.
                    getBackground().setLevel(0);
                    keyView = new KeyView(context);
                    addView(keyView);

                    delBut = new DelBut(context);
                    // A confirmation alert opens first, and only a button value of 1 passes the
                    // stored position to the delete callback.
                    delBut.setOnClickListener(v->new PybAlertHelper(InfoActivity.this).showDeleteInfoTipsAlert((but)->{
                        if(but == 1){
                            onDeCallback.onCallback(delBut.id);
                        }
                    }));
                    addView(delBut);

                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottom(
                            0, 6, 0, 7,0, 3,10, 0,
                            4,10, keyView.getId(),delBut.getId()
                    );

                    setViewWidth(keyView.getId(),0);
                    setViewMargin(keyView.getId(),6,160);
                    setHorizontalViewWeight(keyView.getId(),1);

                    setViewWidth(delBut.getId(),-2);
                    setViewMargin(delBut.getId(),7,80);
                }

                public final void update(int type,String key,int id){
                    // The level is type - 1, so type 1 shows level 0 and type 2 shows level 1.
                    getBackground().setLevel(type - 1);
                    keyView.setText(key);
                    // The position is kept on the button so the confirmation callback knows which
                    // entry to delete.
                    delBut.id = id;
                }

                public class KeyView extends ShadowTextView{

                    public KeyView(Context context) {
                        super(context);
                        setTextColor(Color.BLACK);
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    }
                }

                public class DelBut extends ShadowTextView {
                    private int id;
                    public DelBut(Context context) {
                        super(context);
                        setText(R.string.info_history_list_delete_but_name);
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                    }
                }
            }

        }

        /**
         * List that measures all its rows at once so it can sit inside a scrolling page. Nested
         * scrolling is on, and the header shows the entry count.
         */
        public class CacheListView extends ShadowListView implements NestedScrollingChild {

            private HeadView headView;

            public CacheListView(Context context,int count) {
                super(context);
                setNestedScrollingEnabled(true);
                setDividerHeight(10);

                headView =  new HeadView(context);
                headView.update(String.format(getString(R.string.history_cache_list_adapter_count_tips),count));
                addHeaderView(headView);
            }

            /**
             * This constructor leaves headView null.
             */
            public CacheListView(Context context) {
                super(context);
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
            }

            /**
             * The bound is Integer.MAX_VALUE >> 2 because MeasureSpec keeps the size in the low 30
             * bits and the mode in the top two.
             */
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 按全部条目高度测量
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            }

            public class HeadView extends ShadowTextView{

                public HeadView(Context context) {
                    super(context);
                    setTextColor(Color.CYAN);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                    setGravity(Gravity.CENTER);
                }

                public final void update(String value) {
                    setText(value);
                }
            }
        }
    }

    /**
     * Web page view for help content. Type 0 and type 1 load remote pages, type 2 loads a page
     * from the app's assets, and any other type loads nothing.
     */
    public static class HelpView extends ShadowLayout {

        public HelpView(Context context,int type) {
            super(context);
            Web web = new Web(context);
            addView(web);
            applyViewToLayout(
                    web.getId(),
                    0,
                    -2,
                    take.parentIds(),
                    take.sides(),
                    take.zero()
            );
            switch (type){
                case 0:
                    web.loadUrl("https://docs.example/help/index.html");
                    break;
                case 1:
                    web.loadUrl("https://docs.example/help/agr/index.html");
                    break;
                case 2:
                    web.loadUrl("file:///android_asset/help/policy/index.html");
                    break;
            }
        }

        /**
         * WebView with caching off and JavaScript off. Built-in zoom is on but its on-screen
         * controls are hidden, so zoom works by gesture only.
         */
        public class Web extends ShadowWebView{
            public Web(Context context) {
                super(context);
                setBackgroundColor(ThemeColors.surface);
                setWebViewClient(new WebViewClient(){
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        error.getErrorCode();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
                WebSettings settings = getSettings();
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setJavaScriptEnabled(false);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setDisplayZoomControls(false);
            }

            /**
             * On detach it loads an empty page and clears the cache, history and form data, so no
             * page content stays once the view leaves the window.
             */
            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                loadDataWithBaseURL(null,"","text/html","utf-8",null);
                clearCache(true);
                clearHistory();
                clearFormData();
            }
        }
    }

    public class InfoMainView extends ShadowToolbarUi {

        public InfoMainView(Context context, ShadowToolbarUiModel shadowToolbarUiModel, OnToolbarUiHandleCallback uiHandleCallback) {
            super(context, shadowToolbarUiModel, uiHandleCallback);
        }
    }

    /**
     * Toolbar model built from infoTitles and infoIndex, so onCreate must set both before
     * constructing it.
     */
    public class InfoModel extends ShadowToolbarUiModel {
        public InfoModel() {
            setToolbarBackground(ThemeColors.MAIN_COLOR);
            setPageColor(ThemeColors.backgroundColor);

            setBarTitle(infoTitles[infoIndex]);
            setBarTitleColor(Color.BLACK);

            int icon;
            // Index 6 and any unlisted index use the agreement icon.
            switch (infoIndex){
                case 0:
                    icon = R.mipmap.order;
                    break;
                case 1:
                    icon = R.mipmap.history;
                    break;
                case 2:
                    icon = R.mipmap.help;
                    break;
                case 3:
                    icon = R.mipmap.agreement;
                    break;
                case 4:
                    icon = R.mipmap.buy;
                    break;
                case 5:
                    icon = R.mipmap.my;
                    break;
                default:
                    icon = R.mipmap.agreement;
                    break;
            }
            setLogoIconId(icon);

            setNavIconId(R.mipmap.back);
            // Index 1 shows the history, 2 and 3 show HelpView types 0 and 1, 4 the purchase page,
            // 5 the real-name check and 6 HelpView type 2. Index 0 and any other value fall back
            // to the order list.
            switch (infoIndex){
                case 1:
                    setPageView(new QueryHistoryView(getApplicationContext()));
                    break;
                case 2:
                    setPageView(new HelpView(getApplicationContext(),0));
                    break;
                case 3:
                    setPageView(new HelpView(getApplicationContext(),1));
                    break;
                case 4:
                    // The buy callback runs BuyOrderObs.buy. onNext with type 1 hands the prepay
                    // fields to PybWxHelper.sendPayReq. Type 2 keeps the order for MyHandler and
                    // broadcasts it so that payRunnable starts.
                    setPageView(new BuyView(getApplicationContext(), (ok)->{
                        if(ok == 1){
                            // 开始支付
                            BuyOrderObs.buy(
                                    InfoActivity.this,
                                    alert,
                                    new OrderPayCallback() {
                                        @Override
                                        public void onStart() {
                                            Log.d("InfoActivity", "---------start");
                                            alert.printLoadTips(getString(R.string.load_on_pay_create_order_tips)).ofNetLoadAlert();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            alert.printLoadTips(msg,100,800);
                                        }

                                        @Override
                                        public void onNext(boolean isNotState, int type, OrderResultBean orderResultBean) {
                                            if(type == 1){
                                                alert.ofDismissRun(() -> {
                                                    // isBack is set before sendPayReq so the back key is
                                                    // ignored while the outside pay app is open.
                                                    // onNewIntent later clears it or starts the result
                                                    // query.
                                                    isBack = true ;
                                                    int code = PybWxHelper.getInstance().init(InfoActivity.this).sendPayReq(
                                                            orderResultBean.getBean().getPartnerId(),
                                                            orderResultBean.getBean().getPrepayId(),
                                                            orderResultBean.getBean().getNonceStr(),
                                                            orderResultBean.getBean().getTimeStamp(),
                                                            orderResultBean.getBean().getSign()
                                                    );
                                                    // uuid and order are saved only when sendPayReq
                                                    // returns 1; otherwise back is released and a toast is shown.
                                                    if(code == 1){
                                                        // 记录操作数据
                                                        PybUserInfoHelper.getInstance(getApplicationContext()).setUuid(orderResultBean.getUuid());
                                                        PybUserInfoHelper.getInstance(getApplicationContext()).setOrder(orderResultBean.getOrderId());
                                                        PybUserInfoHelper.getInstance(getApplicationContext()).updateOrder();
                                                    }else{
                                                        isBack = false;
                                                        PybToastHelper.getInstance(getApplicationContext()).showTips(getString(R.string.pay_tune_up_wechat_fail));
                                                    }
                                                }).printLoadTips(getString(R.string.load_on_pay_order_ok),100,800);
                                            }else if(type == 2){
                                                // Stored before the broadcast so MyHandler can read
                                                // its uuid and order id once the Alipay result comes
                                                // back.
                                                resultBean =  orderResultBean;
                                                alert.ofDismissRun(() ->{
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    // Code 2000 matches the check in the receiver
                                                    // registered in onCreate, which starts payRunnable
                                                    // when it gets 2000 with a non-null order.
                                                    bundle.putInt("code",2000);
                                                    bundle.putString("order",orderResultBean.getOrderJson());
                                                    intent.putExtra("pay",bundle);
                                                    ShadowPayReceiver.sendReceiver(getApplicationContext(),intent);
                                                }).printLoadTips(getString(R.string.load_on_pay_order_ok),100,800);
                                            }
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    }
                                    );
                        }
                    }));
                    break;
                case 5:
                    setPageView(new CheckUserNameView(getApplicationContext()));
                    break;
                case 6:
                    setPageView(new HelpView(getApplicationContext(),2));
                    break;
                default:
                    setPageView(new UserOrderView(getApplicationContext()));
                    break;
            }
        }
    }

    public class UserInfoManagerView extends ShadowLayout {
        public UserInfoManagerView(Context context) {
            super(context);
            ViewGroup nameInput = new InfoInputView(context,"昵称:",InputType.TYPE_CLASS_TEXT,32,
                    "昵称,不可为空项,只可汉字、大小字母、0-9数字或下划线组成。");
            addView(nameInput);

            ViewGroup phoneInput = new InfoInputView(context,"绑定手机:",InputType.TYPE_CLASS_PHONE,11,
                    "手机号,11位纯数字组成","获取验证码",(phone,type)->{
                    });
            addView(phoneInput);

            ViewGroup codeInput = new InfoInputView(context,"验证码:",InputType.TYPE_CLASS_NUMBER,4,
                    "在绑定手机中输入您的手机号，并点击获取验证码获取，并查收短信");
            addView(codeInput);

            Button okButton = new ButtonView(context,"确定");
            okButton.setOnClickListener(v->{
            });
            addView(okButton);

            // Each row passes the previous row's id in take.value, which stacks name, phone, code
            // and button from top to bottom.
            applyViewToLayout(nameInput.getId(),0,-2,take.value(0,0,0,-1),take.value(6,3,7,0),take.value(5,5,5,0));
            applyViewToLayout(phoneInput.getId(),0,-2,take.value(0,nameInput.getId(),0,-1),take.value(6,4,7,0),take.value(5,5,5,0));
            applyViewToLayout(codeInput.getId(),0,-2,take.value(0,phoneInput.getId(),0,-1),take.value(6,4,7,0),take.value(5,5,5,0));
            applyViewToLayout(okButton.getId(),-2,-2,take.value(0,codeInput.getId(),0,-1),take.value(6,4,7,0),take.value(5,10,5,0));
        }
    }

    /**
     * Labelled input with a red tips line under the label. ids holds the child view ids in
     * creation order, and the tips view is always the last entry.
     */
    public class InfoInputView extends ShadowLayout {
        private final int[] ids;

        public InfoInputView(Context context,String label,int inputType,int maxLength,String tips) {
            super(context);
            ids = new int[3];
            TextView labelView = new LabelView(context,label);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ids[0] = labelView.getId();
            addView(labelView);

            EditText inputView = new InputView(context,inputType,maxLength);
            ids[1] = inputView.getId();
            addView(inputView);

            TextView tipsView = new LabelView(context,tips);
            tipsView.setTextColor(Color.RED);
            ids[2] = tipsView.getId();
            addView(tipsView);

            // Label and input are chained side by side with weights 1 and 4, and the tips line is
            // placed beneath them.
            createAllViewsToLayoutOfHorizontalChain(0,6,0,7,ids[0],ids[1]);
            setViewWHValue(0,-2,ids[0],ids[1]);
            setHorizontalViewWeight(ids[0],1);
            setHorizontalViewWeight(ids[1],4);
            setViewSideAtIds(0,3,3,0,ids[0],ids[1]);
            applyViewToLayout(ids[2],0,-2,take.value(0,ids[0],0,0),take.value(6,4,7,4),take.value(5,5,5,5));
            showTips(false);
        }

        /**
         * Variant with a button after the input. Label and input share the width 1:3, the button
         * wraps its text with margins of 5 on both sides, and the tips still come last.
         */
        public InfoInputView(Context context,String label,int inputType,int maxLength,String tips,String buttonText,InfoInputCallback callback) {
            super(context);
            ids = new int[4];
            TextView labelView = new LabelView(context,label);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ids[0] = labelView.getId();
            addView(labelView);

            InputView inputView = new InputView(context,inputType,maxLength);
            ids[1] = inputView.getId();
            addView(inputView);

            Button button = new ButtonView(context,buttonText);
            // The click passes the current input text and 0 to the callback.
            button.setOnClickListener(v-> callback.onCallback(inputView.getText().toString(),0));
            ids[2] = button.getId();
            addView(button);

            TextView tipsView = new LabelView(context,tips);
            tipsView.setTextColor(Color.RED);
            ids[3] = tipsView.getId();
            addView(tipsView);

            createAllViewsToLayoutOfHorizontalChain(0,6,0,7,ids[0],ids[1],ids[2]);
            setViewWHValue(0,-2,ids[0],ids[1]);
            setViewWHValue(-2,-2,ids[2]);
            setHorizontalViewWeight(ids[0],1);
            setHorizontalViewWeight(ids[1],3);
            setViewMargin(ids[2],6,5);
            setViewMargin(ids[2],7,5);
            setViewSideAtIds(0,3,3,0,ids[0],ids[1]);
            applyViewToLayout(ids[3],0,-2,take.value(0,ids[0],0,0),take.value(6,4,7,4),take.value(5,5,5,5));
            showTips(false);
        }

        /**
         * ids[ids.length - 1] serves both constructors: it is index 2 in the three-view form and
         * index 3 in the four-view form.
         */
        private void showTips(boolean show) {
            // 提示文字始终为最后一个控件
            if(show){
                visibleView(new int[]{ids[ids.length - 1]});
            }else{
                inVisibleView(new int[]{ids[ids.length - 1]});
            }
        }
    }

    /**
     * Read-only label and value pair, chained side by side with weights 1 and 3.
     */
    public class InfoLabelView extends ShadowLayout {
        public InfoLabelView(Context context,String label,String value) {
            super(context);
            TextView labelView = new LabelView(context,label);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            addView(labelView);

            TextView valueView = new LabelView(context,value);
            addView(valueView);

            createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0,-2,0,6,0,7,0,3,5,0,4,5,labelView.getId(),valueView.getId());
            setHorizontalViewWeight(labelView.getId(),1);
            setHorizontalViewWeight(valueView.getId(),3);
        }
    }

    public class ButtonView extends ShadowButtonView {
        public ButtonView(Context context,String text) {
            super(context);
            setText(text);
        }
    }

    /**
     * Single-line input whose length is capped by one LengthFilter. setFilters replaces any
     * filters set before.
     */
    public class InputView extends ShadowEditTextView {
        public InputView(Context context,int inputType,int maxLength) {
            super(context);
            setInputType(inputType);
            setSingleLine();
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Base text view for the pages: left-aligned and vertically centered, 14dip, black.
     */
    public class LabelView extends ShadowTextView {
        @SuppressLint("RtlHardcoded")
        public LabelView(Context context,String value) {
            super(context);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            setTextColor(Color.BLACK);
            setText(value);
        }
    }

    /**
     * A single Runnable bound to queryBuyOrder, posted 200 ms after a verified Alipay result.
     */
    private Runnable zfbQueryRun = this::queryBuyOrder;

    /**
     * Server check for the Alipay path. Its three callbacks finish with the extra code set to
     * 10000, -20000 or -10000, each with result code (infoIndex + 1) * 10. BuyOrderObs.query
     * decides which callback runs.
     */
    private void queryBuyOrder() {
        BuyOrderObs.query(this,alert,()->{
            resultIntent = new Intent();
            resultIntent.putExtra("code", 10000);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        },()->{
            resultIntent = new Intent();
            resultIntent.putExtra("code", -20000);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        },()->{
            resultIntent = new Intent();
            resultIntent.putExtra("code", -10000);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        });
    }

    /**
     * Server check for the path that onNewIntent code 100 starts. It is the same three-callback
     * query as queryBuyOrder, but the outcome goes into the extra pay as 1, -2 or -1 instead of
     * code.
     */
    private void queryPayResult(){
        BuyOrderObs.query(this,alert,()->{
            resultIntent = new Intent();
            resultIntent.putExtra("pay", 1);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        },()->{
            resultIntent = new Intent();
            resultIntent.putExtra("pay", -2);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        },()->{
            resultIntent = new Intent();
            resultIntent.putExtra("pay", -1);
            setResult((infoIndex + 1) * 10,resultIntent);
            finish();
        });
    }

    /**
     * Handles message 5, the Alipay result posted by payRunnable, on the main looper.
     */
    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what){
                    case 5:
                        // 支付宝 支付结果
                        PayResult result = (PayResult) msg.obj;
                        if(result != null){
                            if(result.checkOk()){
                                // Counted as paid only when resultStatus is '9000' and the trade
                                // response code is '10000'. TextUtils.equals compares the strings,
                                // so null values simply fail.
                                boolean payResult = TextUtils.equals(result.getResultStatus(), "9000") &&
                                        TextUtils.equals(result.getResult().getAlipayTradeAppPayResponse().getCode(), "10000");
                                if(payResult){
                                    // 验签
                                    boolean signOk = Api.ApiZfbRsaHelper.getInstance(InfoActivity.this).checkZFBSign(result.getResult().getSign(),result.getSignStr());
                                    // Only a passing signature check stores the uuid and order id
                                    // from resultBean and schedules zfbQueryRun. A failing check
                                    // lets the back key work again and shows the data-error text.
                                    if(signOk){
                                        PybUserInfoHelper.getInstance(getApplicationContext()).setUuid(resultBean.getUuid());
                                        PybUserInfoHelper.getInstance(getApplicationContext()).setOrder(resultBean.getOrderId());
                                        PybUserInfoHelper.getInstance(getApplicationContext()).updateOrder();
                                        // 再次查询服务端订单
                                        new Handler(getMainLooper()).postDelayed(zfbQueryRun,200);
                                    }else{
                                        // 验签失败
                                        isBack = false;
                                        alert.clearRun().printLoadTips(getString(R.string.tips_on_zfb_pay_return_data_error)).ofNetLoadAlert().atTimeDismiss(800);
                                    }
                                }else{
                                    // Statuses '8000' and '6004' take the same signature check and
                                    // server query as the paid case. Other statuses while checkOk
                                    // holds match no branch here.
                                    if(TextUtils.equals(result.getResultStatus(), "8000") ||
                                        TextUtils.equals(result.getResultStatus(), "6004")){
                                        // 验证结果签名
                                        boolean signOk = Api.ApiZfbRsaHelper.getInstance(InfoActivity.this).checkZFBSign(result.getResult().getSign(),result.getSignStr());
                                        if(signOk){
                                            PybUserInfoHelper.getInstance(getApplicationContext()).setUuid(resultBean.getUuid());
                                            PybUserInfoHelper.getInstance(getApplicationContext()).setOrder(resultBean.getOrderId());
                                            PybUserInfoHelper.getInstance(getApplicationContext()).updateOrder();
                                            // 再次查询服务端订单
                                            new Handler(getMainLooper()).postDelayed(zfbQueryRun,200);
                                        }else{
                                            // 验签失败
                                            isBack = false;
                                            alert.clearRun().printLoadTips(getString(R.string.tips_on_zfb_pay_return_data_error)).ofNetLoadAlert().atTimeDismiss(800);
                                        }
                                    }
                                }
                            }else {
                                // When checkOk fails, every branch lets the back key work again.
                                // With checkState, '6001' shows the cancel text, '6002' the
                                // network-error text, and anything else the not-paid text.
                                if(result.checkState()){
                                    isBack = false;
                                    if(TextUtils.equals(result.getResultStatus(), "6001")){
                                        alert.clearRun().printLoadTips(getString(R.string.pay_zfb_cancel_pay)).ofNetLoadAlert().atTimeDismiss(800);
                                    }else if(TextUtils.equals(result.getResultStatus(), "6002")){
                                        alert.clearRun().printLoadTips(getString(R.string.pay_net_error)).ofNetLoadAlert().atTimeDismiss(800);
                                    }else{
                                        alert.clearRun().printLoadTips(getString(R.string.pay_not)).ofNetLoadAlert().atTimeDismiss(800);
                                    }
                                }else{
                                    isBack = false;
                                    alert.clearRun().printLoadTips(getString(R.string.pay_not)).ofNetLoadAlert().atTimeDismiss(800);
                                }
                            }
                        }else{
                            // 支付结果为空
                            isBack = false;
                            // A null PayResult is handled like a failed payment: back works again
                            // and the not-paid text is shown.
                            alert.clearRun().printLoadTips(getString(R.string.pay_not)).ofNetLoadAlert().atTimeDismiss(800);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoTitles =  getApplicationContext().getResources().getStringArray(R.array.info_title_list);
        infoIndex = getIntent().getIntExtra("infoIndex",0);
        // InfoModel's constructor reads infoTitles[infoIndex], so the two assignments above must
        // stay before this line. The toolbar back icon finishes directly, without the isBack check
        // that onKeyDown applies.
        infoMainView = new InfoMainView(getApplicationContext(),new InfoModel(),type -> {
            if(type == OnToolbarUiHandleCallback.backClick){
                finish();
            }
        });
        setContentView(infoMainView);
        // alert is assigned after InfoModel has built the page, because page code only reads it
        // later, in click handlers and the 400 ms delayed order query.
        alert = new PybLoadHelper(this);
        myHandler = new MyHandler(getMainLooper());
        // The receiver starts the Alipay flow. On code 2000 with a non-null order it stores the
        // order and runs payRunnable on a new thread, because PayTask.payV2 blocks until the
        // payment screen returns.
        payReceiver = new ShadowPayReceiver((code,order,type,msg)->{
            Log.d("InfoActivity", "----------------------------------------ok receiver pay at zfb-----------------------------");
            if(code == 2000 && order != null){
                // 收到支付宝订单,启动支付
                payOrder = order;
                new Thread(payRunnable).start();
            }
        },this);
        payReceiver.register();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks this page as end page 3 on each start, and onDestroy sets it back to 0.
        PybUserInfoHelper.getInstance(getApplicationContext()).setEndPage(3);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            // The extra code comes from the pay callback intent. 100 queries the order after 1000
            // ms, and -100 lets the back key work again and shows why. Any other nonzero code is
            // ignored, and a missing code or intent only lets the back key work again.
            int code = intent.getIntExtra("code",0);
            if(code != 0){
                Log.d("InfoActivity", "pay bundle not null ------------------------code===" + code);
                switch (code){
                    case 100:
                        // 微信支付回调成功,延时查询订单
                        new Handler(getMainLooper()).postDelayed(this::queryPayResult,1000);
                        break;
                    case -100:
                    // 微信支付未完成
                    isBack = false;
                    int error = intent.getIntExtra("error",0);
                    String msg = intent.getStringExtra("msg");
                    // A nonzero error shows the msg text when msg is present, or a generic error
                    // text otherwise. An error of 0 is shown as a user cancel.
                    if(error != 0){
                        if(msg != null){
                            alert.clearRun().printLoadTips(String.format(getString(R.string.tips_on_wechat_pay_on_msg_pay_error),msg)).ofNetLoadAlert().atTimeDismiss(800);
                        }else{
                            alert.clearRun().printLoadTips(getString(R.string.tips_on_wechat_pay_not_msg_pay_error)).ofNetLoadAlert().atTimeDismiss(800);
                        }
                    }else{
                        alert.clearRun().printLoadTips(getString(R.string.tips_on_wechat_pay_user_cancel_pay)).ofNetLoadAlert().atTimeDismiss(800);
                    }
                        break;
                }
            }else{
                isBack = false;
            }
        }else{
            isBack = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing alert and setting it to null makes later callbacks, which check alert for
        // null, skip their tips.
        if(alert != null){
            alert.alertDismiss();
            alert = null;
        }
        // Releases the pay helper and unregisters the receiver that onCreate registered.
        PybWxHelper.getInstance().unApi();
        payReceiver.unRegister();
        PybUserInfoHelper.getInstance(getApplicationContext()).setEndPage(0); // no longer the end page
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed but finishes the activity only when isBack is false, so
        // during payment it does nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!isBack){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the thread the receiver starts. It marks payment as in progress, calls payV2 with
     * payOrder and false, wraps the returned map in PayResult and sends it as message 5 to
     * MyHandler with a 100 ms delay. A null map sends nothing, and an exception is only printed.
     */
    private Runnable payRunnable = () -> {
        try {
            isBack = true;
            // 调起支付宝的支付页面
            PayTask aliPay = new PayTask(InfoActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = aliPay.payV2(payOrder, false);
            if (result != null) {
                // 支付宝 PayResult 对象
                PayResult payResult = PayResult.initPayResult(result);
                // 当前支付状态信息
                Message message = new Message();
                message.what = 5;
                message.obj = payResult;

                myHandler.sendMessageDelayed(message,100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 支付宝订单信息,验签通过后记录
     */
    OrderResultBean resultBean;

    /**
     * 支付进行中时屏蔽返回键
     */
    boolean isBack;

    /**
     * Result Intent shared by all finishing paths. Each path creates a new one before setResult,
     * so extras from an earlier path don't carry over.
     */
    Intent resultIntent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
