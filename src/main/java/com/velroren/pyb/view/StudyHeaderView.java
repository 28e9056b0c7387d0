/*
 * Builds a study header that stacks three views in one ShadowLayout: a hint line that fades in and
 * out, a video surface driven by an AliYunAuthPlayer, and a loading view. Callers start clips
 * through playLocalVideo, playVideo or demandPlayVideo, and the inner TeachingPlayView hands them
 * to the player. The player's state callback flows back to StudyHeaderView, which records the
 * state, toggles the video view, shows toasts and marks finished clips in DataSunTable. Showing or
 * hiding the video view also plays or stops it through onVisibilityChanged.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.aliyun.player.bean.InfoCode;
import com.zensavan.fiveshadowsdk.absview.ShadowSurfaceView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.model.StudyPlayerViewModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import player.AliYunAuthPlayer;
import player.VideoItem;

import common.AppColors;
import common.PlayerStateCallback;
import common.VideoStateCallback;

/**
 *     国家通用拼音在线学习
 */
public class StudyHeaderView extends ShadowLayout {
    /**
     * Receives the same value that is passed to hideOrShowVideo; when it is null, toggles are not
     * reported.
     */
    private final VideoStateCallback onVideoStateChangeCallback;
    public StudyPlayerViewModel model = new StudyPlayerViewModel();
    public final TeachingPlayView teachingPlayView;
    public final BaoMengTeacherView loadView;
    private AllTextView tips;

    /**
     * Key of the clip last started by playLocalVideo or playVideo, read back when the player loops
     * or completes so that clip can be marked; it stays null until the first such call.
     */
    private String playZm;

    public StudyHeaderView(@NonNull Context context, VideoStateCallback callback) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_study_bg);
        onVideoStateChangeCallback=callback;
        tips = new AllTextView(context);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(AppColors.TIPS_TEXT_COLOR);
        tips.setText("点击下方列表的拼音按钮进行在线学习");
        addView(tips);
        teachingPlayView = new TeachingPlayView(context);
        // Every player event first records its state code in state, then branches on it.
        teachingPlayView.setOnAliPlayerStateChangeCallback((state, code, msg, extras) -> {
            setState(state);
            switch (state){
                // Reveals the video view and drops the loading view.
                case 4098:
                    hideOrShowVideo(1);
                    hideLoad();
                    break;
                case 4099:
                    // The player is reset and released before the view is hidden, and the toast
                    // shows the raw code and message.
                    teachingPlayView.aliYunAuthPlayer.getPlayer().reset();
                    teachingPlayView.aliYunAuthPlayer.getPlayer().release();
                    PybToastHelper.getInstance(context).showTips("视频播放出错error code:" + code + ",msg:" + msg);
                    hideOrShowVideo(0);
                    break;
                case 4100:
                    //播放信息发生变化
                    if (code == InfoCode.AutoPlayStart.getValue()) {
                        //自动播放启动事件
                    }else if (code == InfoCode.LoopingStart.getValue()) {
                        //循环播放开始事件
                        if(ShadowTxt.checkStringIsNull(playZm)){
                            // Without a key there is no row to update, so the lambda ends here.
                            return;
                        }

                        //用于判断是否播放过，这里就更新字段
                        new DataSunTable(context).init().updateVideoKey(playZm.replace("v", "ü"));
                    }
                    break;
                case 4101:
                    //视频播放完成
                    if (playZm != null) {
                        // Clip keys may carry "v" where the resource name needs it; the row is
                        // updated under the "ü" spelling, so a playZm of "lv" updates "lü".
                        new DataSunTable(context).init().updateVideoKey(playZm.replace("v", "ü"));
                    }
                    // With looping on, completion does not end the session, so the video view
                    // stays visible.
                    if(teachingPlayView.aliYunAuthPlayer.getPlayer().isLoop()){
                        return;
                    }
                    //播放完毕自动恢复主页视图
                    hideOrShowVideo(0);
                    break;
                case 4102:
                    //缓冲状态变更
                    switch (code){
                        // Only codes 1 and 3 give feedback; 2, 4 and any other code are ignored.
                        case 1:
                            PybToastHelper.getInstance(context).showTips("缓冲开始");
                            break;
                        case 2:
                        case 4:
                            break;
                        case 3:
                            PybToastHelper.getInstance(context).showTips("缓冲结束");
                            break;
                    }
                    break;
                default:
                    break;
            }
        });
        addView(teachingPlayView);
        loadView = new BaoMengTeacherView(context);
        loadView.setBackgroundResource(R.drawable.com_velroren_load);
        addView(loadView);
        // Tips and loadView get identical placement arguments, so the loading view sits where the
        // hint text is, while the video view is placed with take.parentIds() and take.sides().
        applyViewToLayout(tips.getId(),0, -2, take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.zero());
        applyViewToLayout(teachingPlayView.getId(),0, 0, take.parentIds(), take.sides(), take.zero());
        applyViewToLayout(loadView.getId(),-2, -2, take.value(0, -1, 0, 0), take.value(6, 0, 7, 4),take.zero());
        // Both views start gone, so only the hint is visible until a clip is played; while gone,
        // TeachingPlayView's click handler and control methods do nothing.
        goneView(teachingPlayView.getId());
        goneView(loadView.getId());

        // 创建一个 ShadowObjectAnimator 实例
        ShadowObjectAnimator shadowAnimator = new ShadowObjectAnimator();
// 初始化动画，指定动画类型为 ALPHA
        shadowAnimator.init(ShadowObjectAnimator.alpha, 0f, 1f, 1f, 1f, 0f)
// 初始化动画持有者
                .initHolder()
// 绑定到目标 View
                .bindObjectAnimator(tips, 5000, new LinearInterpolator(), 1)
// 开始动画
                .start();
    }

    /**
     * Hides through the layout's goneView, while showLoad sets VISIBLE directly on the view.
     */
    public void hideLoad() {
        goneView(loadView.getId());
    }

    public void showLoad() {
        loadView.setVisibility(VISIBLE);
    }

    /**
     * Delegates to pausedVideo, which does nothing while the video view is gone or the player is
     * not in state 3.
     */
    public final void paused() {
        teachingPlayView.pausedVideo();
    }

    /**
     * Records the key first so a later loop or completion can mark it, and shows the video view
     * before handing the key on.
     */
    public void playLocalVideo(String s){
        playZm = s;
        hideOrShowVideo(1);
        teachingPlayView.playLocalVideo(s);
    }

    /**
     * Acts only on a map holding exactly one entry; its key becomes playZm and the title passed to
     * the player. Null, empty and multi-entry maps are ignored, and an empty key is skipped. The
     * video view is not shown here; the 4098 branch of the state callback does that.
     */
    public void playVideo(HashMap<String, VideoItem> vitems){
        if(vitems == null){
            return;
        }
        if(vitems.size() == 1){
            String key = vitems.keySet().toArray()[0].toString();
            if (key != null && key.length()>0){
                playZm = key;
                teachingPlayView.playVideo(vitems.get(key), key);
            }
        }
    }

    public final void start() {
        teachingPlayView.startVideo();
    }

    public final void stop() {
        teachingPlayView.stopVideo();
    }

    /**
     * Unlike playLocalVideo and playVideo, this leaves playZm untouched.
     */
    public void demandPlayVideo(VideoItem videoItem, String title) {
        hideOrShowVideo(1);
        teachingPlayView.playVideo(videoItem, title);
    }

    //控制视频界面显示和隐藏
    public void hideOrShowVideo(int visible) {
        // 0 hides the video view and any other value shows it; the same value is then passed to
        // the callback, so 1 both reveals the player and reports 1.
        if(visible == 0){
            //隐藏
            goneView(teachingPlayView.getId());
        }else{
            //取消隐藏
            visibleView(teachingPlayView.getId());
        }
        if(onVideoStateChangeCallback != null){
            onVideoStateChangeCallback.onStateChanged(visible);
        }
    }

    /**
     * Reads the loop flag from PybSysSettingHelper at call time, so the player only picks up a
     * changed setting when this is called again.
     */
    public final void putLoop (){
        teachingPlayView.putLoop();
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Last state code delivered by the player callback; 0 until the first event.
     */
    private int state;

    /**
     * Inner class, so each instance belongs to a StudyHeaderView. It wraps a transparent
     * SurfaceView placed above other windows and drives one AliYunAuthPlayer: the surface
     * callbacks attach and detach the display, visibility changes play or stop, and taps switch
     * between pause, play and resume.
     */
    public class TeachingPlayView extends ShadowSurfaceView implements SurfaceHolder.Callback2 {

        private PlayerStateCallback onAliPlayerStateChangeCallback;
        /**
         * Only checked for null; once the context is gone, each entry point unregisters the
         * surface callback instead of touching the player.
         */
        private final WeakReference<Context> weakReference;
        private final SurfaceHolder holder;

        private final AliYunAuthPlayer aliYunAuthPlayer;

        public TeachingPlayView(Context context) {
            super(context);
            weakReference = new WeakReference<>(context);
            holder = getHolder();
            //设置视频在最顶层显示
            setZOrderOnTop(true);
            // Together with the transparent format on the next line, lets the video show above the
            // layout while undrawn areas stay see-through.
            setZOrderMediaOverlay(true);
            holder.setFormat(PixelFormat.TRANSPARENT);
            holder.addCallback(this);
            // Forwards every player event to the callback set through
            // setOnAliPlayerStateChangeCallback; events before one is set are dropped.
            aliYunAuthPlayer = new AliYunAuthPlayer(context,(state, code, msg, extras) -> {
                if(onAliPlayerStateChangeCallback != null){
                    onAliPlayerStateChangeCallback.onPlayerStateChanged(state, code, msg, extras);
                }
            });
            setOnClickListener(v -> {
                // Taps on a gone view are ignored; state 3 pauses, 4 plays and 5 resumes, and any
                // other state does nothing.
                if(getVisibility() == GONE){
                    return;
                }
                if(aliYunAuthPlayer.getState() == 3){
                    aliYunAuthPlayer.pause();
                }else if(aliYunAuthPlayer.getState() == 4){
                    aliYunAuthPlayer.play();
                }else if(aliYunAuthPlayer.getState() == 5){
                    aliYunAuthPlayer.resume();
                }
            });
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Clears the canvas to full transparency after the base drawing, so nothing painted by
            // this view covers the video.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        @Override
        public void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            // 0 is View.VISIBLE: becoming visible plays and anything else stops, so
            // hideOrShowVideo also controls playback; this also fires when an ancestor's
            // visibility changes.
            if(visibility == 0){
                aliYunAuthPlayer.play();
            }else{
                aliYunAuthPlayer.stop();
            }
        }

        public final void playLocalVideo(String s){
            // Raw resource names are built with "v" in place of "ü": a key "nü" becomes a path
            // ending in raw/com_nv.mp4, and "nv" is passed as the title.
            String p = s.replace("ü", "v");
            String path = "android.resource://" + getContext().getPackageName() + "/raw/com_"+p+".mp4";
            if(weakReference.get() != null){
                aliYunAuthPlayer.playLocalVideo(path, p);
            }else{
                holder.removeCallback(this);
            }
        }

        public final void playVideo(VideoItem vitem, String title){
            if(weakReference.get() != null){
                aliYunAuthPlayer.playVideo(vitem, title);
            }else{
                holder.removeCallback(this);
            }
        }

        public void setOnAliPlayerStateChangeCallback(PlayerStateCallback callback) {
            this.onAliPlayerStateChangeCallback = callback;
        }

        @Override
        public void surfaceRedrawNeeded(@NonNull SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
            if(weakReference.get() != null){
                // The player renders into this surface only while it exists; surfaceDestroyed
                // detaches it again.
                aliYunAuthPlayer.getPlayer().setDisplay(holder);
            }else{
                holder.removeCallback(this);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            // There is nothing to resize; this only unregisters the callback once the context is
            // gone.
            if(weakReference.get() == null){
                holder.removeCallback(this);
            }
        }


        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            if(weakReference.get() != null){
                aliYunAuthPlayer.getPlayer().setDisplay(null);
            }else{
                holder.removeCallback(this);
            }
        }


        public final void pausedVideo() {
            // Like startVideo and stopVideo, does nothing while the view is gone.
            if(getVisibility() == GONE){
                return;
            }
            if(aliYunAuthPlayer.getState() == 3){
                aliYunAuthPlayer.pause();
            }
        }

        public final void startVideo() {
            if(getVisibility() == GONE){
                return;
            }
            int state = aliYunAuthPlayer.getState();
            if(state == 4){
                aliYunAuthPlayer.play();
            }else if(state == 5){
                aliYunAuthPlayer.resume();
            }
        }

        public final void stopVideo() {
            if(getVisibility() == GONE){
                return;
            }
            int state = aliYunAuthPlayer.getState();
            // Stop is issued only from states 2, 3, 4 and 7; any other state is left as it is.
            if(state == 2 || state == 3 || state == 4 || state == 7){
                aliYunAuthPlayer.stop();
            }
        }

        public final void putLoop (){
            aliYunAuthPlayer.getPlayer().setLoop(PybSysSettingHelper.getInstance(getContext()).isVideoIsLoop());
        }

    }


}
