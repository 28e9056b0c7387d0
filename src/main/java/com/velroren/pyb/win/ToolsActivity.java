/*
 * Hosts several tool screens, chosen by the "toolIndex" intent extra: pinyin basics, a pinyin
 * quiz, a per-character pinyin lookup, character, idiom and near/opposite word dictionaries, and
 * an order list. onCreate builds the toolbar, the shared RecyclerView and the LiveData wiring
 * once. onStart picks the adapter and header view for the chosen tool. Header views emit input
 * through their models, and queries become Command objects handed to memberDoAction while
 * doCheckLogin runs on threadPool. Results return through the sources merged into
 * toolsViewModel.getDictQueryCall(), are shown newest first by inner adapters, and are cached in
 * local tables off the main thread.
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
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensavan.fiveshadowsdk.absview.ShadowGridView;
import com.zensavan.fiveshadowsdk.absview.ShadowListView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.call.OnHttpBodyCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowActivityResultHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowIntent;
import com.zensavan.fiveshadowsdk.tools.ShadowNetAudioPlay;
import com.zensavan.fiveshadowsdk.tools.ShadowNetWorkCallback;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowOkHttpHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowPlayerHelper;
import com.zensavan.fiveshadowsdk.tools.ShadowSnackBarHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowFile;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.data.Words;
import com.velroren.pyb.databinding.ActivityToolsBinding;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.velroren.pyb.alert.PybSharePop;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.model.DictModel;
import com.velroren.pyb.model.DictZiModel;
import com.velroren.pyb.model.JfyWordsModel;
import com.velroren.pyb.model.QueryPinYinModel;
import com.velroren.pyb.model.SubjectModel;
import com.velroren.pyb.model.ToolsCyModel;
import com.velroren.pyb.model.ToolsViewModel;
import com.velroren.pyb.model.ToolsZdModel;
import com.velroren.pyb.model.WordsModel;
import com.velroren.pyb.net.AllOrderArrayResultBean;
import com.velroren.pyb.net.Command;
import com.velroren.pyb.view.AllImageView;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.AllWebView;
import com.velroren.pyb.view.ChEngYuQueryHeaderView;
import com.velroren.pyb.view.DictQueryHeaderView;
import com.velroren.pyb.view.JFYQueryHeaderView;
import com.velroren.pyb.view.PinYinQueryHeaderView;
import com.velroren.pyb.view.TestHeaderView;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybOutSubjectHelper;
import com.velroren.pyb.ui.py.PybHanYuPinYinHelper;
import com.velroren.pyb.ui.py.PybPyHelper;
import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.Contract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.velroren.pyb.call.LayoutConstants;
import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.call.ThemeStyles;

/**
 * Many inner classes are non-static so they can reach this activity's context, memberDoAction,
 * threadPool, dms and the helper methods below. Those that are static, such as the pinyin and
 * dictionary row views, take everything they need through their constructors or through the static
 * yes/no strings.
 */
public class ToolsActivity extends AllActivity implements LayoutConstants {
    private ActivityToolsBinding binding;
    private Context context;
    /**
     * Set to true in onStop and to false in onPause and onResume. onResume reads it together with
     * isWxPay to decide whether returning to this screen should count as a cancelled payment.
     */
    private boolean isShowWin;
    /**
     * Read once in onCreate with default 0. It selects the toolbar title in onCreate and the
     * adapter and header in onStart, makes updateDictOfAllModel ignore results below 5, and picks
     * which header replays dictKey on "is-login".
     */
    private int toolIndex;
    /**
     * The query to run on entry, from the "key" extra. For tools 5 to 7 it is pushed into the
     * header model on the first start and again when handlePayTip receives "is-login". When it is
     * null or empty, nothing is pushed.
     */
    private String dictKey;
    private DictAdapter dictAdapter;
    private AllOrderAdapter allOrderAdapter;
    private PinYinQueryHeaderView pinYinQueryHeaderView;
    private DictQueryHeaderView dictQueryHeaderView;
    private CyDictAdapter cyDictAdapter;
    private JfyDictAdapter jfyDictAdapter;
    private CyWordsAdapter cyWordsAdapter;
    private JFYWordsAdapter jfyWordsAdapter;
    private PyQueryAdapter pyQueryAdapter;
    private JFYWordsList jfyWordsList;
    private ChEngYuQueryHeaderView chEngYuQueryHeaderView;
    private JFYQueryHeaderView jfyQueryHeaderView;
    private CyWordsList cyWordsList;
    private TestAdapter testAdapter;
    private RecyclerView recyclerView;
    private ToolsViewModel toolsViewModel;
    private ShadowActivityResultHelper resultHelper;
    /**
     * The caller's request code. It is echoed back under the "r" extra whenever the screen closes
     * through the toolbar back arrow or the back key, beside a fixed REQUEST_CODE of 3333.
     */
    private int request_code;
    private StaggeredGridLayoutManager linearLayoutManager;
    private TestHeaderView testHeaderView;

    /**
     * Set only by the "wait_for_wechat_pay" state and cleared only in onResume. A WeChat payment
     * is therefore pending between those two points.
     */
    private boolean isWxPay;
    /**
     * Static because the static updateDict(ToolsZdModel, DictListView) reads them. They are
     * assigned in onStart case 5 before the dictionary adapter is created. Every dictionary row
     * therefore binds after they hold their resource strings.
     */
    private static String yes, no;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status and navigation bar colours are set right after super so that the window takes
        // the theme colours before the content view is inflated below.
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.MAIN_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.NAV_BAR_COLOR);
        // The application context outlives this activity. Inner adapters and table helpers keep it
        // rather than the activity.
        context = getApplicationContext();
        // The result callback is registered during onCreate, before the screen starts. The
        // "show-check-name" launch in handlePayTip can then deliver its result to
        // onResultAtHelper.
        resultHelper = new ShadowActivityResultHelper(this);
        onResultAtHelper();
        Intent intent = getIntent();
        dictKey = intent.getStringExtra("key");
        toolIndex = intent.getIntExtra("toolIndex", 0);
        request_code = intent.getIntExtra(ShadowIntent.REQUEST_CODE, 0);
        binding = ActivityToolsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        // 设置返回按钮
        toolbar.setNavigationIcon(R.mipmap.back);
        // 设置 ToolBar 的背景颜色
        toolbar.setBackgroundColor(ThemeColors.MAIN_COLOR);
        // Closing through the back arrow reports result code 0, with REQUEST_CODE 3333 and the
        // original request code under "r". onKeyDown builds the same reply for the hardware back
        // key, so the caller sees one result whichever way the user leaves.
        toolbar.setNavigationOnClickListener(v -> {
            // 在这里处理返回按钮点击事件
            ShadowIntent shadowIntent = new ShadowIntent();
            setResult(0, shadowIntent.getIntent()
                    .putExtra(ShadowIntent.REQUEST_CODE, 3333)
                    .putExtra("r", request_code));
            finish();
        });
        // Handles the share item: it captures the root view as a bitmap scaled against a 1024 by
        // 1920 frame, compresses it with level 10, writes it to a file through PybImageHelper, and
        // then opens PybSharePop with the first shape_litter_titles entry and the
        // shape_description text. Nothing is shown when the file could not be written.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_shape) {
                // 获取当前屏幕的快照
                Bitmap screenBitmap = PybImageHelper.getInstance(context)
                        .screenshotAppImages(binding.getRoot(),
                                dms.getWidth(), dms.getHeight(),
                                1024, 1920);
                Bitmap yasSuoBitmap = PybImageHelper.getInstance(context)
                        .takeYaSuoImage(screenBitmap, 10);
                String[] titles = getResources().getStringArray(R.array.shape_litter_titles);
                String body = getString(R.string.shape_description);
                take.takeChannelName(context, "PYB_CHANNEL");
                File shareFile = PybImageHelper.getInstance(context).takeShapeImage(yasSuoBitmap);
                if (shareFile != null) {
                    try {
                        String sharePicPath;
                        String shareName;
                        // From Android 7.0 a plain file path cannot be handed to another app, so a
                        // FileProvider content URI is made under the
                        // "com.velroren.pyb.fileProvider" authority. A read grant is then given on
                        // that URI to the messaging app's package. Older releases use the absolute
                        // file path instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配Android7.0及以上
                            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.velroren.pyb.fileProvider", shareFile);
                            shareName = shareFile.getName();
                            sharePicPath = uri.toString();
                            getApplicationContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri.fromFile(shareFile);
                            shareName = shareFile.getName();
                            sharePicPath = shareFile.getAbsolutePath();
                        }
                        new PybSharePop(this).showShareAlert(binding.getRoot(), new Json().addStr("title", titles[0]).addStr("des", body));
                    } catch (Exception e) {
                        // 处理发生异常时的情况
                        e.printStackTrace();
                    }
                }
            }
            // Returning false leaves the menu item unconsumed, so any other handler for the same
            // item still runs.
            return false;
        });

        // The title and logo follow toolIndex. Dictionary tools 5 to 7 read the "key" extra again
        // here, which yields the same value already stored in dictKey above. An index outside 0 to
        // 9 keeps the default toolbar.
        switch (toolIndex) {
            case 0:
                toolbar.setLogo(R.mipmap.basics);
                getSupportActionBar().setTitle("拼音基础知识阅览");
                break;
            case 1:
                toolbar.setLogo(R.mipmap.study);
                getSupportActionBar().setTitle("拼音视频教学");
                break;
            case 2:
                toolbar.setLogo(R.mipmap.drill);
                getSupportActionBar().setTitle("宝萌宝蛋逛拼音动物园");
                break;
            case 3:
                toolbar.setLogo(R.mipmap.test);
                getSupportActionBar().setTitle("拼音水平测一测");
                break;
            case 4:
                toolbar.setLogo(R.mipmap.query);
                getSupportActionBar().setTitle("汉字拼音查询");
                break;
            case 5:
                toolbar.setLogo(R.mipmap.dict);
                getSupportActionBar().setTitle("汉语字典查询");
                dictKey = intent.getStringExtra("key");
                break;
            case 6:
                toolbar.setLogo(R.mipmap.cy_dict);
                getSupportActionBar().setTitle("汉语成语词典查询");
                dictKey = intent.getStringExtra("key");
                break;
            case 7:
                toolbar.setLogo(R.mipmap.jf_dict);
                getSupportActionBar().setTitle("汉语词语近义词反义词查询");
                dictKey = intent.getStringExtra("key");
                break;
            case 8:
                toolbar.setLogo(R.mipmap.order);
                getSupportActionBar().setTitle("我的订单");
                break;
            case 9:
                toolbar.setLogo(R.mipmap.checked);
                getSupportActionBar().setTitle("实名认证");
                break;
        }
        recyclerView = binding.toolsRecycle.recyclerPrimary;
        // The list's size does not change with its content, so setHasFixedSize lets RecyclerView
        // skip a full layout pass when items are inserted at the top.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);

        // NewInstanceFactory builds ToolsViewModel with its no-argument constructor. The provider
        // keeps one instance per activity across configuration changes.
        toolsViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ToolsViewModel.class);
        // getDictQueryCall merges three sources: tips visibility, dictionary results and app state
        // such as payment, share and quiz answers. Each source is routed to its own handler, so
        // the merged value itself is never used.
        toolsViewModel.getDictQueryCall().addSource(allStateTipsView.tipsViewModel.getTipsState(), this::updateShadowStateTips);
        toolsViewModel.getDictQueryCall().addSource(memberDoAction.model.getDictData(), this::updateDictOfAllModel);
        toolsViewModel.getDictQueryCall().addSource(memberDoAction.model.getAppStateCall(), this::handlePayTip);
        // The empty observer is needed because a MediatorLiveData only listens to its sources
        // while it has an active observer. Without it, none of the three handlers above would ever
        // be called.
        toolsViewModel.getDictQueryCall().observe(this, obj -> {
        });
        // Whenever onStart calls setHeaderNewView, the new header is placed under the toolbar by
        // addHeaderToBinding.
        toolsViewModel.getHeaderNewView().observe(this, this::addHeaderToBinding);
        // A staggered grid with one vertical span behaves as a single-column list. The decoration
        // below adds a 10 px gap under every item.
        linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, 10);
            }
        });
        // setMainAdapter in onStart feeds this observer. setRecyclerAdapter only swaps adapters
        // when the one posted differs from the attached one.
        toolsViewModel.getMainAdapter().observe(this, this::setRecyclerAdapter);
        toolsViewModel.getHashMapMediatorLiveData().observe(this, this::updateDictHashMapTips);
        // The state tips view is centred in the coordinator root with a 280 px top margin and 100
        // px side margins. It starts visible and is later hidden or shown by the "tips-gone" and
        // "tips-show" states.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 280;
        layoutParams.leftMargin = 100;
        layoutParams.rightMargin = 100;
        binding.getRoot().addView(allStateTipsView, layoutParams);
        allStateTipsView.show();
        new ShadowNetWorkCallback(getApplicationContext()).register();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tools, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gives the same reply as the toolbar arrow: result 0, REQUEST_CODE 3333 and
        // "r". It then calls finish before passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShadowIntent shadowIntent = new ShadowIntent();
            setResult(0, shadowIntent.getIntent()
                    .putExtra(ShadowIntent.REQUEST_CODE, 3333)
                    .putExtra("r", request_code));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowWin = false;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isWxPay) {
            if (!isShowWin) {
                isWxPay = false;
                showAllTips("您取消了微信支付");
            }
        }
        isShowWin = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        PybUserInfoHelper.getInstance(context).readUser();
        PybWxHelper.getInstance().wx(ToolsActivity.this);
        switch (toolIndex) {
            case 0:
                // A new basics adapter is posted on every start. Being a new instance, it differs
                // from the attached one, so setRecyclerAdapter swaps it in and the list is rebuilt
                // from the letter arrays.
                toolsViewModel.setMainAdapter(new PinYinBaseAdapter(getApplicationContext()));
                break;
            case 3:
                // set up on the first start only: observers added again would act twice
                if (testHeaderView != null) break;
                if (testAdapter == null) {
                    testAdapter = new TestAdapter();
                    toolsViewModel.setMainAdapter(testAdapter);
                }
                if (testHeaderView == null) {
                    testHeaderView = new TestHeaderView(getApplicationContext());
                    toolsViewModel.setHeaderNewView(testHeaderView);
                }
                // The quiz header reports through its test-data LiveData. "out-sub-ok" resets the
                // score with updateScore(-1) and reloads the subjects from PybOutSubjectHelper.
                // "ask-count-not" shows a snackbar.
                testHeaderView.toolsTestViewModel.getTestDataCall().observe(this,
                        key -> {
                            switch (key) {
                                case "out-sub-ok":
                                    testHeaderView.updateScore(-1);
                                    ConcurrentHashMap<String, SubjectModel> map = new ConcurrentHashMap<>();
                                    // Each subject is keyed by its "sub" text with a fresh
                                    // SubjectModel holding the correct answer index "dan". A
                                    // duplicate "sub" text keeps only the last one, so the list
                                    // can be shorter than the source.
                                    for (Json sub : PybOutSubjectHelper.getInstance().outSubjects()) map.put(sub.takStr("sub"), new SubjectModel(sub.takeInt("dan")));
                                    testAdapter.update(map);
                                    // The value is reset to "" after a reload, which matches
                                    // no case.
                                    testHeaderView.toolsTestViewModel.setTestData("");
                                    break;
                                case "ask-count-not":
                                    ShadowSnackBarHelper.show(binding.getRoot(), getString(R.string.com_velroren_ask_count_not_tips));
                                    break;
                            }
                        });
                break;
            case 4:
                // The adapter survives restarts, so earlier lookups stay listed. The header view,
                // however, is created again on every start and its input observer is attached to
                // the new instance.
                if (pyQueryAdapter == null) {
                    pyQueryAdapter = new PyQueryAdapter();
                    toolsViewModel.setMainAdapter(pyQueryAdapter);
                }
                pinYinQueryHeaderView = new PinYinQueryHeaderView(getApplicationContext());
                pinYinQueryHeaderView.model.getInputKeys().observe(this, str -> {
                    // Each character of the input becomes one row: its readings are joined with
                    // commas and cached through updatePyLocalData, and a QueryPinYinModel is
                    // prepended. Example: a two-character input adds two rows, with the second
                    // character on top because update inserts at index 0.
                    if (ShadowTxt.checkStringIsNull(str)) return;
                    for (char ch : str.toCharArray()) {
                        String[] letter = PybHanYuPinYinHelper.takeReadings(ch);
                        String key = ShadowTxt.merge("", "", ",", letter);
                        updatePyLocalData(String.valueOf(ch), key);
                        pyQueryAdapter.update(new QueryPinYinModel(ch, letter));
                    }
                });
                toolsViewModel.setHeaderNewView(pinYinQueryHeaderView);
                break;
            case 5:
                // The polyphone yes/no labels are loaded before the adapter exists. The static row
                // binder reads them on the first bind.
                no = getString(R.string.dict_is_duo_yin_zi_no);
                yes = getString(R.string.dict_is_duo_yin_zi_yes);
                if (dictAdapter == null) {
                    dictAdapter = new DictAdapter();
                    toolsViewModel.setMainAdapter(dictAdapter);
                }
                if (dictQueryHeaderView == null) {
                    dictQueryHeaderView = new DictQueryHeaderView(getApplicationContext());
                    // The dictionary header's key drives two modes. "bs" and "py" open a local web
                    // page over the list. Any other non-empty text closes that page and sends a
                    // "do-query-dict" command.
                    dictQueryHeaderView.model.getDictKey().observe(this, str -> {
                        if (TextUtils.isEmpty(str)) return;
                        if (str.equals("bs") || str.equals("py")) {
                            WebView webView;
                            // Child 1 of the root is reused when it already holds the web view, so
                            // repeated "bs" or "py" keys only reload the page rather than stacking
                            // views.
                            if (binding.getRoot().getChildAt(1) instanceof BsPyView) {
                                webView = (BsPyView) binding.getRoot().getChildAt(1);
                            } else {
                                // The web view is inserted at index 1 and pushed down by the
                                // visible bottom of child 0. Example: if child 0's visible rect
                                // ends at 420 px, the page starts 420 px from the top. The
                                // RecyclerView is hidden while the page shows.
                                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                Rect rect = new Rect(0, 0, 0, 0);
                                binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                                layoutParams.gravity = Gravity.TOP;
                                layoutParams.topMargin = rect.bottom;
                                webView = new BsPyView(context);
                                webView.setPadding(0, 0, 0, 0);
                                binding.getRoot().addView(webView, 1, layoutParams);
                            }
                            binding.toolsRecycle.getRoot().setVisibility(View.GONE);
                            if ("bs".equals(str)) {
                                webView.loadUrl("file:///android_asset/bush/bs.html");
                            } else {
                                webView.loadUrl("file:///android_asset/pinyin/py.html");
                            }
                        } else {
                            // An ordinary key removes the web view only if it is the one at index
                            // 1. The list is then made visible again before the query is sent.
                            if (binding.getRoot().getChildAt(1) instanceof BsPyView) {
                                binding.getRoot().removeViewAt(1);
                                binding.toolsRecycle.getRoot().setVisibility(View.VISIBLE);
                            }
                            // The command stores the key under "key" and is queued on
                            // memberDoAction. doCheckLogin then runs on the thread pool. The
                            // result arrives as a type 1 DictModel in updateDictOfAllModel.
                            if (memberDoAction != null) {
                                Command doCommand = new Command("do-query-dict");
                                doCommand.putMap("key", str);
                                memberDoAction.putDoCommand(doCommand);
                                threadPool.submitRunnable(doCheckLogin);
                            }
                        }
                    });
                    toolsViewModel.setHeaderNewView(dictQueryHeaderView);
                    // The entry key is handed to the header model only when the header is first
                    // built. A restart leaves the header and its observer as they were.
                    if (!ShadowTxt.checkStringIsNull(dictKey)) {
                        dictQueryHeaderView.model.setDictZi(dictKey);
                    }
                }
                break;
            case 6:
                // set up on the first start only: a return would add the observers again and query
                // the entry (key) again, each query then sent twice
                if (chEngYuQueryHeaderView != null) break;
                if (cyDictAdapter == null) {
                    cyDictAdapter = new CyDictAdapter();
                    toolsViewModel.setMainAdapter(cyDictAdapter);
                }
                if (chEngYuQueryHeaderView == null) {
                    chEngYuQueryHeaderView = new ChEngYuQueryHeaderView(getApplicationContext());
                }

                // The idiom word list is inserted at root index 1, under child 0's visible bottom,
                // unless a CyWordsList already sits there. It hides the RecyclerView, so the list
                // is what shows first.
                if (!(binding.getRoot().getChildAt(1) instanceof CyWordsList)) {
                    cyWordsList = new CyWordsList(getApplicationContext());
                    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    Rect rect = new Rect(0, 0, 0, 0);
                    binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin = rect.bottom;
                    binding.getRoot().addView(cyWordsList, 1, layoutParams);
                    cyWordsAdapter = new CyWordsAdapter();
                    cyWordsList.setAdapter(cyWordsAdapter);
                    recyclerView.setVisibility(View.GONE);
                }
                if (cyWordsList != null) {
                    // Position 0 is the list's header text view, so adapter rows start at position
                    // 1. Example: a tap on position 3 looks up wordsList entry 2. Positions below
                    // 1 are ignored.
                    cyWordsList.setOnItemClickListener((parent, view, position, id1) -> {
                        if (position < 1 || cyWordsAdapter == null) return;
                        String word = cyWordsAdapter.wordsList.get(position - 1).takStr("word");
                        gotoCy(word);
                    });
                    // Each non-empty filter word re-measures the top margin against child 0,
                    // reloads the adapter from the local word table, and sets the header to the
                    // found-count message or the nothing-found message with the word filled in.
                    cyWordsList.wordsModel.getWords().observe(this, word -> {
                        if (ShadowTxt.checkStringNotNull(word)) {
                            if (cyWordsList != null) {
                                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                Rect rect = new Rect(0, 0, 0, 0);
                                binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                                layoutParams.gravity = Gravity.TOP;
                                layoutParams.topMargin = rect.bottom;
                                cyWordsList.setLayoutParams(layoutParams);
                            }
                            if (cyWordsAdapter != null) {
                                cyWordsAdapter.update(getApplicationContext(), word);
                                int count = cyWordsAdapter.wordsList.size();
                                if (cyWordsAdapter.wordsList.size() > 0) {
                                    cyWordsList.textView.setText(String.format(context.getString(R.string.com_velroren_cy_word_list_ok_tips), word, count));
                                } else {
                                    cyWordsList.textView.setText(String.format(context.getString(R.string.com_velroren_cy_word_list_no_tips), word));
                                }
                            }
                        }
                    });
                }
                // Typed input only filters the local list: it shows the list over the results and
                // passes the text to wordsModel. No network query is made here.
                chEngYuQueryHeaderView.model.getInputData().observe(this, value -> {
                    Log.e("jjj","cy==="+value);
                    if (ShadowTxt.checkStringIsNull(value)) return;
                    if (cyWordsList != null) {
                        recyclerView.setVisibility(View.GONE);
                        cyWordsList.setVisibility(View.VISIBLE);
                        cyWordsList.wordsModel.setWords(value);
                    }
                });
                chEngYuQueryHeaderView.model.getClickData().observe(this, value -> {
                    if (ShadowTxt.checkStringIsNull(value)) return;
                    // The value "111" only brings the word list back to the front without
                    // querying.
                    if ("111".equals(value)) {
                        if (cyWordsList != null) {
                            recyclerView.setVisibility(View.GONE);
                            cyWordsList.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Input shorter than four characters gets a tip instead of a query. Example: a
                    // three-character entry shows the tip; a four-character one sends
                    // "do-query-cy-dict" with the text under "key".
                    if (value.length() < 4) {
                        showAllTips("标准成语为4个字以上；\n可在列表中选择后查询");
                        return;
                    }
                    if (cyWordsList != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        cyWordsList.setVisibility(View.GONE);
                    }
                    if (memberDoAction != null) {
                        cyWordsList.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Command command = new Command("do-query-cy-dict");
                        command.putMap("key", value);
                        memberDoAction.putDoCommand(command);
                        threadPool.submitRunnable(doCheckLogin);
                    }
                });
                toolsViewModel.setHeaderNewView(chEngYuQueryHeaderView);
                // The entry key goes to the click-data model, not to the input model, so a key
                // from the intent runs a real query rather than only filtering the list.
                if (!ShadowTxt.checkStringIsNull(dictKey)) {
                    chEngYuQueryHeaderView.model.setClickData(dictKey);
                }
                break;
            case 7:
                if (jfyQueryHeaderView != null) break; // set up on the first start only, as tool 6
                if (jfyDictAdapter == null) {
                    jfyDictAdapter = new JfyDictAdapter();
                    toolsViewModel.setMainAdapter(jfyDictAdapter);
                }
                if (jfyQueryHeaderView == null) {
                    jfyQueryHeaderView = new JFYQueryHeaderView(getApplicationContext());
                }
                // Same list placement as tool 6, here with JFYWordsList and JFYWordsAdapter. The
                // list covers the results until a query is sent.
                if (!(binding.getRoot().getChildAt(1) instanceof JFYWordsList)) {
                    jfyWordsList = new JFYWordsList(getApplicationContext());
                    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    Rect rect = new Rect(0, 0, 0, 0);
                    binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin = rect.bottom;
                    binding.getRoot().addView(jfyWordsList, 1, layoutParams);
                    jfyWordsAdapter = new JFYWordsAdapter();
                    jfyWordsList.setAdapter(jfyWordsAdapter);
                    recyclerView.setVisibility(View.GONE);
                }
                if (jfyWordsList != null) {
                    jfyWordsList.setOnItemClickListener((parent, view, position, id1) -> {
                        if (position < 1 || jfyWordsAdapter == null) return;
                        String word = jfyWordsAdapter.wordsList.get(position - 1).takStr("word");
                        gotoCJfy(word);
                    });

                    // A non-empty word re-measures the top margin. The adapter is then reloaded
                    // from the local table and the header shows a count message, or a hint to
                    // press the query button when nothing matched.
                    jfyWordsList.model.getJfy().observe(this, word -> {
                        if (ShadowTxt.checkStringNotNull(word)) {
                            if (jfyWordsList != null) {
                                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                Rect rect = new Rect(0, 0, 0, 0);
                                binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
                                layoutParams.gravity = Gravity.TOP;
                                layoutParams.topMargin = rect.bottom;
                                jfyWordsList.setLayoutParams(layoutParams);
                            }
                        }
                        if (jfyWordsAdapter != null) {
                            jfyWordsAdapter.update(getApplicationContext(), word);
                            int count = jfyWordsAdapter.wordsList.size();
                            if (jfyWordsAdapter.wordsList.size() > 0) {
                                jfyWordsList.header.setText(String.format("检索到包含[%1$s]的词语%2$d条",
                                        word, count));
                            } else {
                                jfyWordsList.header.setText(String.format("未检索到包含[%1$s]的词语，可单击'查询'按钮进行查询", word));
                            }
                        }
                    });
                }

                // The find value only filters the local word list. The input value below is the
                // one that queries the server.
                jfyQueryHeaderView.model.getFind().observe(this, value -> {
                    if (ShadowTxt.checkStringIsNull(value)) return;
                    if (jfyWordsList != null) {
                        recyclerView.setVisibility(View.GONE);
                        jfyWordsList.setVisibility(View.VISIBLE);
                        jfyWordsList.model.setJfy(value);
                    }
                });

                jfyQueryHeaderView.model.getInputData().observe(this, value -> {
                    if (ShadowTxt.checkStringIsNull(value)) return;
                    // Words must have at least two characters. Example: a one-character entry gets
                    // the tip; a two-character one hides the list, shows the results and sends
                    // "do-query-jfy-dict".
                    if (value.length() < 2) {
                        showAllTips("词语最低以两个字组成");
                        return;
                    }
                    if (memberDoAction != null) {
                        jfyWordsList.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Command command = new Command("do-query-jfy-dict");
                        command.putMap("key", value);
                        memberDoAction.putDoCommand(command);
                        threadPool.submitRunnable(doCheckLogin);
                    }
                });
                toolsViewModel.setHeaderNewView(jfyQueryHeaderView);
                if (!ShadowTxt.checkStringIsNull(dictKey)) {
                    jfyQueryHeaderView.model.setInput(dictKey);
                }
                break;
            case 8:
                // The adapter starts with one null placeholder for its header row, so a count of 1
                // means no orders are listed yet.
                if (allOrderAdapter == null) {
                    allOrderAdapter = new AllOrderAdapter();
                    toolsViewModel.setMainAdapter(allOrderAdapter);
                }
                // The order list is fetched only while it holds no orders, and only when both the
                // member info check and the VIP check pass.
                if (allOrderAdapter.getItemCount() <= 1
                        && PybUserInfoHelper.getInstance(context).checkMemberInfo()
                        && PybUserInfoHelper.getInstance(context).checkVip()) {
                    if (memberDoAction != null) {
                        Command command = new Command("do-me-order");
                        memberDoAction.putDoCommand(command);
                        threadPool.submitRunnable(doCheckLogin);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the screen became fully hidden. onResume uses this to tell a stop from a
        // plain pause while a WeChat payment is pending.
        isShowWin = true;
    }

    /**
     * Accepts only a map with exactly one entry: the key is text to type and the value is the
     * header view to type into. The text is added to the dictionary input box. Example: the box
     * holds 3 characters, so the key is appended; at 20 or more, or when the box text is null, the
     * box is replaced by the key.
     */
    private void updateDictHashMapTips(HashMap event) {
        if (event != null && event.size() == 1) {
            String key = event.keySet().toArray()[0].toString();
            if (TextUtils.isEmpty(key)) return;
            View hv = (View) event.get(key);
            if (hv != null && hv instanceof DictQueryHeaderView) {
                DictQueryHeaderView view = (DictQueryHeaderView) hv;
                if (view.boxInputView.getText() == null) {
                    view.boxInputView.setText(key);
                } else if (view.boxInputView.getText().length() < 20) {
                    view.boxInputView.append(key);
                } else {
                    view.boxInputView.setText(key);
                }
            }
        }
    }

    private void updateDictOfAllModel(DictModel event) {
        // Results are ignored for tools below 5, which have no dictionary adapter. Each type is
        // handled only when its adapter exists. A body that is an Integer is a status code; any
        // other body is the result itself.
        if (event == null || toolIndex < 5) return;
        switch (event.getType()) {
            case 1://字典
                if (dictAdapter != null) {
                    // For the character dictionary, status 1031 leads to the buy-VIP prompt for
                    // "字典查询". Other integer codes are dropped, and any other body is passed on as
                    // an encoded string.
                    if (event.getBody() instanceof Integer) {
                        if ((Integer) event.getBody() == 1031) {
                            onCountOutAskBuyVipTips("字典查询");
                        }
                    } else {
                        String result = event.getBody().toString();
                        dictAdapter.updateDictJson(result);
                    }
                }
                break;
            case 2://成语
                if (chEngYuQueryHeaderView != null) {
                    // The idiom input is cleared before the body is looked at, so it is empty
                    // after errors too. Code 1017 puts the hint "它不是成语" in the header and 1031
                    // opens the VIP prompt.
                    chEngYuQueryHeaderView.clearInput();
                }
                if (cyDictAdapter != null) {
                    if (event.getBody() instanceof Integer) {
                        int tips = (Integer) event.getBody();
                        switch (tips) {
                            case 1017://不是成语
                                if (chEngYuQueryHeaderView != null) {
                                    chEngYuQueryHeaderView.setHint("它不是成语");
                                }
                                break;
                            case 1031:
                                onCountOutAskBuyVipTips("成语查询");
                        }
                    } else {
                        cyDictAdapter.update(event.getBody().toString());
                    }
                }
                break;
            case 3://近义、反义
                // The synonym input is cleared first as well. Code 103 shows the "not yet
                // collected" tip, 1031 opens the VIP prompt, and a Words body is prepended to the
                // adapter. Bodies of any other type are ignored.
                if (jfyQueryHeaderView != null) {
                    jfyQueryHeaderView.clearKey();
                }
                if (jfyDictAdapter != null) {
                    if (event.getBody() instanceof Integer) {
                        int tips = (Integer) event.getBody();
                        switch (tips) {
                            case 103:
                                showAllTips("暂未收录此词");
                                break;
                            case 1031:
                                onCountOutAskBuyVipTips("近反义词查询");
                                break;
                        }
                    } else if (event.getBody() instanceof Words) {
                        Words body = (Words) event.getBody();
                        jfyDictAdapter.update(body);
                    }
                }
                break;
        }
    }

    private void handlePayTip(Object o) {
        // The app-state source carries four kinds of value: strings for payment, share, login and
        // network states, SubjectModel for quiz answers, AllOrderArrayResultBean for the order
        // list, and PayResult for an Alipay result. Unknown strings and other types are dropped.
        if (o instanceof String) {
            switch (o.toString()) {
                case "wait_for_wechat_pay"://等待微信支付结果
                    isWxPay = true;
                    showAllTips("等待微信支付结果");
                    break;
                case "on_wechat_pay_fail"://微信支付过程失败
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.pay_tune_up_wechat_fail);
                    break;
                case "wait_for_zfb_pay"://等待支付宝支付结果
                    showAllTips("等待支付宝支付结果");
                    break;
                case "shape_ok":
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.shape_wechat_ok);
                    break;
                case "no_net":
                    ShadowSnackBarHelper.show(binding.getRoot(), getString(R.string.net_no_link));
                    break;
                case "is-login":
                    // After login the entry key is pushed into the current tool's header model
                    // again. The query that could not run before login can then run. Tools other
                    // than 5, 6 and 7 do nothing here.
                    switch (toolIndex) {
                        case 5:
                            if (ShadowTxt.checkStringNotNull(dictKey)) {
                                dictQueryHeaderView.model.setDictZi(dictKey);
                            }
                            break;
                        case 6:
                            if (ShadowTxt.checkStringNotNull(dictKey)) {
                                chEngYuQueryHeaderView.model.setClickData(dictKey);
                            }
                            break;
                        case 7:
                            if (ShadowTxt.checkStringNotNull(dictKey)) {
                                jfyQueryHeaderView.model.setInput(dictKey);
                            }
                            break;
                    }
                    break;
                case "zfb_pay_ok"://支付完成，查询订单确认支付状态
                case "on_pay_wait_check"://支付结果待检查
                    // Both states verify payment by querying the order.
                    // memberDoAction.doQueryOrder is scheduled 1500 ms later on the thread pool
                    // rather than run at once.
                    showAllTips("正在验证支付结果");
                    threadPool.exeScheduleRunnableOfOne(() -> memberDoAction.doQueryOrder(), 1500L);
                    break;
                case "cancel_zfb_pay"://用户取消支付
                    showAllTips(R.string.pay_zfb_cancel_pay);
                    break;
                case "zfb_pay_not":
                    showAllTips(R.string.pay_not);
                    break;
                case "on_zfb_pay_data_error"://返回的数据错误
                    showAllTips(R.string.tips_on_zfb_pay_return_data_error);
                    break;
                case "zfb_pay_on_net_error"://支付时网络异常
                    showAllTips(R.string.pay_net_error);
                    break;
                case "at_login_error":
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.wechat_login_sys_error);
                    break;
                case "at_shape_error":
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.shape_wechat_sys_error);
                    break;
                case "at_cancel_shape":
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.wcchat_shape_user_cancel);
                    break;
                case "at_cancel_login":
                    ShadowSnackBarHelper.show(binding.toolbar, R.string.wechat_login_user_cancel);
                    break;
                case "show-check-name":
                    // The check-name screen is started through resultHelper with REQUEST_CODE 5555
                    // and toolIndex 1. Its reply reaches onResultAtHelper.
                    Intent intent = new ShadowIntent(this, SettingActivity.class).getIntent()
                            .putExtra(ShadowIntent.REQUEST_CODE, 5555)
                            .putExtra("toolIndex", 1);
                    resultHelper.launcher(intent);
                    intent.putExtra("toolIndex", 1);
                    break;
            }
        } else if (o instanceof SubjectModel) {
            // A quiz answer adds 5 to the score when correct and calls updateScore(0) otherwise.
            // The model then replaces the entry under its subject key in testAdapter.hashMap. No
            // notify call is made, so the row's current look is what the button click already
            // drew.
            if (testAdapter == null) return;
            SubjectModel subjectModel = (SubjectModel) o;
            if (testHeaderView != null) {
                if (subjectModel.getCheckOk() == 1) {
                    testHeaderView.updateScore(5);
                } else {
                    testHeaderView.updateScore(0);
                }
            }
            String key = subjectModel.getSub();
            testAdapter.hashMap.put(key, subjectModel);
        } else if (o instanceof AllOrderArrayResultBean) {
            if (allOrderAdapter == null) return;
            // Each returned order is appended one at a time. Every update call notifies the whole
            // adapter, and the header row then counts the orders again.
            List<AllOrderArrayResultBean.Order> list = ((AllOrderArrayResultBean) o).getOrder();
            AllOrderArrayResultBean.Order order;
            for (int i = 0; i < list.size(); i++) {
                order = list.get(i);
                allOrderAdapter.update(order);
            }
        } else if (o instanceof PayResult) {
            PayResult result = (PayResult) o;
            // Checking an Alipay result is handed to the thread pool rather than done on the main
            // thread.
            threadPool.submitRunnable(() -> checkZfbPayResult(result));
        }
    }

    private void addHeaderToBinding(View view) {
        if (view == null) return;
        // The app bar holds the toolbar and at most one header. A second child is removed before
        // the new header goes in, so switching headers never stacks them.
        if (binding.appBar.getChildCount() == 2) {
            binding.appBar.removeViewAt(1);
        }
        // The header height is chosen by type: 300 for the pinyin, idiom and synonym headers, 400
        // for the dictionary header, and 800 for any other, such as the quiz header. It is then
        // scaled to pixels by dms.
        int vh = (view instanceof PinYinQueryHeaderView
                || view instanceof ChEngYuQueryHeaderView
                || view instanceof JFYQueryHeaderView ? 300 : 800);
        vh = view instanceof DictQueryHeaderView ? 400 : vh;
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dms.takeVerticalValueToPx(vh));
        binding.appBar.addView(view, layoutParams);

    }

    private void setRecyclerAdapter(RecyclerView.Adapter value) {
        if (value == null) return;
        // Setting the same adapter again would make RecyclerView drop and rebind every row. Only a
        // different instance is attached.
        if (!value.equals(recyclerView.getAdapter())) {
            recyclerView.setAdapter(value);
        }
    }

    private void updateShadowStateTips(String tips) {
        // Only "tips-show" and "tips-gone" are acted on. Any other value leaves the tips view as
        // it is.
        switch (tips) {
            case "tips-show":
                allStateTipsView.show();
                break;
            case "tips-gone":
                allStateTipsView.gone();
                break;
        }
    }

    /**
     * Lists per-character pinyin lookups, newest first. Nothing is stored here beyond the list, so
     * rows are lost when the adapter is rebuilt.
     */
    public static class PyQueryAdapter extends RecyclerView.Adapter<PyQueryHolder> {
        private List<QueryPinYinModel> keys = new ArrayList<>();

        @SuppressLint("NotifyDataSetChanged")
        public void update(QueryPinYinModel queryModel) {
            if (queryModel == null) return;
            // Inserting at 0 shifts every position, so the whole set is notified rather than one
            // insertion.
            keys.add(0, queryModel);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return keys != null ? keys.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull PyQueryHolder holder, int position) {
            if (holder == null || keys.size() <= 0) return;
            holder.queryView.update(keys.get(position));
        }

        @NonNull
        @Override
        public PyQueryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PyQueryView pyQueryView = new PyQueryView(parent.getContext());
            return new PyQueryHolder(pyQueryView);
        }
    }

    public static class PyQueryHolder extends RecyclerView.ViewHolder {
        private PyQueryView queryView;

        public PyQueryHolder(@NonNull PyQueryView queryView) {
            super(queryView);
            this.queryView = queryView;
        }
    }

    /**
     * One lookup row: the character in large bold text on the left and a wrapping group of up to
     * ten reading boxes on the right.
     */
    public static class PyQueryView extends ShadowLinearLayout implements ThemeColors {
        private AllTextView ziView;
        private pyListView infoView;

        public PyQueryView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setBackgroundResource(R.drawable.com_velroren_list_line_bg);
            ziView = new AllTextView(context);
            ziView.setBackgroundResource(R.drawable.com_velroren_new_py_text_bg);
            ziView.setTypeface(Typeface.DEFAULT_BOLD);
            ziView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
            ziView.setTextColor(ThemeColors.TEXT_COLOR);
            ziView.setGravity(Gravity.CENTER);
            addView(ziView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            infoView = new pyListView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(infoView, layoutParams);
        }

        /**
         * Fills reading slots in the order of the model's reading keys and hides every slot from
         * the count onward. Example: two readings fill slots 0 and 1 and hide slots 2 to 9. An
         * empty key still uses up its slot without setting its text.
         */
        private void update(@NonNull QueryPinYinModel model) {
            ziView.setText(String.valueOf(model.getStr()));
            int ppys = 0;
            for (String s : model.getPys().keySet()) {
                if (s.length() > 0) {
                    infoView.pyViews[ppys].setText(s);
                    infoView.visibleView(infoView.pyViews[ppys].getId());
                }
                ppys++;
            }
            if (ppys < 10) {
                for (int i = ppys; i < 10; i++) {//隐藏没使用的位置
                    infoView.goneView(infoView.pyViews[i].getId());
                }
            }
        }


        /**
         * Holds a fixed array of ten reading text views, each added to the layout with wrapping
         * size. The row's update shows or hides them by id.
         */
        public static class pyListView extends ShadowNewLayout {
            private AllTextView[] pyViews;

            public pyListView(@NonNull Context context) {
                super(context);
                initRange(false, false, 5, 5, 5, 5);
                pyViews = new AllTextView[10];
                for (int i = 0; i < 10; i++) {
                    pyViews[i] = new AllTextView(context);
                    pyViews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                    pyViews[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    pyViews[i].setBackgroundResource(R.drawable.com_velroren_new_py_text_bg);
                    pyViews[i].setTextColor(ThemeColors.ACCENT_COLOR);
                    addView(pyViews[i]);
                    addViewToLayout(pyViews[i].getId(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * Shows every pinyin letter from the five letter arrays, merged in the order dan, shen, fu,
     * bi, zheng. The position in the merged list is the row position.
     */
    public static class PinYinBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context context;
        private List<String> letters;
        private String zmToHz;

        public PinYinBaseAdapter(@NonNull Context context) {
            this.context = context;
            zmToHz = context.getString(R.string.study_zm_to_hz);
            letters = new ArrayList<>();
            letters = ShadowTxt.stringArrayMergeToList(letters, context.getResources().getStringArray(R.array.dan_letter_list));
            letters = ShadowTxt.stringArrayMergeToList(letters, context.getResources().getStringArray(R.array.shen_letter_list));
            letters = ShadowTxt.stringArrayMergeToList(letters, context.getResources().getStringArray(R.array.fu_letter_list));
            letters = ShadowTxt.stringArrayMergeToList(letters, context.getResources().getStringArray(R.array.bi_letter_list));
            letters = ShadowTxt.stringArrayMergeToList(letters, context.getResources().getStringArray(R.array.zheng_letter_list));
        }


        @Override
        public int getItemCount() {
            return letters != null ? letters.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Builds the row text through PybPyHelper. The sound category and mouth-shape parts are
         * left out when empty. Example: a letter with no category but a mouth shape gives only the
         * mouth-shape line. study_zm_to_hz is then filled with the letter and its linked
         * characters.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            String letter = letters.get(position);
            String lyxString = PybPyHelper.getInstance().takeSmYinBie(letter, context.getResources());
            lyxString = lyxString.length() == 0 ? "" :
                    String.format("发音类别:[%s]\n", lyxString);
            String fyksString = PybPyHelper.getInstance().takeMouthShape(letter);
            fyksString = fyksString.length() != 0 ? String.format("发音口型:%s", fyksString) : "";
            String zm2hz = String.format(zmToHz, letter, PybPyHelper.getInstance().takeYinToHz(letter));
            String key = PybPyHelper.getInstance().takePyName(letter, context.getResources());
            // Level 0 or 1 on the row background gives alternating row shading by position parity.
            holder.baseView.getBackground().setLevel(position % 2);
            holder.baseView.update(letter, key, lyxString + fyksString, zm2hz);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseView baseView = new BaseView(parent.getContext());
            return new BaseViewHolder(baseView);
        }


    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private BaseView baseView;

        public BaseViewHolder(@NonNull BaseView baseView) {
            super(baseView);
            this.baseView = baseView;
        }
    }

    /**
     * 基础数据
     */
    public static class BaseView extends ShadowLinearLayout implements ThemeColors, ThemeStyles {
        private AllTextView pyView;
        private BaseInfoView infoView;

        /**
         * A letter row: a 300 px wide letter cell in the pinyin font, turned 40 degrees around its
         * Y axis, beside an info block that takes the rest of the width through weight 1.
         */
        public BaseView(@NonNull Context context) {
            super(context);
            setPadding(0, 10, 0, 10);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundResource(R.drawable.com_velroren_list_line_bg);
            pyView = new AllTextView(context);
            pyView.setBackgroundResource(R.drawable.com_velroren_new_list_header_bg);
            pyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            pyView.setTextColor(ThemeColors.TEXT_COLOR);
            pyView.setTypeface(take.takeFont(context, "GB_Pinyinok.TTF"));
            pyView.getPaint().setFakeBoldText(true);
            pyView.setGravity(Gravity.CENTER);

            pyView.setRotationY(40);
            addView(pyView, new LinearLayout.LayoutParams(300,
                    LayoutParams.WRAP_CONTENT));
            infoView = new BaseInfoView(context);
            LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpi.weight = 1;
            addView(infoView, lpi);
        }

        /**
         * The letter is stored as the play button's tag and read back on click. A recycled row
         * therefore plays the letter it now shows. The mouth-shape line is hidden when kx is
         * empty.
         */
        public void update(String py, String sort, @NonNull String kx, String onZi) {
            pyView.setText(py);
            infoView.sortView.setText(String.format("类属于[%s]类", sort));
            infoView.playView.setTag(py);
            infoView.playView.setOnClickListener(v -> {
                // Each click plays the sound found by OkPlayZm.takePyId for the tagged letter
                // through a new ShadowPlayerHelper.
                setClickable(false);
                String keyStr = v.getTag().toString();
                new ShadowPlayerHelper(getContext()).play(OkPlayZm.getInstance().takePyId(keyStr));
            });
            if (kx.length() == 0) {
                infoView.goneView(infoView.kxView.getId());
            } else {
                infoView.visibleView(infoView.kxView.getId());
                infoView.kxView.setText(kx);
            }
            infoView.onZiView.setText(onZi);
        }

        /**
         * The info block stacks the category, play button, mouth-shape and linked-character views
         * inside a ShadowNewLayout with 5 px insets. The play button is a fixed 180 by 180 cell.
         */
        public static class BaseInfoView extends ShadowNewLayout {
            private AllTextView sortView;
            private AllImageView playView;
            private AllTextView kxView;
            private AllTextView onZiView;

            public BaseInfoView(@NonNull Context context) {
                super(context);
                initRange(false, false, 5, 5, 5, 5);
                sortView = new AllTextView(context);
                sortView.setBackgroundResource(R.drawable.com_velroren_new_py_text_bg);
                sortView.setTypeface(Typeface.DEFAULT_BOLD);
                sortView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                sortView.setTextColor(ThemeColors.TEXT_COLOR);
                sortView.setGravity(Gravity.LEFT);
                addView(sortView);
                addViewToLayout(sortView.getId(), 0, LayoutParams.WRAP_CONTENT);

                playView = new AllImageView(context);
                playView.setBackgroundResource(R.drawable.com_velroren_new_audio_click_bg);
                playView.setImageResource(R.mipmap.audio);
                playView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(playView);
                addViewToLayout(playView.getId(), 180, 180);

                kxView = new AllTextView(context);
                kxView.setBackgroundResource(R.drawable.com_velroren_new_py_text_bg);
                kxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                kxView.setTextColor(ThemeColors.TEXT_COLOR);
                kxView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                addView(kxView);
                addViewToLayout(kxView.getId(), LayoutParams.WRAP_CONTENT, 0);

                onZiView = new AllTextView(context);
                onZiView.setBackgroundResource(R.drawable.com_velroren_new_py_text_bg);
                onZiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                onZiView.setTextColor(ThemeColors.TEXT_COLOR);
                onZiView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                addView(onZiView);
                addViewToLayout(onZiView.getId(), 0, LayoutParams.WRAP_CONTENT);

            }
        }
    }

    /**
     * The quiz list. hashMap holds each subject's model and keys fixes their display order. The
     * two are rebuilt together only by update, and the row count comes from hashMap.
     */
    public class TestAdapter extends RecyclerView.Adapter<TestHolder> {
        private ConcurrentHashMap<String, SubjectModel> hashMap = new ConcurrentHashMap<>();
        private List<String> keys = new ArrayList<>();

        @Override
        public int getItemCount() {
            return hashMap.size();
        }

        /**
         * The new map replaces the old one, and keys is taken from its key set. Positions
         * therefore follow that set's iteration order, not the order the subjects were loaded.
         */
        public void update(@NonNull ConcurrentHashMap<String, SubjectModel> map) {
            hashMap = map;
            keys = ShadowTxt.setToList(hashMap.keySet());
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull TestHolder holder, int position) {
            String key = keys.get(position);
            SubjectModel model = hashMap.get(key);
            holder.subjectListView.updateSubject(position, model, key);
        }

        @NonNull
        @Override
        public TestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SubjectListView subView = new SubjectListView(parent.getContext());
            return new TestHolder(subView);
        }
    }

    public static class TestHolder extends RecyclerView.ViewHolder {
        public SubjectListView subjectListView;

        public TestHolder(@NonNull SubjectListView subjectListView) {
            super(subjectListView);
            this.subjectListView = subjectListView;
        }
    }

    /**
     * One quiz row: a row number, the subject text taking the spare width, two answer buttons and
     * a mark view chained in a row under the text.
     */
    public class SubjectListView extends ShadowLayout {
        private final SignSubjectView signSubjectView;
        private final TitleView titleView;
        private final ListCountView listCountView;
        private final AnsButView[] ansButViews;
        private SubjectModel subjectModel;
        private final String[] titles;

        public SubjectListView(Context context) {
            super(context);
            titles = getResources().getStringArray(R.array.dan_check_but_names);
            setBackgroundResource(R.drawable.com_velroren_test_subject_bg);
            listCountView = new ListCountView(context);
            addView(listCountView);
            titleView = new TitleView(context);
            addView(titleView);
            applyViewToLayout(listCountView.getId(),
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    take.value(0, 0, -1, -1), take.value(6, 3, 0, 0), take.zero());
            applyViewToLayout(titleView.getId(),
                    0, LayoutParams.WRAP_CONTENT,
                    take.value(listCountView.getId(), 0, 0, -1), take.value(7, 3, 7, 0), take.value(5, 0, 0, 0));
            setHorizontalViewWeight(titleView.getId(), 1f);
            signSubjectView = new SignSubjectView(context);
            addView(signSubjectView);
            ansButViews = new AnsButView[2];
            // Three ids: two answer buttons plus the mark view. They are laid out as one
            // horizontal chain of 180 by 100 cells.
            int[] ids = new int[3];
            for (int i = 0; i < ansButViews.length; i++) {
                ansButViews[i] = new AnsButView(context, i);
                ansButViews[i].setBackgroundResource(R.drawable.com_velroren_test_subject_but_bgs);
                ids[i] = ansButViews[i].getId();
                ansButViews[i].setText(titles[i]);
                // A click animates the button and records the chosen index and the subject text on
                // the row's model. It compares the choice with the correct index "dan", sets
                // checkOk to 1 or 0, passes the model to memberDoAction.model.setAppState, and
                // draws the mark.
                ansButViews[i].setOnClickListener(v -> {
                    AnsButView butView = (AnsButView) v;
                    butView.objectAnimator.start();
                    // Background levels encode row parity and choice: 0 and 1 are idle even and
                    // odd rows, 2 and 3 are chosen even and odd rows. Example: an odd row's button
                    // at level 1 moves to 3.
                    if (butView.getBackground().getLevel() == 0) {
                        butView.getBackground().setLevel(2);
                    } else {
                        butView.getBackground().setLevel(3);
                    }
                    subjectModel.setClickButIndex(butView.dan);
                    subjectModel.setSub(titleView.getText().toString());
                    if (butView.dan == subjectModel.getDan()) {
                        subjectModel.setCheckOk(1);
                        memberDoAction.model.setAppState(subjectModel);
                        signSubjectView.postSignOk(1);
                    } else {
                        subjectModel.setCheckOk(0);
                        memberDoAction.model.setAppState(subjectModel);
                        signSubjectView.postSignOk(0);
                    }
                    // Both buttons are made unclickable after any answer, so each subject can be
                    // answered once until the list is reloaded.
                    updateButClick(0);
                });
                addView(ansButViews[i]);
            }
            ids[2] = signSubjectView.getId();
            createAllViewsToLayoutOfHorizontalChainAtWh(180, 100,
                    0, 6, 0, 7, ids);
            setViewSideAtIds(titleView.getId(), 4, 3, 30, ids);
            setViewSideAtIds(0, 4, 4, 10, ids);
        }

        public void setSubjectModel(SubjectModel subjectModel) {
            this.subjectModel = subjectModel;
        }

        /**
         * Rebinds a recycled row from its model. A click index of -1 means unanswered: both
         * buttons are clickable with the row's parity level. Otherwise only the chosen button is
         * drawn at 2 plus parity, and both are locked. Example: row 3 answered with button 1 shows
         * button 1 at level 3.
         */
        private void updateSubject(int position, SubjectModel model, String key) {
            getBackground().setLevel(position % 2);
            setSubjectModel(model);
            for (AnsButView butView : ansButViews) {
                if (model.getClickButIndex() == -1) {
                    butView.getBackground().setLevel(position % 2);
                    butView.setClickable(true);
                } else if (butView.dan == model.getClickButIndex()) {
                    butView.getBackground().setLevel(2 + position % 2);
                    butView.setClickable(false);
                } else {
                    butView.setClickable(false);
                }
            }
            listCountView.update(position + 1);
            titleView.setText(key);
            signSubjectView.postSignOk(model.getCheckOk());
        }

        /**
         * Only the value 1 enables the buttons. Every other value disables them.
         */
        private void updateButClick(int what) {
            boolean isAble = what == 1;
            for (AnsButView butView : ansButViews) {
                butView.setClickable(isAble);
            }
        }

        public class AnsButView extends ShadowOldButtonView {
            private final ObjectAnimator objectAnimator;
            private int dan;

            /**
             * The button keeps its answer index in dan. A 200 ms scale animation from 0.8 to 1.0
             * on both axes is built once and replayed on each click.
             */
            public AnsButView(Context context, int ansIndex) {
                super(context);
                dan = ansIndex;
                setClickable(true);
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX, 0.8f, 1.0f)
                        .init(ShadowObjectAnimator.scaleY, 0.8f, 1.0f)
                        .initHolder().bindObjectAnimator(this, 200);
            }
        }

        public class TitleView extends ShadowTextView {

            public TitleView(Context context) {
                super(context);
                setTextColor(ThemeColors.TEXT_COLOR);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }

        /**
         * Draws the answer mark on a square whose size comes from dms for 100 units. ok is -1 for
         * no mark, 1 for a correct answer and any other value for a wrong one.
         */
        public class SignSubjectView extends ShadowView {
            private final Paint paint;
            private int ok = -1;

            public SignSubjectView(Context context) {
                super(context);
                parameter.setPreViewRect(new Rect(0, 0, dms.takeHorizontalValueToPx(100), dms.takeHorizontalValueToPx(100)));
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.FILL);
            }

            private void postSignOk(int event) {
                ok = event;
                postInvalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (ok >= 0) {
                    Path path = new Path();
                    if (ok == 1) {
                        paint.setStyle(Paint.Style.FILL);
                        // The tick is a filled shape on a five-by-five grid of the preview rect.
                        // Example: a 100 px square gives bx = by = 20, so the points are (20,60),
                        // (60,100), (100,20), (60,80) and back to (20,60).
                        int bx = parameter.getPreViewRect().width() / 5, by = parameter.getPreViewRect().height() / 5;
                        path.moveTo(bx, by * 3);
                        path.lineTo(bx * 3, by * 5);
                        path.lineTo(bx * 5, by);
                        path.lineTo(bx * 3, by * 4);
                        path.lineTo(bx, by * 3);

                    } else {
                        // The cross is two stroked diagonals, 5 px wide, from (bx,by) to (4bx,4by)
                        // and from (4bx,by) to (bx,4by).
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5);
                        int bx = parameter.getPreViewRect().width() / 5, by = parameter.getPreViewRect().height() / 5;
                        path.moveTo(bx, by);
                        path.lineTo(bx * 4, by * 4);
                        canvas.drawPath(path, paint);
                        path.moveTo(bx * 4, by);
                        path.lineTo(bx, by * 4);
                    }
                    canvas.drawPath(path, paint);

                }

            }
        }

        /**
         * Draws the 1-based row number on a background whose level alternates with it.
         */
        public class ListCountView extends ShadowView {

            private final Paint paint;
            private int index;
            private float baseLine;
            private final Rect rect;

            public ListCountView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_list_count_bg);
                parameter.setPreViewRect(new Rect(0, 0,
                        dms.takeHorizontalValueToPx(75), dms.takeVerticalValueToPx(65)));
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);
                paint.setColor(Color.BLACK);
                paint.setTextSize(take.textSize(14.0f, dms.getXdpi(), dms.getYdpi()));
                rect = new Rect();

            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                try {
                    // The number is drawn 18 px left of the rect's centre, on the baseline that
                    // update computed.
                    canvas.drawText(String.valueOf(index), parameter.getPreViewRect().centerX() - 18.0f, baseLine, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Stores the number, sets the background level to its parity, and works out the text
             * baseline from the paint's font metrics around the rect's vertical centre. It then
             * asks for a redraw from any thread.
             */
            public void update(int position) {
                this.index = position;
                getBackground().setLevel(index % 2);
                paint.getTextBounds(String.valueOf(index), 0, String.valueOf(index).length(), rect);
                baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
                postInvalidate();
            }
        }
    }

    public static class ChenYuDictHolder extends RecyclerView.ViewHolder {
        public CyListView cyListView;

        public ChenYuDictHolder(@NonNull CyListView cyListView) {
            super(cyListView);
            this.cyListView = cyListView;
        }
    }

    /**
     * Lists idiom results, newest first. Each row's audio button looks up a pronunciation online
     * and plays it through the shared netAudioPlay.
     */
    public class CyDictAdapter extends RecyclerView.Adapter<ChenYuDictHolder> {
        private List<ToolsCyModel> cyModelList = new ArrayList<>();
        private ShadowNetAudioPlay netAudioPlay;
        private ShadowOkHttpHelper httpHelper;
        private DataCacheTable dataCacheTable;

        public CyDictAdapter() {
            dataCacheTable = new DataCacheTable(context);
            netAudioPlay = new ShadowNetAudioPlay(context);
            httpHelper = new ShadowOkHttpHelper();
        }

        @Override
        public int getItemCount() {
            return cyModelList.size();
        }

        public void update(String result) {
            // The body arrives Base64 encoded and is decoded before parsing. The encoded text, not
            // the decoded one, is cached under the idiom's name with type 2. Empty or null input
            // is ignored.
            if (ShadowTxt.checkStringIsNull(result)) return;
            String comResult = PybRsaHelper.getInstance().base64DecodeToString(result);
            ToolsCyModel model = ToolsCyModel.initCy(comResult);
            updateDict(model.getResult().getName(), result, 2);

            cyModelList.add(0, model);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ChenYuDictHolder holder, int position) {
            holder.cyListView.update(cyModelList.get(position));
            holder.cyListView.getBackground().setLevel(position % 2);
        }


        @NonNull
        @Override
        public ChenYuDictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CyListView listView = new CyListView(parent.getContext());
            // A click disables the button, plays its animation, and then requests a page for the
            // row's current word. The audio address is pulled out of the page by
            // PybHttp.getChenYuPinYin and played when non-empty, and the row is marked with
            // setIsAudio(1). Errors are dropped.
            listView.nameView.audioBut.setOnClickListener(v -> {
                v.setClickable(false);
                listView.nameView.audioBut.animator.start();
                // The base address comes from the system property pyb.idiom.audio when set,
                // otherwise a fixed default. {wd} is then replaced by the URL-encoded word.
                String url = (System.getProperty("pyb.idiom.audio", "https://hanyu.baidu.com/s") + "?wd={wd}&cf=rcmd&t=img&ptype=zici")
                        .replace("{wd}", take.urlEncode(listView.nameView.getWord()));
                httpHelper.get(url, new OnHttpBodyCallback() {
                    @Override
                    public void onBody(String value) {
                        String audioUrl = PybHttp.getChenYuPinYin(value);
                        if (ShadowTxt.checkStringNotNull(audioUrl)) {
                            netAudioPlay.playUrl(audioUrl);
                            listView.nameView.setIsAudio(1);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
                v.setClickable(true);
            });
            return new ChenYuDictHolder(listView);
        }

    }

    /**
     * An idiom card: the name header with its audio button, followed by six labelled sections for
     * the basic meaning, detailed meaning, example, source, near words and opposite words.
     */
    public class CyListView extends ShadowNewLayout {
        private ListView jjView, xjView, zlView, ccView, jycView, fycView;
        private CyNameListView nameView;

        public CyListView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_cy_dict_list_bg);
            initRange(false, false, 5, 5, 5, 5);
            nameView = new CyNameListView(context);
            addView(nameView);
            addViewToLayout(nameView.getId(), 0, LayoutParams.WRAP_CONTENT);
            jjView = new ListView(context);
            jjView.nextLabelView.setText(R.string.tools_ccy_label_3);
            addView(jjView);
            addViewToLayout(jjView.getId(), 0, LayoutParams.WRAP_CONTENT);
            xjView = new ListView(context);
            xjView.nextLabelView.setText(R.string.tools_label_4);
            addView(xjView);
            addViewToLayout(xjView.getId(), 0, LayoutParams.WRAP_CONTENT);
            zlView = new ListView(context);
            zlView.nextLabelView.setText(R.string.tools_ccy_label_5);
            addView(zlView);
            addViewToLayout(zlView.getId(), 0, LayoutParams.WRAP_CONTENT);
            ccView = new ListView(context);
            ccView.nextLabelView.setText(R.string.tools_label_6);
            addView(ccView);
            addViewToLayout(ccView.getId(), 0, LayoutParams.WRAP_CONTENT);
            jycView = new ListView(context);
            jycView.nextLabelView.setText(R.string.tools_ccy_label_7);
            addView(jycView);
            addViewToLayout(jycView.getId(), 0, LayoutParams.WRAP_CONTENT);
            fycView = new ListView(context);
            fycView.nextLabelView.setText(R.string.tools_ccy_label_8);
            addView(fycView);
            addViewToLayout(fycView.getId(), 0, LayoutParams.WRAP_CONTENT);
        }

        /**
         * The name label and pinyin label are filled from format strings. Setting the word resets
         * the audio flag. An empty example or source falls back to a fixed placeholder text.
         */
        public void update(@NonNull ToolsCyModel model) {
            String word = model.getResult().getName();
            nameView.nextLabelView.setText(String.format(getString(R.string.tools_ccy_label_1), word));
            nameView.infoView.setText(String.format(getString(R.string.tools_ccy_label_2), model.getResult().getPinyin()));
            nameView.setWord(word);
            jjView.update(model.getResult().getJbsy());
            xjView.update(model.getResult().getXxsy());
            if (model.getResult().getLiju().length() > 0) {
                zlView.infoView.setText(model.getResult().getLiju());
            } else {
                zlView.infoView.setText("暂未提供……");
            }
            if (model.getResult().getChuchu().length() > 0) {
                ccView.infoView.setText(model.getResult().getChuchu());
            } else {
                ccView.infoView.setText("未知出处……");
            }
            jycView.update(model.getResult().getJyc());
            fycView.update(model.getResult().getFyc());
        }
    }

    /**
     * A dictionary card: the character with its labelled facts, and under it an expandable detail
     * box that is hidden when there is no detail text.
     */
    public static class DictListView extends ShadowLayout {
        private final WordListView wordView;
        private final XiAngJieView xiAngJieView;

        public DictListView(@NonNull Context context) {
            super(context);
            setPadding(5, 10, 5, 10);
            setBackgroundColor(ThemeColors.LIST_BG_COLOR);
            wordView = new WordListView(context);
            addView(wordView);
            xiAngJieView = new XiAngJieView(context);
            addView(xiAngJieView);
            applyViewToLayout(wordView.getId(), 0, LayoutParams.WRAP_CONTENT
                    , take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(10, 10, 10, 0));
            applyViewToLayout(xiAngJieView.getId(), 0, LayoutParams.WRAP_CONTENT
                    , take.value(0, wordView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(10, 10, 10, 0));
        }

        /**
         * values must match the number of dict_label entries, or the fact boxes keep their old
         * text. The detail box shows only when xjText is non-empty.
         */
        public void update(String word, String xjText, List<String> values) {
            wordView.update(word, values);
            if (ShadowTxt.checkStringIsNull(xjText)) {
                goneView(xiAngJieView.getId());
            } else {
                visibleView(xiAngJieView.getId());
                xiAngJieView.update(word, xjText);
            }
        }

        public class WordListView extends ShadowLayout {
            private WordView wordView;
            private DictInfoView[] dictInfoViews;
            private DictLabelView[] dictLabelViews;

            /**
             * Builds one label and one value box per dict_label entry and places them in four rows
             * beside the large character: entry 0; entries 1 and 2; entries 3 and 4; and the last
             * entry spanning the full width. Six labels, as updateDict supplies, therefore place
             * every pair.
             */
            public WordListView(@NonNull Context context) {
                super(context);
                String[] labels = getResources().getStringArray(R.array.dict_label);
                wordView = new WordView(context);
                addView(wordView);
                applyViewToLayout(wordView.getId(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        take.value(0, 0, -1, -1), take.value(6, 3, 0, 0),
                        take.value(10, 20, 0, 0));
                int wordId = wordView.getId();
                if (labels != null && labels.length > 0) {
                    dictLabelViews = new DictLabelView[labels.length];
                    dictInfoViews = new DictInfoView[labels.length];
                    int[] labbIds = new int[labels.length];
                    int[] infoIds = new int[labels.length];
                    for (int i = 0; i < labels.length; i++) {
                        dictLabelViews[i] = new DictLabelView(context, labels[i]);
                        addView(dictLabelViews[i]);
                        dictInfoViews[i] = new DictInfoView(context);
                        addView(dictInfoViews[i]);
                        labbIds[i] = dictLabelViews[i].getId();
                        infoIds[i] = dictInfoViews[i].getId();
                    }

                    //第一行
                    int[] row1Ids = new int[2];
                    row1Ids[0] = labbIds[0];
                    row1Ids[1] = infoIds[0];
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, LayoutParams.WRAP_CONTENT,
                            wordId, 7, 0, 7, 0, 3, 0, -1,
                            0, 0, row1Ids);
                    int[] row2Ids = new int[4];
                    row2Ids[0] = labbIds[1];
                    row2Ids[1] = infoIds[1];
                    row2Ids[2] = labbIds[2];
                    row2Ids[3] = infoIds[2];
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, LayoutParams.WRAP_CONTENT,
                            wordId, 7, 0, 7, labbIds[0], 4, 5, -1,
                            0, 0, row2Ids);
                    int[] row3Ids = new int[4];
                    row3Ids[0] = labbIds[3];
                    row3Ids[1] = infoIds[3];
                    row3Ids[2] = labbIds[4];
                    row3Ids[3] = infoIds[4];
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, LayoutParams.WRAP_CONTENT,
                            wordId, 7, 0, 7, labbIds[1], 4, 5, -1,
                            0, 0, row3Ids);
                    int[] row4Ids = new int[2];
                    row4Ids[0] = labbIds[labels.length - 1];
                    row4Ids[1] = infoIds[labels.length - 1];
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, LayoutParams.WRAP_CONTENT,
                            0, 6, 0, 7, labbIds[3], 4, 5, -1,
                            0, 0, row4Ids);
                    // Labels at the start of a row, except the last one, get a margin, and every
                    // label wraps its text. Value boxes share the leftover width, with the first
                    // at weight 2 and the rest at weight 1.
                    for (int i = 0; i < labels.length; i++) {
                        if (i + 1 < labels.length) {
                            if (i == 0 || i == 1 || i == 3) {
                                setViewMargin(labbIds[i], 6, 10);
                            }
                        }
                        setViewWidth(labbIds[i], LayoutParams.WRAP_CONTENT);
                        setHorizontalViewWeight(infoIds[i], i == 0 ? 2 : 1);
                    }
                }
            }

            /**
             * Sets the character and then copies each value in order. The facts are skipped when
             * the count differs from the number of boxes.
             */
            public final void update(String word, List<String> values) {
                wordView.setText(word);
                if (dictInfoViews == null || values.size() != dictInfoViews.length) return;
                for (int i = 0; i < values.size(); i++) {
                    dictInfoViews[i].setText(values.get(i));
                }
            }

            public class WordView extends ShadowOldTextView {
                public WordView(Context context) {
                    super(context);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
                    setTextColor(ThemeColors.TEXT_COLOR);
                    setTypeface(Typeface.DEFAULT_BOLD);
                    setBackgroundResource(R.drawable.com_velroren_tools_word_bg);
                }
            }
        }

        /**
         * A box that toggles between a title and the full detail text. The title contains the
         * character and is set by update.
         */
        public class XiAngJieView extends ShadowTextView {
            private final ObjectAnimator objectAnimator;
            private String xj;
            private String title;

            public XiAngJieView(Context context) {
                super(context);
                xj = "";
                setPadding(10, 10, 10, 10);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                setGravity(Gravity.CENTER);
                setBackgroundResource(R.drawable.com_velroren_dict_xj_bg);
                setTextColor(Color.BLACK);
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX, 0.8f, 1.0f)
                        .init(ShadowObjectAnimator.scaleY, 0.8f, 1.0f)
                        .initHolder().bindObjectAnimator(this, 300);
                // Toggling happens only when the title holds "查阅". The box is disabled during the
                // switch, the animation runs, and the view flips between the centred title and the
                // left-aligned detail.
                setOnClickListener(v -> {
                    setEnabled(false);
                    if (title.indexOf("查阅") > -1) {
                        objectAnimator.start();
                        if (getText().equals(title)) {
                            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            setText(xj);
                        } else {
                            setGravity(Gravity.CENTER);
                            setText(title);
                        }
                    }
                    setEnabled(true);
                });
            }

            /**
             * The title and detail are replaced only when both the word and the text are
             * non-empty. Otherwise the previous ones stay.
             */
            public void update(String word, String text) {
                if (ShadowTxt.checkAllStringNotNull(word, text)) {
                    title = String.format(getContext().getString(R.string.dict_zi_xiang_jie_but_title), word);
                    setText(title);
                    xj = text;
                }
            }
        }

        public class DictInfoView extends ShadowOldTextView {
            public DictInfoView(Context context) {
                super(context);
                setPadding(15, 5, 5, 5);
                setBackgroundResource(R.drawable.com_velroren_dict_info_bg);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setTextColor(Color.BLACK);
            }
        }

        public class DictLabelView extends ShadowOldTextView {
            public DictLabelView(Context context, String name) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_dict_label_bg);
                setText(name);
                setPadding(5, 5, 5, 5);
                setTextColor(ThemeColors.LABEL_TEXT_COLOR);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }
    }

    /**
     * A row naming a group, with a "查看" link. The link opens the group's character grid under the
     * row.
     */
    public static class ListTableView extends ShadowLayout {
        private TableView tableView;
        private String key;
        private String dirs, typeName;
        private String id = "";

        public ListTableView(@NonNull Context context) {
            super(context);
            tableView = new TableView(context);
            // The tag on the link records which group id was last opened. A second tap for the
            // same id does nothing, and a different id adds another grid beneath the row.
            tableView.lookView.setOnClickListener(v -> {
                if (v == null) return;
                if (v.getTag() != null && v.getTag().equals(id)) return;
                v.setTag(id);
                ZiListView ziListView = new ZiListView(context, dirs, id);
                addView(ziListView);
                clearViewLayout(tableView.getId());
                applyViewToLayout(tableView.getId(), 0, LayoutParams.WRAP_CONTENT, take.value(0, 0, 0, -1)
                        , take.value(6, 3, 7, 0), take.zero());
                applyViewToLayout(ziListView.getId(), 0, LayoutParams.WRAP_CONTENT,
                        take.value(0, tableView.getId(), 0, 0), take.value(6, 4, 7, 4), take.value(5, 5, 5, 5));
            });
            addView(tableView);
            applyViewToLayout(tableView.getId(), 0, LayoutParams.WRAP_CONTENT
                    , take.parentIds(), take.sides(), take.zero());
        }

        /**
         * Stores the asset folder, the group id and its name for the next tap on the link. The
         * label shows the key followed by the name.
         */
        public void update(String dir, String id, String name, String key) {
            tableView.update(name, key);
            this.dirs = dir;
            this.typeName = name;
            this.id = id;
            this.key = key;
        }

        public class TableView extends ShadowNewLayout {
            private AllTextView labelView;
            private AllTextView lookView;

            public TableView(@NonNull Context context) {
                super(context);
                initRange(true, true, 5, 5, 5, 5);
                labelView = new AllTextView(context);
                labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                addView(labelView);
                addViewToLayout(labelView.getId(), 0, LayoutParams.WRAP_CONTENT, 3.0f);
                lookView = new AllTextView(context);
                lookView.setText("查看");
                lookView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                lookView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                addView(lookView);
                addViewToLayout(lookView.getId(), 0, LayoutParams.WRAP_CONTENT, 1.0f);
            }

            public void update(String key, String name) {
                labelView.setText(key + name);
            }
        }
    }

    /**
     * A grid of characters read from the asset file "<type>/<id>.txt". A failed read gives an
     * empty DictZiModel in place of the parsed one.
     */
    public static class ZiListView extends ShadowGridView {
        private final DictZiModel ziModel;
        private final String dirs;

        public ZiListView(Context context, String type, String id) {
            super(context);
            dirs = type;
            DictZiModel zmdl;
            try {
                InputStream stream = context.getAssets().open(type + "/" + id + ".txt");
                StringBuffer buffer = ShadowFile.readerFileToBuffer(stream);
                zmdl = PybGsonHelper.getInstance().formClass(buffer.toString(), DictZiModel.class);
            } catch (IOException e) {
                zmdl = new DictZiModel();
            }
            ziModel = zmdl;
            // There are at most three columns. Example: 2 entries give 2 columns and 7 entries
            // give 3.
            setNumColumns(ziModel.getResult().getList().size() < 3 ? ziModel.getResult().getList().size() : 3);
            setAdapter(new ZiAdapter(PybGsonHelper.getInstance().objToJson(ziModel)));
        }

        public class ZiAdapter extends BaseAdapter {

            public ZiAdapter(String zi) {

            }

            @Override
            public int getCount() {
                return ziModel != null && ziModel.getResult() != null && ziModel.getResult().getList() != null ? ziModel.getResult().getList().size() : 0;
            }

            @Override
            public DictZiModel.Result.List getItem(int position) {
                return ziModel != null && ziModel.getResult() != null && ziModel.getResult().getList() != null ? ziModel.getResult().getList().get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Reuses the given ZiView when there is one. In the "pinyin" folder each cell shows
             * the radical with a "部首:" label; in any other folder it shows the pinyin unlabelled.
             * The strokes are always followed by "画".
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ZiView view;
                if (convertView == null) {
                    view = new ZiView(parent.getContext());
                } else {
                    view = (ZiView) convertView;
                }
                view.update(ziModel.getResult().getList().get(position).getZi(),
                        dirs.equals("pinyin") ? "部首:" : "",
                        dirs.equals("pinyin") ? ziModel.getResult().getList().get(position).getBushou()
                                : ziModel.getResult().getList().get(position).getPinyin(),
                        "画",
                        ziModel.getResult().getList().get(position).getBihua()
                );
                return view;
            }

            /**
             * A grid cell: the large character, with two small lines under it. The key line takes
             * the spare width and the strokes line wraps its text.
             */
            public class ZiView extends ShadowLayout {
                private AllTextView zView, keyView, bhView;

                public ZiView(@NonNull Context context) {
                    super(context);
                    zView = new AllTextView(context);
                    zView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    zView.setGravity(Gravity.CENTER);
                    zView.setTextColor(ThemeColors.TEXT_COLOR);
                    addView(zView);
                    int key_color = ThemeColors.MAIN_COLOR;
                    keyView = new AllTextView(context);
                    keyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    keyView.setTextColor(key_color);
                    addView(keyView);
                    bhView = new AllTextView(context);
                    bhView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    bhView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    bhView.setTextColor(key_color);
                    addView(bhView);
                    applyViewToLayout(zView.getId(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(5, 5, 5, 0));
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, LayoutParams.WRAP_CONTENT,
                            0, 6, 0, 7, zView.getId(), 4, 5, 0,
                            4, 5, keyView.getId(), bhView.getId());
                    setHorizontalViewWeight(keyView.getId(), 1);
                    setViewWidth(bhView.getId(), LayoutParams.WRAP_CONTENT);
                }

                @SuppressLint("SetTextI18n")
                public void update(String zi, String keyLabel, String key, String strokeUnit, String strokes) {
                    zView.setText(zi);
                    keyView.setText(keyLabel + key);
                    bhView.setText(strokes + strokeUnit);
                }
            }
        }
    }

    /**
     * Runs a synonym query for a word picked from the local list. The list is hidden and the
     * results shown before the command is queued. Nothing happens without memberDoAction.
     */
    private void gotoCJfy(String word) {
        if (memberDoAction != null) {
            jfyWordsList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Command command = new Command("do-query-jfy-dict");
            command.putMap("key", word);
            memberDoAction.putDoCommand(command);
            threadPool.submitRunnable(doCheckLogin);
        }
    }

    /**
     * Same as gotoCJfy for idioms, sending "do-query-cy-dict" with the picked word.
     */
    private void gotoCy(String word) {
        if (memberDoAction != null) {
            cyWordsList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Command command = new Command("do-query-cy-dict");
            command.putMap("key", word);
            memberDoAction.putDoCommand(command);
            threadPool.submitRunnable(doCheckLogin);
        }
    }

    public class AllOrderHeaderHolder extends RecyclerView.ViewHolder {

        private OrderListHeaderView headerView;

        public AllOrderHeaderHolder(@NonNull OrderListHeaderView itemView) {
            super(itemView);
            headerView = itemView;
        }
    }

    public class AllOrderHolder extends RecyclerView.ViewHolder {
        private MyOrder myOrder;

        public AllOrderHolder(@NonNull MyOrder itemView) {
            super(itemView);
            myOrder = itemView;
        }

    }

    /**
     * The first row of the order list. It shows all_order_header_tips filled with the order count.
     */
    public static class OrderListHeaderView extends ShadowNewLayout {
        private AllTextView headerTextView;

        public OrderListHeaderView(@NonNull Context context) {
            super(context);
            headerTextView = new AllTextView(context);
            headerTextView.setBackgroundResource(R.drawable.com_velroren_order_all_header_bg);
            headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            headerTextView.setTextColor(ThemeColors.MAIN_COLOR);
            headerTextView.setGravity(Gravity.CENTER);
            addView(headerTextView);
            initRange(false, false, 5, 5, 5, 5);
            addViewToLayout(headerTextView.getId(), 0, LayoutParams.WRAP_CONTENT);
        }

        public void updateHeaderText(int count) {
            headerTextView.setText(String.format(getContext().getString(R.string.all_order_header_tips), count));
        }

    }

    /**
     * One order card with five label and value lines chained vertically: product name, price,
     * date, order number and pay type.
     */
    public class MyOrder extends ShadowLayout {
        private OrderView pinNameView;
        private OrderView priceView;
        private OrderView dateView;
        private OrderView stateView;
        private OrderView payTypeView;
        private final String[] payNames;
        private final String format;

        public MyOrder(@NonNull Context context) {
            super(context);
            payNames = getResources().getStringArray(R.array.pay_names);
            format = getString(R.string.date_format_of_datetime);
            setBackgroundResource(R.drawable.com_velroren_order_list_bg);
            pinNameView = new OrderView(context, getString(R.string.order_all_label_name), new float[]{2.0f, 6.0f});
            addView(pinNameView);
            priceView = new OrderView(context, getString(R.string.order_all_label_price), new float[]{2.0f, 6.0f});
            addView(priceView);
            dateView = new OrderView(context, getString(R.string.order_all_label_date), new float[]{2.0f, 6.0f});
            addView(dateView);
            stateView = new OrderView(context, getString(R.string.order_all_label_num), new float[]{2.0f, 6.0f});
            addView(stateView);
            payTypeView = new OrderView(context, getString(R.string.order_all_label_pay_type), new float[]{2.0f, 6.0f});
            addView(payTypeView);
            int[] ids = new int[5];
            ids[0] = pinNameView.getId();
            ids[1] = priceView.getId();
            ids[2] = dateView.getId();
            ids[3] = stateView.getId();
            ids[4] = payTypeView.getId();
            createAllViewsToLayoutOfVerticalChainAtStartAndEndOfWH(0, LayoutParams.WRAP_CONTENT,
                    0, 3, 0, 4, 0, 6, 5, 0, 7, 5,
                    ids);
        }

        /**
         * The date string is parsed as a long and formatted with the date_format_of_datetime
         * pattern. The pay type is read from the fourth character of the order number: "w" shows
         * the first pay name and "z" the second. Example: an order number whose index-3 character
         * is "z" shows payNames[1]. Any other character leaves the line unchanged.
         */
        public final void update(String name, String price, String date, String state) {
            if (pinNameView != null) {
                pinNameView.update(name);
            }
            if (priceView != null) {
                priceView.update(price);
            }
            if (dateView != null) {
                String dateString = take.takeDayFormat(Long.parseLong(date), format);
                dateView.update(dateString);
            }
            if (stateView != null) {
                stateView.update(state);
            }
            if (payTypeView != null && take.checkAllStringNotNull(state)) {
                String key_pay = state.substring(3, 4);
                switch (key_pay) {
                    case "w":
                        payTypeView.update(payNames[0]);
                        break;
                    case "z":
                        payTypeView.update(payNames[1]);
                        break;
                }
            }
        }

        /**
         * One label and value line. With weights {2, 6} the label cell takes a quarter of the
         * width and is right-aligned, and the value cell takes the rest, left-aligned.
         */
        public class OrderView extends ShadowLinearLayout {
            private TipsView[] tipsViews;

            public OrderView(Context context, String label, @NonNull float[] weights) {
                super(context);
                setOrientation(HORIZONTAL);
                tipsViews = new TipsView[weights.length];
                for (int i = 0; i < tipsViews.length; i++) {
                    tipsViews[i] = new TipsView(context, i == 0 ? label : "",
                            i % 2 == 0 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams layoutParams = takeWarpLayout();
                    layoutParams.width = 0;
                    layoutParams.weight = weights[i];
                    addView(tipsViews[i], layoutParams);
                }
            }

            /**
             * Only the second cell is written. The label cell keeps its text.
             */
            public final void update(String value) {
                if (tipsViews != null) {
                    tipsViews[1].setText(value);
                }
            }

            public class TipsView extends ShadowOldTextView {
                public TipsView(Context context, String label, int gravity) {
                    super(context);
                    setText(label);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    setGravity(gravity);
                }
            }
        }
    }

    /**
     * Orders with one header row in front. Position 0 holds a null placeholder that is drawn by
     * OrderListHeaderView, and every other position is a real order.
     */
    public class AllOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AllOrderArrayResultBean.Order> orders;
        private final int ORDER_HEADER = 1;
        private final int ORDER_LIST = 2;

        public AllOrderAdapter() {
            orders = new ArrayList<>();
            orders.add(null);
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? ORDER_HEADER : ORDER_LIST;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                AllOrderHeaderHolder headerHolder = (AllOrderHeaderHolder) holder;
                // The header counts the list minus its placeholder. Example: three orders make
                // four items and the header shows 3.
                headerHolder.headerView.updateHeaderText(orders.size() - 1);
            } else {
                AllOrderArrayResultBean.Order order = orders.get(position);
                AllOrderHolder orderHolder = (AllOrderHolder) holder;
                orderHolder.myOrder
                        .update(order.getBody(), order.getFee(), order.getTime(), order.getOrder());
                // Order rows start at position 1, so the first real order gets background level 1.
                orderHolder.myOrder.getBackground().setLevel(position % 2);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == ORDER_HEADER) {
                OrderListHeaderView headerView = new OrderListHeaderView(parent.getContext());
                holder = new AllOrderHeaderHolder(headerView);
            } else {
                MyOrder myOrder = new MyOrder(parent.getContext());
                holder = new AllOrderHolder(myOrder);
            }
            return holder;
        }

        /**
         * Appends at the end, so orders keep the order they arrive in, after the header row.
         */
        public void update(AllOrderArrayResultBean.Order value) {
            orders.add(value);
            notifyDataSetChanged();
        }
    }

    /**
     * A synonym result card: a bold title with the word, then one block for near words and one for
     * opposite words.
     */
    public class JfyListView extends ShadowNewLayout {
        private AllTextView wordLabel;
        private NBWordList nWordList;
        private NBWordList bWordList;
        private final String wordText = "词语【%1$s】的查询结果:";

        public JfyListView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_cy_dict_list_bg);
            initRange(false, false, 5, 5, 5, 5);
            wordLabel = new AllTextView(context);
            wordLabel.setBackgroundResource(R.drawable.com_velroren_nbw_word_bg);
            wordLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            wordLabel.setPadding(5, 5, 5, 5);
            wordLabel.setTypeface(Typeface.DEFAULT_BOLD);
            wordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            addView(wordLabel);
            addViewToLayout(wordLabel.getId(), 0, LayoutParams.WRAP_CONTENT);
            nWordList = new NBWordList(context);
            addView(nWordList);
            addViewToLayout(nWordList.getId(), 0, LayoutParams.WRAP_CONTENT);
            bWordList = new NBWordList(context);
            addView(bWordList);
            addViewToLayout(bWordList.getId(), 0, LayoutParams.WRAP_CONTENT);
        }

        public void update(@NonNull Words words) {
            wordLabel.setText(String.format(wordText, words.getWord()));
            nWordList.update(words, 0);
            bWordList.update(words, 1);
        }

        /**
         * A block that rebuilds its children on each update: a title label, then either a
         * not-found message or one entry per word. Entries are chained downward with 5-unit
         * margins from dms.
         */
        public class NBWordList extends ShadowLayout {
            private final List<wordListView> wordListViews;
            private AllTextView label;
            private final String jyc;
            private final String fyc;
            private final Context context;
            private int layMargin;

            public NBWordList(@NonNull Context context) {
                super(context);
                this.context = context;
                layMargin = dms.takeAllValueToPx(5);
                wordListViews = new ArrayList<>();
                jyc = getString(R.string.tools_label_9);
                fyc = getString(R.string.tools_ccy_label_10);
            }

            /**
             * The label is created once and added again after each removeAllViews. It is pinned to
             * the top and both sides of the block.
             */
            private void addLabel() {
                if (label == null) {
                    label = new AllTextView(context);
                    label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    label.setPadding(5, 5, 5, 5);
                    label.setTypeface(Typeface.DEFAULT_BOLD);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.setMargins(layMargin, layMargin, layMargin, 0);
                addView(label, layoutParams);
            }

            /**
             * The not-found message sits under the label and closes the block at the bottom. what
             * 0 names near words and any other value opposite words.
             */
            private void addNoWord(int what) {
                AllTextView noView = new AllTextView(context);
                noView.setGravity(Gravity.CENTER);
                noView.setBackgroundResource(R.drawable.com_velroren_no_word_bg);
                noView.setPadding(5, 5, 5, 5);
                noView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                noView.setText("未找到相关的" + (what == 0 ? jyc : fyc));
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToBottom = label.getId();
                layoutParams.setMargins(layMargin, layMargin, layMargin, layMargin);
                addView(noView, layoutParams);
            }

            /**
             * Each word gets a three-line entry with its number, its pinyin merged with bracket
             * and comma arguments, and its meanings merged one per line. It is only queued here;
             * showWords places it.
             */
            private void addWord(@NonNull Words.Jin jin, int index) {
                wordListView listView = new wordListView(context);
                listView.update(index, jin.getWord(),
                        ShadowTxt.merge("[", "]", ",", jin.getPy()),
                        ShadowTxt.merge("", "", "\n", jin.getSy()));
                wordListViews.add(listView);
            }

            private void addWord(@NonNull Words.Fan fan, int index) {
                wordListView listView = new wordListView(context);
                listView.update(index, fan.getWord(),
                        ShadowTxt.merge("[", "]", ",", fan.getPy()),
                        ShadowTxt.merge("", "", "\n", fan.getSy()));
                wordListViews.add(listView);
            }

            /**
             * Each entry is tied under the previous one, or under the label for the first. Only
             * the last entry is tied to the bottom of the block, which gives the block its wrapped
             * height.
             */
            private void showWords() {
                View wordView = null;
                ConstraintLayout.LayoutParams layoutParams = null;
                int size = wordListViews.size();
                for (int i = 0; i < size; i++) {
                    layoutParams = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToBottom = (wordView == null ? label : wordView).getId();
                    if ((i + 1) == size) {
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    }
                    layoutParams.setMargins(layMargin, layMargin, layMargin, layMargin);
                    wordView = wordListViews.get(i);
                    addView(wordView, layoutParams);
                }
            }

            /**
             * jy_or_fy 0 builds near words and any other value opposite words. Numbering starts at
             * 1. Example: two near words show as entries 1 and 2. A missing or empty list shows
             * the not-found message.
             */
            private void update(@NonNull Words words, int jy_or_fy) {
                removeAllViews();
                wordListViews.clear();
                addLabel();
                int index = 0;
                if (jy_or_fy == 0) {
                    label.setText(words.getWord() + jyc);
                    if (words.getJin() == null || words.getJin().size() == 0) {
                        addNoWord(0);
                    } else {
                        for (Words.Jin jin : words.getJin()) {
                            index++;
                            addWord(jin, index);
                        }
                    }
                } else {
                    label.setText(words.getWord() + fyc);
                    if (words.getFan() == null || words.getFan().size() == 0) {
                        addNoWord(1);
                    } else {
                        for (Words.Fan fan : words.getFan()) {
                            index++;
                            addWord(fan, index);
                        }
                    }
                }
                showWords();
            }

            /**
             * One numbered entry with three text lines for the word, its pinyin and its meaning.
             */
            public class wordListView extends ShadowNewLayout {
                private final word ciWord;
                private final word pyWord;
                private final word syWord;
                private static final String ciString = "词%1$d:%2$s";
                private static final String pyString = "拼音:%1$s";
                private static final String syString = "释义:%1$s";

                public wordListView(@NonNull Context context) {
                    super(context);
                    initRange(false, false, 5, 5, 5, 5);
                    ciWord = new word(context);
                    ciWord.setTypeface(Typeface.DEFAULT_BOLD);
                    addView(ciWord);
                    addViewToLayout(ciWord.getId(), 0, LayoutParams.WRAP_CONTENT);
                    pyWord = new word(context);
                    addView(pyWord);
                    addViewToLayout(pyWord.getId(), 0, LayoutParams.WRAP_CONTENT);
                    syWord = new word(context);
                    addView(syWord);
                    addViewToLayout(syWord.getId(), 0, LayoutParams.WRAP_CONTENT);
                }

                private void update(int index, String ci, String py, String sy) {
                    ciWord.setText(String.format(ciString, index, ci));
                    pyWord.setText(String.format(pyString, py));
                    syWord.setText(String.format(syString, sy));
                }

                public class word extends AllTextView {
                    public word(Context context) {
                        super(context);
                        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            }
        }
    }

    public static class JfyDictHolder extends RecyclerView.ViewHolder {
        public JfyListView jfyListView;

        public JfyDictHolder(@NonNull JfyListView jfyListView) {
            super(jfyListView);
            this.jfyListView = jfyListView;
        }
    }

    /**
     * Lists synonym results, newest first. Each new result is also cached as JSON under its word
     * with type 3.
     */
    public class JfyDictAdapter extends RecyclerView.Adapter<JfyDictHolder> {
        private List<Words> jfyModels;

        public JfyDictAdapter() {
            jfyModels = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return jfyModels.size();
        }

        public void update(Words word) {
            jfyModels.add(0, word);
            updateDict(word.getWord(), PybGsonHelper.getInstance().objToJson(word), 3);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull JfyDictHolder holder, int position) {
            holder.jfyListView.update(jfyModels.get(position));
            // Uses (position + 1) % 2, so the top card gets level 1, the reverse of the parity
            // used by the other lists.
            holder.jfyListView.getBackground().setLevel((position + 1) % 2);
        }

        @NonNull
        @Override
        public JfyDictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            JfyListView listView = new JfyListView(parent.getContext());
            return new JfyDictHolder(listView);
        }

    }

    /**
     * Lists character results, newest first. The rows are drawn by the static updateDict below.
     */
    public class DictAdapter extends RecyclerView.Adapter<DictHolder> {
        private List<ToolsZdModel> dicts;

        public DictAdapter() {
            dicts = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return dicts.size();
        }

        public final void updateDictJson(String result) {
            // The encoded body is cached under the character with type 1 before the check. A
            // result that fails checkResultOfNoXj is still cached but is not listed.
            String comResult = PybRsaHelper.getInstance().base64DecodeToString(result);
            ToolsZdModel model = ToolsZdModel.initZd(comResult);
            updateDict(model.getResult().getZi(), result, 1);
            if (model.checkResultOfNoXj()) {
                dicts.add(0, model);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull DictHolder holder, int position) {
            updateDict(dicts.get(position), (DictListView) holder.itemView);
        }

        @NonNull
        @Override
        public DictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DictListView view = new DictListView(parent.getContext());
            return new DictHolder(view);
        }

    }

    public static class DictHolder extends RecyclerView.ViewHolder {
        public DictListView dictListView;

        public DictHolder(@NonNull DictListView itemView) {
            super(itemView);
            dictListView = itemView;
        }

    }

    /**
     * Turns a character result into the six values the card needs, in label order: pinyin,
     * radical, strokes, wubi, a polyphone flag and the cleaned explanation. It also builds the
     * detail text for the expandable box.
     */
    private static void updateDict(ToolsZdModel model, DictListView listView) {
        if (model == null || !model.checkResultOfNoXj()) return;
        String word = model.getResult().getZi();
        List<String> infos = new ArrayList<>();
        infos.add(model.getResult().getPinyin());
        infos.add(model.getResult().getBushou());
        infos.add(model.getResult().getBihua());
        // An empty wubi code shows "无" instead of a blank box.
        infos.add(take.checkAllStringNotNull(model.getResult().getWubi()) ? model.getResult().getWubi() : "无");
        // The polyphone flag uses the readings of the first character only: exactly one reading
        // gives "no", and any other count gives "yes".
        infos.add(PybHanYuPinYinHelper.takeReadings(model.getResult().getZi().toCharArray()[0]).length == 1 ? no : yes);
        String ji;
        StringBuffer jiBuffer = new StringBuffer();
        // Explanation lines are dropped when they start with a newline, carry the stroke count,
        // radical or stroke-order labels, or are blank. The others are joined one per line, with a
        // break after each "。".
        for (String ji1 : model.getResult().getJijie()) {
            ji = ji1;
            if (ji.indexOf("\n") == 0 || ji.indexOf("笔画数：") > -1 || ji.indexOf("部首：") > -1 || ji.indexOf("笔顺编号：") > -1 || ji.trim().length() <= 0)
                continue;
            if (jiBuffer.length() > 0) {
                jiBuffer.append("\n");
            }
            jiBuffer.append(ji.replace("。", "。\n"));
        }
        infos.add(jiBuffer.toString());
        StringBuffer xjBuffer = new StringBuffer();
        String xj;
        // Detail lines are reshaped by their content. Every kind breaks after semicolons of either
        // width and puts "英文" before each "〖". A line with "(" gets no more. A line with "——" is
        // also framed with newlines. Any other line also breaks after "。".
        if (model.getResult().getXiangjie() != null && model.getResult().getXiangjie().size() > 0) {
            for (int i = 0; i < model.getResult().getXiangjie().size(); i++) {
                xj = model.getResult().getXiangjie().get(i);
                if (xjBuffer.length() > 0) {
                    xjBuffer.append("\n");
                }
                if (xj.indexOf("(") > -1) {
                    xjBuffer.append(xj.replace(";", ";\n").replace("；", ";\n")
                            .replace("〖", "\n英文〖").replace("】", "】词"));
                } else if (xj.indexOf("——") > -1) {
                    xjBuffer.append("\n" + xj.replace(";", ";\n").replace("；", ";\n")
                            .replace("〖", "\n英文〖").replace("】", "】词") + "\n");
                } else {
                    xjBuffer.append(xj.replace(";", ";\n").replace("；", ";\n")
                            .replace("〖", "\n英文〖").replace("】", "】词")
                            .replace("。", "。\n"));
                }
            }
        }
        listView.update(word, xjBuffer.toString(), infos);
    }

    /**
     * The idiom name header: a pinyin box, a bold name label over its top edge, and an 80 by 80
     * audio button held in from the edge by an offset taken from takeAllOffset(20).
     */
    public class CyNameListView extends ShadowLayout {
        private final InfoView infoView;
        private final Audio audioBut;
        private final NextLabelView nextLabelView;
        private int isAudio;
        private String word;

        public CyNameListView(Context context) {
            super(context);
            setPadding(5, 20, 5, 10);
            setBackgroundColor(ThemeColors.LIST_BG_COLOR);
            infoView = new InfoView(context);
            addView(infoView);
            nextLabelView = new NextLabelView(context);
            addView(nextLabelView);
            audioBut = new Audio(context);
            applyViewToLayout(infoView.getId(), 0, LayoutParams.WRAP_CONTENT,
                    take.parentIds(), take.sides(), take.value(10, 20, 10, 5));
            applyViewToLayout(nextLabelView.getId(),
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    take.value(0, 0, -1, -1), take.value(6, 3, 0, 0), take.value(40, -24, 0, 0));
            int wha = takeAllOffset(20);
            addLayView(audioBut, 80, 80, -1, 0, 0, 0,
                    new Rect(0, 0, wha, 0));
        }

        public void update(List<String> infos) {
            infoView.update(infos);
        }

        public void updateJFY(List<String> infos) {
            infoView.updateAtLine(infos);
        }

        public String getWord() {
            return word;
        }

        /**
         * Setting a new word clears the audio flag. The flag is set to 1 again only after an audio
         * address is found.
         */
        public void setWord(String word) {
            this.word = word;
            setIsAudio(0);
        }

        public int getIsAudio() {
            return isAudio;
        }

        public void setIsAudio(int is) {
            this.isAudio = is;
        }


        /**
         * The audio button, drawn from a raw resource with a 400 ms scale animation from 0.6 to
         * 1.0 that is started on each click.
         */
        public class Audio extends ShadowView {
            private ObjectAnimator animator;

            public Audio(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_cy_audio);
                animator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX, 0.6f, 1.0f)
                        .init(ShadowObjectAnimator.scaleY, 0.6f, 1.0f)
                        .initHolder().bindObjectAnimator(this, 400);
            }
        }

        public class InfoView extends ShadowOldTextView {
            public InfoView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_tools_box_text_list);
                setTextColor(Color.BLACK);
                setPadding(15, 64, 15, 10);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

            /**
             * Lines are joined with newlines and "<br>" marks are stripped. A null or empty list
             * shows the no-data tip.
             */
            public void update(List<String> infos) {
                if (infos == null || infos.size() == 0) {
                    setText(R.string.com_velroren_cy_jfy_dict_no_data_tips);
                } else {
                    setText(ShadowTxt.merge("", "", "\n", infos)
                            .replace("<br>", ""));
                }
            }

            public void updateAtLine(List<String> infos) {
                if (infos == null || infos.size() == 0) {
                    setText(R.string.com_velroren_cy_jfy_dict_no_data_tips);
                } else {
                    setText(ShadowTxt.merge("", "", ",", infos));
                }
            }
        }

        public class NextLabelView extends ShadowOldTextView {
            public NextLabelView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_tools_label_bg);
                setTextColor(ThemeColors.TEXT_COLOR);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setTypeface(Typeface.DEFAULT_BOLD);

            }
        }
    }

    /**
     * A labelled info section used six times by the idiom card. It has the same label-over-box
     * placement as the name header, without the audio button.
     */
    public class ListView extends ShadowLayout {
        private final InfoView infoView;
        private final NextLabelView nextLabelView;

        public ListView(Context context) {
            super(context);
            setPadding(5, 20, 5, 10);
            setBackgroundColor(ThemeColors.LIST_BG_COLOR);
            infoView = new InfoView(context);
            addView(infoView);
            nextLabelView = new NextLabelView(context);
            addView(nextLabelView);
            applyViewToLayout(infoView.getId(), 0, LayoutParams.WRAP_CONTENT,
                    take.parentIds(), take.sides(), take.value(10, 20, 10, 5));
            applyViewToLayout(nextLabelView.getId(),
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    take.value(0, 0, -1, -1), take.value(6, 3, 0, 0), take.value(40, -24, 0, 0));
        }

        public void update(List<String> infos) {
            infoView.update(infos);
        }

        public void updateJFY(List<String> infos) {
            infoView.updateAtLine(infos);
        }

        public class InfoView extends ShadowOldTextView {
            public InfoView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_tools_box_text_list);
                setTextColor(Color.BLACK);
                setPadding(15, 64, 15, 10);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

            public void update(List<String> infos) {
                if (infos == null || infos.size() == 0) {
                    setText(R.string.com_velroren_cy_jfy_dict_no_data_tips);
                } else {
                    setText(ShadowTxt.merge("", "", "\n", infos)
                            .replace("<br>", ""));
                }
            }

            /**
             * The comma-joined form of update. A null or empty list shows the same no-data tip.
             */
            public void updateAtLine(List<String> infos) {
                if (infos == null || infos.size() == 0) {
                    setText(R.string.com_velroren_cy_jfy_dict_no_data_tips);
                } else {
                    setText(ShadowTxt.merge("", "", ",", infos));
                }
            }
        }

        public class NextLabelView extends ShadowOldTextView {
            public NextLabelView(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_tools_label_bg);
                setTextColor(ThemeColors.TEXT_COLOR);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setTypeface(Typeface.DEFAULT_BOLD);

            }
        }

    }

    /**
     * The idiom words that match the filter text, read from the local word table by DataWord.
     */
    public class CyWordsAdapter extends BaseAdapter {
        private List<Json> wordsList = new ArrayList<>();

        /**
         * The list is replaced, not merged, so each filter shows only its own matches.
         */
        private void update(Context context, String words) {
            wordsList = new DataWord(context).initKey(words).queryWords();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return wordsList.size();
        }

        @Override
        @Nullable
        @Contract(pure = true)
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are built with their data. Reused rows are refilled through update, and
            // each row's background level follows its position parity.
            WordView itemView;
            if (convertView == null) {
                itemView = new WordView(parent.getContext(), wordsList.get(position));
            } else {
                itemView = (WordView) convertView;
                itemView.update(wordsList.get(position));
            }
            itemView.getBackground().setLevel(position % 2);
            return itemView;
        }

        @Override
        public Json getItem(int position) {
            return wordsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class WordView extends ShadowLayout {
            private AllTextView word, spell, content;
            private String noVipTips;
            private boolean isVip;

            /**
             * The VIP state is read once when the row is built. A recycled row keeps that state
             * until a new row is made. Non-VIP users see the joined tip in the accent colour
             * instead of the word's content.
             */
            public WordView(@NonNull Context context, @NonNull Json words) {
                super(context);
                isVip = PybUserInfoHelper.getInstance(context).checkVip();
                noVipTips = getVipTips("非", "V", "I", "P", "用", "户", "不", "可", "直", "接", "查", "看", "释", "义");
                setBackgroundResource(R.drawable.com_velroren_word_list_bg);
                word = new AllTextView(context);
                word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                int textColor = ThemeColors.TEXT_COLOR;
                word.setTextColor(textColor);
                word.setText(words.takStr("word"));
                addView(word);
                spell = new AllTextView(context);
                spell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                spell.setTextColor(textColor);
                spell.setText(words.takStr("spell"));
                addView(spell);
                content = new AllTextView(context);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                content.setTextColor(isVip ? textColor : ThemeColors.ACCENT_COLOR);
                content.setText(isVip ? words.takStr("content") : noVipTips);
                addView(content);
                applyViewToLayout(content.getId(), 0, LayoutParams.WRAP_CONTENT
                        , take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.value(0, 0, 0, 5));
                createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWHToWeights(0, LayoutParams.WRAP_CONTENT
                        , 0, 6, 0, 7
                        , 0, 3, 5, content.getId(), 3, 5
                        , new float[]{1, 2}, word.getId(), spell.getId());

            }

            @Contract(pure = true)
            private String getVipTips(@NonNull String... tips) {
                String result = "";
                int count = tips.length;
                for (int i = 0; i < count; i++) {
                    result += tips[i];
                }
                return result;
            }

            private void update(@NonNull Json words) {
                word.setText(words.takStr("word"));
                spell.setText(words.takStr("spell"));
                content.setTextColor(isVip ? ThemeColors.TEXT_COLOR : ThemeColors.ACCENT_COLOR);
                if (isVip) {
                    content.setText(words.takStr("content"));
                } else {
                    content.setText(noVipTips);
                }

            }
        }

    }

    /**
     * The idiom word list with a text header at position 0. Item clicks therefore subtract one to
     * reach the adapter entry. Blocking descendant focus keeps row taps reaching the list's
     * item-click listener.
     */
    public class CyWordsList extends ShadowListView {
        private AllTextView textView;
        private WordsModel wordsModel;

        public CyWordsList(Context context) {
            super(context);
            wordsModel = new WordsModel();
            setDividerHeight(10);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            textView = new AllTextView(context);
            textView.setBackgroundColor(ThemeColors.HEADER_BG_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setPadding(5, 5, 5, 5);
            addHeaderView(textView);
        }
    }

    /**
     * The same structure as CyWordsList for the near/opposite word tool, with its own
     * JfyWordsModel driving the filter.
     */
    public class JFYWordsList extends ShadowListView {
        private AllTextView header;
        private JfyWordsModel model;

        public JFYWordsList(Context context) {
            super(context);
            model = new JfyWordsModel();
            setDividerHeight(10);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            header = new AllTextView(context);
            header.setBackgroundColor(ThemeColors.HEADER_BG_COLOR);
            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            header.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            header.setPadding(5, 5, 5, 5);
            addHeaderView(header);
        }
    }

    /**
     * Local matches for the synonym filter. Each row shows only the word.
     */
    public class JFYWordsAdapter extends BaseAdapter {
        private List<Json> wordsList = new ArrayList<>();

        private void update(Context context, String word) {
            wordsList = new DataWord(context).initKey(word).queryJfyWords();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return wordsList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JfyView jfyView;
            if (convertView == null) {
                jfyView = new JfyView(parent.getContext());
            } else {
                jfyView = (JfyView) convertView;
            }
            jfyView.update(getItem(position));
            jfyView.getBackground().setLevel(position % 2);
            return jfyView;
        }

        @Override
        public Json getItem(int position) {
            return wordsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class JfyView extends AllTextView {

            public JfyView(Context context) {
                super(context);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setPadding(5, 5, 5, 5);
                setTextColor(ThemeColors.TEXT_COLOR);
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                setBackgroundResource(R.drawable.com_velroren_word_list_bg);
            }

            private void update(@NonNull Json jfyWords) {
                setText(jfyWords.takStr("word"));
            }

        }

    }

    /**
     * A local web page for the radical and pinyin indexes. Its script can send a character back
     * into the dictionary header.
     */
    public class BsPyView extends AllWebView {
        @SuppressLint("SetJavaScriptEnabled")
        public BsPyView(@NonNull Context context) {
            super(context);
            // The bridge is exposed to page script under the name "goto". Calls through it arrive
            // off the main thread, as the WebView does for all JavascriptInterface methods.
            addJavascriptInterface(new JavaScriptCats(), "goto");
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDefaultTextEncodingName("UTF-8");
            getSettings().setBuiltInZoomControls(false);
            getSettings().setSupportZoom(false);
            getSettings().setDisplayZoomControls(false);
            // Consuming long clicks stops the text-selection and context actions of the web view.
            setOnLongClickListener(v -> true);
        }


        public class JavaScriptCats {
            @JavascriptInterface
            public void showDict(String key) {
                if (ShadowTxt.checkStringIsNull(key)) return;
                toolsViewModel.setPostHeaderViewValue(key);
            }
        }

    }

    /**
     * Forwards the check-name result to this screen's caller. Only data whose REQUEST_CODE is 5555
     * together with result code 888 sets this activity's result to 888 with REQUEST_CODE 5555. Any
     * other reply is ignored.
     */
    private void onResultAtHelper() {
        resultHelper.registerAtActivity(result -> {
            if (result == null) return;
            Intent data = result.getData();
            if (data == null) return;
            int req_code = data.getIntExtra(ShadowIntent.REQUEST_CODE, 0);
            int res_code = result.getResultCode();
            if (req_code == 5555 && res_code == 888) {//实名认证
                setResult(888, new ShadowIntent().getIntent().putExtra(ShadowIntent.REQUEST_CODE, 5555));
            }
        });
    }

    /**
     * Caches a result off the main thread, keyed by text plus type (1 character, 2 idiom, 3
     * near/opposite word, as the callers pass). A key already stored for that type is not written
     * again. Example: querying the same idiom twice writes it only once.
     */
    private void updateDict(String key, String json, int type) {
        threadPool.submitRunnable(() -> {
            DataCacheTable table = new DataCacheTable(context);
            if (!table.findKey(key, String.valueOf(type))) {
                table.addDict(key, json, type);
            }
        });
    }

    /**
     * Stores one character's comma-joined readings in the local pinyin table, on the thread pool
     * so the input observer is not slowed.
     */
    private void updatePyLocalData(String key, String pys) {
        threadPool.submitRunnable(() -> new DataPinYinTable(context).insertPinYin(key, pys));
    }
}
