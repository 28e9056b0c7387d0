/*
 * Runs a listening drill in which each round plays the audio for a target label, shows four animal
 * cards carrying option labels, and reacts to a tap on one card. A StartView button starts or
 * stops play. Starting slides the button aside and shows the AudioView: its pulse animation picks
 * the question through initObject, and its rise animation lays out the cards through outQuestions.
 * A tap compares the card's label with okAns, fades the cards and plays an ok or err sound;
 * ShadowAutoPlayHelper reports back into onZooState, which shows a NextTips label whose end starts
 * the next round. The inner views share isStop, okAns, ansPlayCount and the child ids, and
 * onViewAdded discards new children while stopped.
 */
package com.velroren.pyb.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.call.OnAnimationStateChangeCallBack;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowAutoPlayHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.g_2;
import com.velroren.pyb.win.MainActivity;
import com.velroren.pyb.win.o_2;

import java.util.ArrayList;
import java.util.List;

import q0.d_2;

import w1.c0_2;
import w1.e0_2;
import w1.f0_2;

public class DrillZooView extends ShadowLayout {

    private final DrillSpot dzh;
    private final DrillSpot dz1;
    private final DrillSpot dz2;
    private final DrillSpot dz3;
    /**
     * Seven animal images, indexed 0 to 6 by getAnimalModel; outQuestions chooses four of them for
     * each round.
     */
    private final AnimalModel acow;
    private final AnimalModel achick;
    private final AnimalModel adog;
    private final AnimalModel afox;
    private final AnimalModel apeacock;
    private final AnimalModel aRabbit;
    private final AnimalModel aTiger;
    /**
     * Start-click callback; onStartClick casts it to o_2 and passes its d to MainActivity.f.
     */
    private final e0_2 callback;
    private StartView startView;
    private AudioView audioView;
    /**
     * One player shared by the question, ok and err sounds; every state report it makes arrives in
     * onZooState with the data string given to play.
     */
    public ShadowAutoPlayHelper autoPlayHelper;
    /**
     * View ids of the current four ZooView cards, replaced by outQuestions each round; clearZoo
     * acts only when the array holds exactly four ids.
     */
    private int[] ids;
    private c0_2 onZmAnsReturnCallback;
    private f0_2 onZooStateCallback;


    /**
     * Ids of the latest NextTips and OkView children; 0 means none has been made yet, and the ids
     * keep their value after those views are removed.
     */
    private int nextId = 0;
    private int okId = 0;
    /**
     * Label of the correct option for the current round, copied from g_2.a().e by initObject; card
     * taps compare against it, and it is the data string used when the question audio is played.
     */
    public String okAns;
    /**
     * startZooGame and the end of startAnimator go ahead only when this is 100; onStartClick sets
     * it to 0 when the player stops.
     */
    public int gameStart = 0;
    /**
     * Option labels in card order, copied from g_2.a().f; outQuestions gives ans[i] to the i-th
     * card it creates.
     */
    private String[] ans;
    /**
     * True from the start of stopAnimator until the next start of startAnimator; while true,
     * onViewAdded strips new children and the chained audio and tip animations stop advancing.
     */
    private boolean isStop;
    /**
     * Counts the counted starts of the question audio in the current round; onZooState only posts
     * another pass while it is below 2, and a tap, a card fade end or a stopped completion resets
     * it.
     */
    private int ansPlayCount = 0;
    public DrillZooView(Context context, e0_2 callback) {
        super(context);
        this.callback = callback;
        //1. 回调初始化
        setOnZooStateCallback(new f0_2() {});
        //2. 初始化音频播放器
        autoPlayHelper = new ShadowAutoPlayHelper(context, this::onZooState);
        //3. 开启绘制方法
        setWillNotDraw(false);

        dzh = new DrillSpot(70, 480);
        dz1 = new DrillSpot(350, 480);
        dz2 = new DrillSpot(525, 480);
        dz3 = new DrillSpot(810, 480);

        //============ bg ======================
        parameter.setBackgroundId(R.raw.com_velroren_zoo_bg);

        //============ animal ======================
        acow = new AnimalModel(R.raw.com_velroren_zoo_cow,
                128, 254);
        // As with the cow above, the width and height are dp values that AnimalModel converts to
        // px; AnimalView uses them as the image's preview rect.
        achick = new AnimalModel(R.raw.com_velroren_zoo_chick,
                84, 156);
        adog = new AnimalModel(R.raw.com_velroren_zoo_dog,
                116, 208);
        afox = new AnimalModel(R.raw.com_velroren_zoo_fox,
                167, 233);
        apeacock = new AnimalModel(R.raw.com_velroren_zoo_peacock,
                203, 233);
        aRabbit = new AnimalModel(R.raw.com_velroren_zoo_rabbit,
                98, 209);
        aTiger = new AnimalModel(R.raw.com_velroren_zoo_tiger,
                173, 238);

        //5. 初始化
        initGame();
    }


    /**
     * Builds the two permanent children in order, AudioView first and then StartView. Every later
     * addView in this class inserts at getChildCount() - 1, so StartView stays the last child and
     * is drawn above cards, tips and the ok mark.
     */
    private void initGame() {
        //1. 新建 播放按钮
        audioView = new AudioView(getContext());
        addView(audioView);
        // Hidden until startAudio; these placement values are the same ones showNextTips uses, so
        // the tip takes the audio button's slot.
        applyViewToLayout(audioView.getId(), -2, -2, take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(0, 120, 0, 0));
        //隐藏
        goneView(audioView.getId());

        //2. 开始按钮
        startView = new StartView(getContext());
        addView(startView);
        // Centres the button in the parent before its pop-in scale animation runs.
        resetStartBut();
        //显示一个开始按钮从无到有的动画
        //1. 自身的缩放
        startView.showAnimator.start();


    }

    /**
     * 重新归位开始按钮
     */
    private void resetStartBut() {
        // Drops any earlier placement first, so only the centre rule applies after a stop.
        clearViewLayout(startView.getId());
        applyViewToLayout(startView.getId(), -2, -2, take.parentIds(), take.sides());
    }

    /**
     * 开始游戏归位
     */
    private void dinWeiStartBut() {
        // Called at the end of startAnimator; it replaces the centre placement with a corner
        // placement with 30-unit margins.
        clearViewLayout(startView.getId());
        applyViewToLayout(startView.getId(), -2, -2, take.value(-1, -1, 0, 0), take.value(0, 0, 7, 4), take.value(0, 0, 30, 30));
    }


    private void startAudio() {
        visibleView(audioView.getId());
        audioView.showAnimator.start();
    }

    private void stopAudio() {
        // Called from showOk so that the question audio stops before the ok sound; it also resets
        // count and hides the button.
        autoPlayHelper.stop();
        audioView.count = 0;
        goneView(audioView.getId());
    }

    /**
     * 显示ok
     */
    private void showOk() {
        this.stopAudio();
        this.startZooHide();
        OkView okView = new OkView(getContext());
        this.okId = okView.getId();
        // Inserted before the last child so StartView stays on top; OkView's own animation plays
        // the ok sound, and the completion of that sound in onZooState removes this view by okId.
        this.addView(okView, this.getChildCount() - 1);
        applyViewToLayout(okView.getId(), -2, -2, take.parentIds(), take.sides(), take.zero());
    }

    private void clearZoo() {
        // Removes the four cards by id. It runs at the end of each card's hideAnimator and again
        // when stopping, so later calls can find the views already gone.
        if (ids != null && ids.length == 4) {
            for (int i = 0; i < 4; i++) {
                View preView = this.findViewById(ids[i]);
                this.removeView(preView);
            }
        }
    }

    private void clearNextView() {
        // nextId keeps its value after removal, so a repeated call may look up a view that is no
        // longer attached.
        if (nextId != 0) {
            View preView = this.findViewById(nextId);
            this.removeView(preView);
        }
    }

    /**
     * 显示下一个
     */
    private void showNextTips() {
        {
            // The tip's own 3000 ms wobble ends by removing itself and calling startAudio, which
            // begins the next round.
            NextTips nextTips = new NextTips(getContext());
            this.nextId = nextTips.getId();
            this.addView(nextTips, this.getChildCount() - 1);
            applyViewToLayout(nextTips.getId(), -2, -2, take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(0, 120, 0, 0));
        }
    }

    public void startZooGame() {
        // Ignored unless gameStart is 100; startGame then acts only while the button shows its
        // first label, so a running game is not restarted.
        if (gameStart != 100) {
            return;
        }
        startView.startGame();
    }

    public void stopZooGame() {
        // stopGame acts only while the button shows the second label, that is, while a game is
        // running.
        startView.stopGame();
    }


    //================= 题目初始化 =====================

    private void initObject() {
        // Picks the next question into the shared g_2 instance: e receives the correct label and f
        // receives four option labels, which okAns and ans then copy.
        g_2 led = g_2.a();
        //拿到 乱序题目 和 顺序题目 ,给出题目 和 选项
        if (PybSysSettingHelper.getInstance(this.getContext()).isDrillPattern()) {
            //乱序
            //1. 获取一个不包含在里面的数字
            {
                List<Integer> numbers = led.d;
                // The used-index list is created on first use and emptied once it holds led.b
                // entries, so indices are drawn without repeats within each cycle. Example: with
                // led.b of 5, the sixth call clears the list before it draws.
                if (numbers == null) {
                    led.d = new ArrayList<Integer>();
                } else {
                    if (numbers.size() == led.b) {
                        led.d.clear();
                    }
                }

                //计算一个不包含在列表中的随机数
                {
                    List<Integer> arrays = led.d;
                    int number = take.randomNumber(led.b);
                    // Redraws until the drawn index is not yet in the used list.
                    while (arrays.indexOf(number) > -1) {
                        number = take.randomNumber(led.b);
                    }
                    led.d.add(number);
                    led.e = led.a[number];


                    //1. 随机生成 3个不重复的值
                    ArrayList<Integer> nums = new ArrayList<Integer>();
                    // led.b(nums, number) supplies three distractor indices; the correct index is
                    // then inserted at position take.randomNumber(4) among them, so its slot among
                    // the four options varies from round to round.
                    while (nums.size() < 3) {
                        nums.add(led.b(nums, number));
                    }
                    nums.add(take.randomNumber(4), number);
                    led.f = new String[nums.size()];
                    // Maps the four indices to labels in the same order, so led.f[i] becomes the
                    // label of card i.
                    for (int i = 0, size = nums.size(); i < size; i++) {
                        led.f[i] = led.a[nums.get(i)];
                    }
                }
            }

        } else {
            //顺序
            if (led.c == led.b - 1) {
                // Wraps the cursor: at the last index (led.b - 1) it becomes -1, so the increment
                // below yields 0. Example: with led.b of 5, c goes from 4 to -1 and then to 0.
                led.c = -1;
            }
            led.c++;
            led.e = led.a[led.c];

            //1. 随机生成 3个不重复的值
            ArrayList<Integer> nums = new ArrayList<Integer>();
            while (nums.size() < 3) {
                // Distractors are built around led.c in the same way as in the random branch.
                nums.add(led.b(nums, led.c));
            }
            nums.add(take.randomNumber(4), led.c);
            led.f = new String[nums.size()];
            for (int i = 0, size = nums.size(); i < size; i++) {
                led.f[i] = led.a[nums.get(i).intValue()];
            }
        }

        // Both branches leave their result in the g_2 singleton; the stop animation later rolls
        // back led.d and led.c so that an interrupted question is asked again.
        okAns = g_2.a().e;
        ans = g_2.a().f;

    }

    private void outQuestions() {
        // Replaces the previous card ids, so earlier cards are no longer reachable through
        // clearZoo or startZooHide.
        ids = new int[4];
        //1. 随机生成 四个数
        int[] anArray = take.randomNumberInCount(7, 4);
        int index = 0;
        //2. 创建 当前对象，添加
        for (int a : anArray) {
            // The four animal indices come from take.randomNumberInCount(7, 4) and only choose
            // images; the label comes from ans by position, so image and label are independent.
            ZooView zooDense = new ZooView(getContext());
            ids[index] = zooDense.getId();
            // When ans is null, the card gets an empty label.
            zooDense.updateIndex(this.getAnimalModel(a).resId, a, ans != null ? ans[index] : "");
            this.addView(zooDense, this.getChildCount() - 1);
            index++;
        }
        //3. 重新归位
        createAllViewsToLayoutOfHorizontalChainAtTopAndBottom(0, 6, 0, 7, 0, 3, 80, 0, 4, 0, ids);
    }

    private AnimalModel getAnimalModel(int a) {
        // Maps 0 to 6 onto the seven models in the order they were declared; any other value
        // returns null.
        switch (a) {
            case 0:
                return this.acow;
            case 1:
                return this.achick;
            case 2:
                return this.adog;
            case 3:
                return this.afox;
            case 4:
                return this.apeacock;
            case 5:
                return this.aRabbit;
            case 6:
                return this.aTiger;
        }
        return null;
    }
    //=================================== 回调 =============================================

    public void setOnZooStateCallback(f0_2 onZooStateCallback) {
        // The constructor installs an empty f0_2; onZooState wraps whatever is set here in a d_2
        // and posts it on the main looper.
        this.onZooStateCallback = onZooStateCallback;
    }

    public void setOnZmAnsReturnCallback(c0_2 onZmAnsReturnCallback) {
        // Tap reporting depends on this: onClick calls MainActivity.d only when it is set, and
        // casts it to o_2 to do so.
        this.onZmAnsReturnCallback = onZmAnsReturnCallback;
    }

    public final void stopPlay() {
        // Releases the player as a whole, whereas stopAudio only stops the current sound.
        this.autoPlayHelper.releasePlayer();
    }


    //=================================== event ===========================================


    //动物选项
    public class ZooView extends ShadowLayout implements View.OnClickListener {
        /**
         * Pop-in animation that scales from 0.1 to 1 and fades in over 300 ms; it starts at the
         * end of construction.
         */
        private final ObjectAnimator objectAnimator;
        /**
         * One-second fade-out. onClick uses its start as a guard against repeat taps, and its end
         * resets ansPlayCount and removes all four cards.
         */
        private final ObjectAnimator hideAnimator;
        private final AnimalView animalView;

        private final AnimalViewZmName animalViewZmName;

        public ZooView(Context context) {
            super(context);
            setOnClickListener(this);
            //1. 创建控件1
            animalViewZmName = new AnimalViewZmName(context);
            addView(animalViewZmName);
            //2. 创建控件2
            animalView = new AnimalView(context);
            addView(animalView);
            //3. 调整控件位置
            applyViewToLayout(animalViewZmName.getId(), -2, -2, take.value(0, 0, 0, -1), take.value(6, 3, 7, 0));
            // Places the image below the label; the label text is what onClick compares with
            // okAns.
            applyViewToLayout(animalView.getId(), -2, -2, take.value(0, animalViewZmName.getId(), 0, -1), take.value(6, 4, 7, 0));
            //1. 初始化缩放动画
            objectAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.1f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.1f, 1f)
                    .init(ShadowObjectAnimator.alpha, 0f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 300, new LinearInterpolator());
            //消失的一个动画
            hideAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.alpha, 1.0f, 0.0f)
                    .initHolder()
                    .bindObjectAnimator(this, 1000, new LinearInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // Each of the four cards runs this at the end of its own fade, so clearZoo
                    // runs up to four times per round.
                    DrillZooView.this.ansPlayCount = 0;
                    DrillZooView.this.clearZoo();
                }
            });
            // Starts at once, so each card pops in as outQuestions adds it.
            objectAnimator.start();
        }


        //更新资源
        private void updateIndex(int resId, int index, String name) {
            // index selects the AnimalModel whose px size becomes the image's preview rect.
            this.animalView.update(resId, index);
            this.animalViewZmName.setText(name);
        }


        public class AnimalViewZmName extends ShadowTextView {
            public AnimalViewZmName(Context context) {
                super(context);
                setTextColor(Color.BLACK);
                setTypeface(take.takeFont(context, "Pinyinok.ttf"));
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
                getPaint().setFakeBoldText(true);
            }
        }

        public class AnimalView extends ShadowImageView {

            public AnimalView(Context context) {
                super(context);
                setWillNotDraw(false);
            }

            private void update(int resId, int index) {
                this.parameter.setBackgroundId(resId);
                // Looks up the model by index; the preview rect sets the drawn size to the model's
                // px width and height.
                this.parameter.setPreViewRect(new Rect(0, 0, DrillZooView.this.getAnimalModel(index).width, DrillZooView.this.getAnimalModel(index).height));
                this.postInvalidate();
            }
        }


        @Override
        public void onClick(View view) {
            // Once a fade has begun on this card the tap is ignored; startZooHide starts the fade
            // of every card, so only the first tap in a round counts.
            if (hideAnimator.isStarted()) {
                return;
            }
            //1. 发起回调
            String an = ZooView.this.animalViewZmName.getText().toString();
            if (onZmAnsReturnCallback != null) {
                // Reports the tapped label together with whether it equals okAns.
                MainActivity.d(((o_2) onZmAnsReturnCallback).d, an, an.equals(okAns));
            }
            //2. 处理自身对象
            startZooHide();
            // The round ends here whether the answer is right or wrong: the right path shows
            // OkView, the wrong path plays err, and both completions reach showNextTips in
            // onZooState.
            ansPlayCount = 0;
            if (an.equals(okAns)) {
                //如果 点击的是ok
                showOk();
            } else {
                // The err sound is played with data "err", so its completion in onZooState shows
                // the next-question tip.
                autoPlayHelper.play(com.velroren.pyb.gson.a_2.a().c("err"), "err");
            }
        }
    }

    //开始 暂停 按钮
    public class StartView extends ShadowView {
        private final ObjectAnimator showAnimator;
        private final ObjectAnimator startAnimator;
        private final ObjectAnimator stopAnimator;
        private boolean isUp;
        /**
         * Two labels from a string array: index 0 while idle and index 1 while playing. text holds
         * the current one, and each start or stop decision compares against it.
         */
        private final String[] NAMES;
        private String text;
        private final Paint paint;

        public StartView(Context context) {
            super(context);
            //默认处于 抬起状态
            isUp = true;
            {
                //1. 绘图
                {
                    //绘制自定义View 所必须的
                    setWillNotDraw(false);
                    setClickable(true);
                    setOnClickListener(this::onStartClick);
                    NAMES = getResources().getStringArray(R.array.flash_mag_button_names);
                    //初始化画笔
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    //font
                    paint.setTextSize(take.textSize(20f, DrillZooView.this.dms.getXdpi(), DrillZooView.this.dms.getYdpi()));
                    //1. 计算文字长宽
                    //文字对应的边缘矩形
                    Rect r = new Rect();
                    // Sizes the button from the first label only: the side is max(text width, text
                    // height) plus 30 percent, truncated. Example: a label 50 px wide gives 50 +
                    // 15 = 65 px square.
                    paint.getTextBounds(NAMES[0], 0, NAMES[0].length(), r);
                    text = NAMES[0];
                    int ps = Math.max(r.width(), r.height());
                    ps = ps + (int) (ps * 0.3f);
                    parameter.setPreViewRect(new Rect(0, 0, ps, ps));
                }

                //2. 完善自动缩放函数
                {
                    // Pop-in scale from 0.1 to 1 over 300 ms, started by initGame.
                    showAnimator = new ShadowObjectAnimator()
                            .init(ShadowObjectAnimator.scaleY, 0.1f, 1f)
                            .init(ShadowObjectAnimator.scaleX, 0.1f, 1f)
                            .initHolder()
                            .bindObjectAnimator(this, 300);
                }

                //3. 平移充满
                {
                    // Slides the button by 400 and 270 over 300 ms; its listener then lays the
                    // button out in a corner.
                    startAnimator = new ShadowObjectAnimator()
                            .init(ShadowObjectAnimator.translationX, 0f, 400f)
                            .init(ShadowObjectAnimator.translationY, 0f, 270f)
                            .initHolder()
                            .bindObjectAnimator(this, 300, new LinearInterpolator());
                    startAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            postInvalidate();
                            // Clicks are off while the slide runs and come back on here.
                            setClickable(true);
                            // gameStart may have changed during the slide, so the audio, and with
                            // it the first question, begins only if it is still 100.
                            if (gameStart == 100) {
                                // 开始音频加载
                                DrillZooView.this.startAudio();
                            }
                            DrillZooView.this.dinWeiStartBut();
                        }

                        @Override
                        public void onAnimationStart(Animator animation, boolean isReverse) {
                            // The label switches when the slide begins, so another startGame
                            // during the slide does nothing.
                            text = NAMES[1];
                            setClickable(false);
                            //修改游戏状态
                            DrillZooView.this.isStop = false;
                        }
                    });
                }

                //4. 开始按钮平移回原位
                {
                    // Reverse slide by -400 and -300; its listener then clears the round and
                    // centres the button again.
                    stopAnimator = new ShadowObjectAnimator()
                            .init(ShadowObjectAnimator.translationX, 0f, -400f)
                            .init(ShadowObjectAnimator.translationY, 0f, -300f)
                            .initHolder()
                            .bindObjectAnimator(this, 300, new LinearInterpolator());
                    stopAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            postInvalidate();
                            isUp = true;
                            setClickable(true);
                            //取消ok显示
                            if (DrillZooView.this.okId != 0) {
                                // Removes the ok mark, the tip, the cards and the audio button
                                // that may belong to the interrupted round.
                                View preView = DrillZooView.this.findViewById(DrillZooView.this.okId);
                                DrillZooView.this.removeView(preView);
                            }
                            //取消 下一个
                            DrillZooView.this.clearNextView();
                            //取消 动物贴图显示
                            DrillZooView.this.clearZoo();
                            //取消音频播放显示
                            DrillZooView.this.goneView(audioView.getId());
                            //重新归位
                            resetStartBut();
                        }

                        @Override
                        public void onAnimationStart(Animator animation, boolean isReverse) {
                            // Switching the label when the slide begins blocks another stopGame
                            // during the slide.
                            text = NAMES[0];
                            setClickable(false);
                            //修改游戏状态
                            DrillZooView.this.isStop = true;
                            // Cancelling still runs the end listeners; isStop, set just above,
                            // keeps the end of showAnimator from starting upAnimator.
                            DrillZooView.this.audioView.showAnimator.cancel();
                            DrillZooView.this.audioView.upAnimator.cancel();
                            //停止 当前的音频
                            if (DrillZooView.this.autoPlayHelper.checkIsPlaying()) {
                                DrillZooView.this.autoPlayHelper.stop();
                            }
                            //回退题目
                            g_2 led = g_2.a();
                            //乱序
                            if (led.d != null && led.d.size() > 0) {
                                // Rolls back the question: the random mode drops its last used
                                // index and the sequential cursor steps back, so the next start
                                // asks the interrupted question again. Both are adjusted whichever
                                // mode is set.
                                led.d.remove(led.d.size() - 1);
                            }
                            //顺序
                            if (led.c != -1) {
                                led.c--;
                            }
                        }
                    });
                }
            }
        }

        private void onStartClick(View view) {
            // While idle, the click is handed to MainActivity.f instead of starting the game
            // directly; while playing, it clears gameStart and stops.
            if (this.text.equals(NAMES[0])) {
                //点击回调
                MainActivity.f(((o_2) DrillZooView.this.callback).d);
            } else {
                //停止 游戏
                DrillZooView.this.gameStart = 0;
                DrillZooView.this.stopZooGame();
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                RectF r = new RectF(0, 0, getWidth(), getHeight());
                //1. 获取文字 Y轴居中
                float y = take.textBaseLine(paint.getFontMetrics(), r.centerY());
                //2. 背景
                paint.setColor(Color.rgb(255, 153, 0));
                // The circle is centred with a radius of centerX, which is half the view's width.
                canvas.drawCircle(r.centerX(), r.centerY(), r.centerX(), paint);
                //3. 文字
                paint.setColor(Color.BLACK);
                canvas.drawText(text, r.centerX(), y, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void startAndStop() {
            // Toggles based on the label: it starts when idle and stops when running.
            if (this.text.equals(NAMES[0])) {
                this.startAnimator.start();
            } else {
                this.stopAnimator.start();
            }
        }

        private void startGame() {
            if (this.text.equals(NAMES[0])) {
                this.startAnimator.start();
            }
        }

        private void stopGame() {
            if (this.text.equals(NAMES[1])) {
                this.stopAnimator.start();
            }
        }
    }


    /**
     * 隐藏 zoo
     */
    private void startZooHide() {
        // Hides the audio button and fades every card that is still present; the ends of those
        // fades clear all the cards.
        this.goneView(audioView.getId());
        if (ids != null) {
            for (int id : ids) {
                ZooView zooView = (ZooView) this.findViewById(id);
                if (zooView != null) {
                    zooView.hideAnimator.start();
                }
            }
        }
    }

    //音频播放按钮
    public class AudioView extends ShadowImageView {

        private final ObjectAnimator showAnimator;
        private final ObjectAnimator upAnimator;
        private int count;

        public AudioView(Context context) {
            super(context);

            //1. 初始化区域
            this.parameter.setPreViewRect(new Rect(0, 0, 140, 140));

            //2. 计数归零
            this.count = 0;

            //3. 背景
            this.setBackgroundResource(R.drawable.com_velroren_audio);

            //4. 动画区域
            showAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f, 0.8f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f, 0.8f)
                    .initHolder()
                    .bindObjectAnimator(this, 3000);

            // The 3000 ms pulse opens each round: its start picks the question and, when okAns is
            // not empty, plays the question audio.
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    //计算题目
                    DrillZooView.this.initObject();
                    //播放音乐
                    if (!TextUtils.isEmpty(DrillZooView.this.okAns)) {
                        String[] audios = com.velroren.pyb.gson.a_2.a().d(DrillZooView.this.okAns);
                        DrillZooView.this.autoPlayHelper.play(audios, DrillZooView.this.okAns);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // Moves on to the rise animation only if no stop happened during the pulse.
                    if (DrillZooView.this.audioView != null && !DrillZooView.this.isStop) {
                        DrillZooView.this.audioView.upAnimator.start();
                    }
                }
            });


            //5. 升空动画
            upAnimator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationY, 0f, -100f)
                    .initHolder()
                    .bindObjectAnimator(this, 3000);
            upAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    // The rise lays out the four cards and plays the question audio again;
                    // onZooState counts each of these plays through the okAns data.
                    DrillZooView.this.outQuestions();
                    //播放音乐
                    String[] audios = com.velroren.pyb.gson.a_2.a().d(DrillZooView.this.okAns);
                    DrillZooView.this.autoPlayHelper.play(audios, DrillZooView.this.okAns);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    if (DrillZooView.this.audioView != null) {
                        //开启第一次的时候，可以进行点击
                        DrillZooView.this.audioView.setClickable(true);
                    }
                }
            });


            //1. 绑定一个 点击函数
            setOnClickListener(this::onAudioClick);
        }

        private void onAudioClick(View view) {
            AudioView.this.setClickable(false);

            // Replays only when nothing is playing, so taps during the ok, err or question sound
            // have no effect.
            if (!DrillZooView.this.autoPlayHelper.checkIsPlaying()) {
                //播放音频
                String[] audios = com.velroren.pyb.gson.a_2.a().d(DrillZooView.this.okAns);
                DrillZooView.this.autoPlayHelper.play(audios, DrillZooView.this.okAns);
            }
            AudioView.this.setClickable(true);
        }
    }

    //答对提示
    public class OkView extends ShadowView {
        public OkView(Context context) {
            super(context);
            parameter.setBackgroundId(R.raw.com_velroren_ok);
            // Scale bounce through 0.8, 1, 1.2 and 1 over one second; its start plays the ok
            // sound, and the completion of that sound in onZooState removes this view and shows
            // the tip.
            ObjectAnimator animator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f, 1.2f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f, 1.2f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    //播放正确提示音
                    DrillZooView.this.autoPlayHelper.play(com.velroren.pyb.gson.a_2.a().c("ok"), "ok");
                }
            });
            animator.start();
        }
    }

    //下一个提示
    public class NextTips extends ShadowTextView {
        private OnAnimationStateChangeCallBack onAnimationStateChangeCallBack;

        public NextTips(Context context) {
            super(context);
            setText(getResources().getString(R.string.next_zm));
            setTextColor(Color.YELLOW);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            // 3000 ms wobble between -2 and 2 degrees.
            ObjectAnimator animator = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.rotation, -2f, 0f, 2f, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 3000, new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    //移除提示并进入下一题
                    if (!DrillZooView.this.isStop && getParent() != null) {
                        DrillZooView.this.clearNextView();
                        DrillZooView.this.startAudio();
                    }
                }
            });
            animator.start();
        }

        public void setOnAnimationStateChangeCallBack(OnAnimationStateChangeCallBack onAnimationStateChangeCallBack) {
            this.onAnimationStateChangeCallBack = onAnimationStateChangeCallBack;
        }
    }


    //停止状态下只保留开始和音频按钮
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // While stopped, any child other than the start and audio buttons is removed as soon as it
        // is added, so cards, tips or ok marks created by late callbacks never stay on screen.
        if (isStop == true && !(child instanceof StartView) && !(child instanceof AudioView)) {
            this.removeView(child);
        }
    }

    public class DrillSpot {
        public DrillSpot(int dpH, int dpV) {
            dms.takeHorizontalValueToPx(dpH);
            dms.takeVerticalValueToPx(dpV);
        }
    }

    public class AnimalModel {
        public int resId;
        public int width;
        public int height;

        public AnimalModel(int resId, int width, int height) {
            this.resId = resId;
            // Sizes are dp values converted to px through dms, horizontally for width and
            // vertically for height.
            this.width = dms.takeHorizontalValueToPx(width);
            this.height = dms.takeVerticalValueToPx(height);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Receives player reports as a type and the data string passed to play: "ok", "err" or the
     * question label.
     */
    private void onZooState(int type, String data) {

        switch (type) {
            // For type 1, only the question label counts, by incrementing ansPlayCount; ok and err
            // reports are ignored here.
            case 1:
                switch (data) {
                    case "ok":
                        break;
                    case "err":
                        break;
                    default:
                        if (data.equals(okAns)) {
                            //记录题目音频播放次数
                            ansPlayCount++;
                        }
                        break;
                }
                break;
            // Type 2 drives progression: ok removes the ok mark and then shows the tip, and err
            // shows the tip directly.
            case 2:
                switch (data) {
                    case "ok":
                        if (okId != 0) {
                            this.removeView(this.findViewById(okId));
                        }
                        this.showNextTips();
                        break;
                    case "err":
                        this.showNextTips();
                        break;
                    default:
                        if (data.equals(okAns)) {
                            //未停止且播放次数不足2次时延迟处理
                            if (!isStop) {
                                // For the question label, while running and with fewer than two
                                // counted plays, a d_2 built from onZooStateCallback is posted 300
                                // ms later on the main looper. Example: with a count of 1 the post
                                // happens; once the count reaches 2, none is made.
                                if (ansPlayCount < 2) {
                                    new Handler(getContext().getMainLooper())
                                            .postDelayed(new d_2(this.onZooStateCallback), 300L);
                                }
                            } else {
                                // When stopped, the count is cleared so the next game starts from
                                // zero.
                                ansPlayCount = 0;
                            }
                        }
                        break;
                }
                break;
        }
    }

}
