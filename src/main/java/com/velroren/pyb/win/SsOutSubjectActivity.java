/*
 * Lets the user pick a question type and a page count in two spinners. It then generates that many
 * items with PybSumHelper on a worker thread and renders them to a PDF through PybImageHelper. The
 * PDF can then be shared with ShareHelper or sent to PrintLauncher. Every step reports back by
 * posting a message code to myHandler, whose callback runs on the main looper, appends a status
 * line to showText and enables or disables the three buttons. Share and print are enabled only
 * after a run posts TO_PDF_OK; pdfFilePath, taskThread and subBuffer are shared between the click
 * actions and the worker.
 */
package com.velroren.pyb.win;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.zensavan.fsk.call.PrintCallback;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsLineBoxLay;
import com.zensavan.fsk.met.AnimatorBuilder;
import com.zensavan.fsk.met.PrintLauncher;
import com.zensavan.fsk.view.FsButton;
import com.zensavan.fsk.view.FsCheckBox;
import com.zensavan.fsk.view.FsSpinner;
import com.zensavan.fsk.view.FsText;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.databinding.ActivitySsoutsubjectBinding;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybSubjectBean;
import com.velroren.pyb.alert.ShareHelper;
import com.zensavan.fsk.met.AppPath;
import com.zensavan.fsk.met.FsGet;
import com.velroren.pyb.tools.PybSumHelper;
import com.velroren.pyb.model.SubFileInfo;
import com.velroren.pyb.view.LineLay;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zensavan.fsk.call.FsAnimatorCall;
import com.velroren.pyb.call.ThemeColors;

public class SsOutSubjectActivity extends ShadowAppCompatActivity implements ThemeColors, UnifiedBannerADListener {
    private ActivitySsoutsubjectBinding binding;
    /**
     * The form built in SubMainView; onCreate adds it to the binding root at child index 1, and
     * the handler and click actions reach its buttons, spinners and showText directly.
     */
    private SubMainView subMainView;

    /**
     * Message codes for myHandler. They all sit at 257 or above, so they never collide with the
     * raw print states 1 to 7 that PrintCallback.onState forwards as message.what; any code
     * matched by no case falls to the default branch.
     */
    private final static int START_OUT_SUBJECT = 257;
    private final static int END_OUT_SUBJECT = 258;
    private final static int START_TO_PDF = 259;
    private final static int TO_PDF_OK = 260;
    private final static int TO_PDF_ERROR = 261;
    private final static int TO_WECHAT_OK = 262;
    private final static int TO_WECHAT_ERROR = 263;
    private final static int CANCEL_WECHAT = 264;
    private final static int PRINT_OK = 265;
    private final static int PRINT_START = 272;
    private final static int PRINT_FINISH = 273;
    private final static int PRINT_ERROR = 274;
    private final static int PRINT_CANCEL = 275;
    /**
     * Collects each generated item followed by a newline; it is reset before each run, both in the
     * click action and again at the start of the worker.
     */
    private StringBuffer subBuffer;
    /**
     * Runs its callback on the main looper, so the worker thread and the print callbacks can post
     * status codes while every UI change they cause happens on the UI thread.
     */
    private Handler myHandler;
    /**
     * Digits of print states 2 and 6 already shown in the current print round, for example "2"
     * after the first state 2 and "26" once state 6 has also appeared; cleared when a round ends.
     */
    private String old;

    /**
     * Kept so onDestroy can release the banner.
     */
    private UnifiedBannerView bannerView;


    /**
     * The banner callbacks are left empty; the ad row is filled once by loadAD in onCreate, and
     * nothing here reacts to loading, failure or clicks.
     */
    @Override
    public void onADReceive()
    {

    }

    @Override
    public void onADExposure()
    {

    }

    @Override
    public void onADClosed()
    {

    }

    @Override
    public void onADClicked()
    {

    }

    @Override
    public void onADLeftApplication()
    {

    }

    @Override
    public void onNoAD(AdError adError)
    {
    }

    /**
     * Constraint-based form holding the two spinners, a tips line, the generate button, the share
     * and print buttons, the ad row and a status text. The generate button is enabled only while
     * both spinners are past position 0. Share and print start disabled and are enabled by the
     * handler once a PDF exists.
     */
    public class SubMainView extends FsConsBoxLay
    {
        /**
         * Both spinners use position 0 as the unselected state, and every check in this class
         * tests against it.
         */
        private final SubSpinner subSpinner, countSpinner;
        private final SubText tips;
        private final SubBut outBut, daoQuBut, printBut;
        private final LineLay adsLay;
        private final SubText showText;
        /**
         * The string arrays behind the two spinners, read from resources; position 0 of each is
         * treated as the prompt row.
         */
        private final String[] subTypes, subCounts;

        @SuppressLint("ResourceType")
        public SubMainView(Context context)
        {
            super(context);
            subSpinner = new SubSpinner(context);
            countSpinner = new SubSpinner(context);
            tips = new SubText(context);
            tips.setTextColor(TIPS_TEXT_COLOR);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tips.setGravity(Gravity.CENTER);
            outBut = new SubBut(context);
            outBut.setBackgroundResource(R.drawable.com_velroren_out_subs_buts_bgs);
            outBut.setEnabled(false);
            outBut.setText(R.string.com_velroren_ss_subject_out_but_title);
            daoQuBut = new SubBut(context);
            daoQuBut.setEnabled(false);
            daoQuBut.setBackgroundResource(R.drawable.com_velroren_out_subs_buts_bgs);
            daoQuBut.setText(R.string.com_velroren_ss_subject_to_wechat_but_title);
            printBut = new SubBut(context);
            printBut.setEnabled(false);
            printBut.setBackgroundResource(R.drawable.com_velroren_out_subs_buts_bgs);
            printBut.setText(R.string.com_velroren_ss_subject_to_print_but_title);
            adsLay = new LineLay(context);
            adsLay.setGravity(Gravity.CENTER);
            showText = new SubText(context);
            showText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            dms.init(context);
            // a is the side margin and b the vertical gap, both obtained from dms.getWidthOfValue
            // for 50 and 30 after dms.init.
            int a = dms.getWidthOfValue(50), b = dms.getWidthOfValue(30);
            // Width 0 with start and end constraints lets each view stretch between the side
            // margins while its height wraps its content; each atTop refers to the view above it
            // by its negated id, stacking the form top to bottom.
            new SubLay(0, -2).atStart(0, a).atTop(0, b).atEnd(0, a).ofViewToRoot(subSpinner, this);
            new SubLay(0, -2).atStart(0, a).atTop(-subSpinner.getId(), b).atEnd(0, a).ofViewToRoot(countSpinner, this);
            new SubLay(0, -2).atStart(0, a).atTop(-countSpinner.getId(), b).atEnd(0, a).ofViewToRoot(tips, this);
            new SubLay(-2, -2).atStart(0, 0).atTop(-tips.getId(), b).atEnd(0, 0).ofViewToRoot(outBut, this);
            // The share and print buttons form a packed horizontal chain below the generate
            // button: the share button's end refers to the print button, and the print button's
            // start refers back to it.
            new SubLay(-2, -2).atHorizontalChainOfPacked().atStart(0, 30).atTop(-outBut.getId(), b).atEnd(-printBut.getId(), 30).ofViewToRoot(daoQuBut, this);
            new SubLay(-2, -2).atStart(-daoQuBut.getId(), 30).atTop(-outBut.getId(), 30).atEnd(0, 30).ofViewToRoot(printBut, this);
            new SubLay(0, -2).atStart(0, 30).atTop(-daoQuBut.getId(), 30).atEnd(0, 30).ofViewToRoot(adsLay, this);
            // The status text gets no explicit size and is held at both sides, under the ad row
            // and at the parent bottom, so it takes the space that remains.
            new SubLay().atStart(0, a).atTop(-adsLay.getId(), 30).atEnd(0, a).atBottom(0, b).ofViewToRoot(showText, this);

            // A subTypes position also indexes takeBean and the spacing tables: position n
            // generates with PybSumHelper type n - 1.
            subTypes = getResources().getStringArray(R.array.sun_list_name);
            // Initial selection 0 keeps the generate button disabled until a real type is picked.
            subSpinner.initSpinner("题型", new SubAdapter(getContext(), subTypes), 0, new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // getSelectedItemId equals the position because SubAdapter.getItemId returns
                    // it, so both checks mean "past the prompt row"; when the button becomes
                    // enabled, the status text is cleared for the new choice.
                    outBut.setEnabled(position > 0 && countSpinner.getSelectedItemId() > 0);
                    if (outBut.isEnabled()) {
                        String name = subTypes[position];
                        showText.setText("");
                    }
                    // Refreshes the per-page and total counts after every type change.
                    showTips();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
            // The page-count position is used directly as the number of pages, so position 2 asks
            // for two pages.
            subCounts = getResources().getStringArray(R.array.sun_sub_counts);
            countSpinner.initSpinner("页数", new SubAdapter(getContext(), subCounts), 0, new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Mirrors the type listener, so the button state depends on both spinners
                    // whichever one changed last.
                    outBut.setEnabled(position > 0 && subSpinner.getSelectedItemId() > 0);
                    if (outBut.isEnabled()) {
                        String name = subTypes[position];
                        showText.setText("");
                    }
                    showTips();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }

        /**
         * Builds the tips line from two format strings: the per-page count from getPageSubCount
         * and, once a page count is chosen, the pages and total passed through the second format.
         * For example, type position 4 gives 63 per page, and page position 2 gives the arguments
         * 2 and 126.
         */
        private void showTips()
        {
            int subTypeIndex = subSpinner.getSelectedItemPosition();
            // With no type chosen there is nothing to count, so the tips line is blanked.
            if (subTypeIndex == 0) {
                tips.setText("");
                return;
            }
            String perPageFormat = getString(R.string.com_velroren_out_subs_tips_1);
            String pagesFormat = getString(R.string.com_velroren_out_subs_tips_2);
            int a = getPageSubCount(subTypeIndex);
            int b = countSpinner.getSelectedItemPosition();
            if (b > 0) {
                tips.setText(String.format(perPageFormat, a, String.format(pagesFormat, b, a * b)));
            } else {
                // Without a page count, the second placeholder is filled with an empty string, so
                // only the per-page part has content.
                tips.setText(String.format(perPageFormat, a, ""));
            }
        }

        /**
         * Fixed-list adapter over the resource strings; it never notifies observers, so the list
         * is not expected to change after construction.
         */
        public class SubAdapter implements SpinnerAdapter
        {
            private final Context context;
            private List<String> subs;

            /**
             * Arrays.asList gives a fixed-size list backed by the given array.
             */
            public SubAdapter(Context context, String... subs)
            {
                this.context = context;
                this.subs = Arrays.asList(subs);
            }


            /**
             * Inflates a fresh row on every call and ignores convertView, so rows are not
             * recycled; the text view with id tid receives c. Inflating with a null root means no
             * parent supplies layout parameters for the row's root.
             */
            @NonNull
            private View takeView(View convertView,
                                  @LayoutRes int id,
                                  @IdRes int tid,
                                  String c)
            {
                View view = LayoutInflater.from(context).inflate(id, null);
                TextView t = view.findViewById(tid);
                t.setText(c);
                return view;
            }


            @Override
            public void registerDataSetObserver(DataSetObserver observer)
            {


            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer)
            {


            }

            @Override
            public int getCount()
            {
                // Guards against null, giving an empty spinner.
                return subs != null ? subs.size() : 0;
            }

            @Override
            public Object getItem(int position)
            {
                return subs != null ? subs.get(position) : null;
            }

            @Override
            public long getItemId(int position)
            {
                // The position doubles as the id, which is what the listeners' getSelectedItemId()
                // > 0 checks rely on.
                return position;
            }

            @Override
            public boolean hasStableIds()
            {
                return false;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The closed spinner shows the item in R.layout.getview, while getDropDownView
                // uses R.layout.getgroupview for the open list.
                return takeView(
                        convertView,
                        R.layout.getview,
                        R.id.sub_view,
                        getItem(position).toString());
            }

            @Override
            public int getItemViewType(int position)
            {
                return 1;
            }

            @Override
            public int getViewTypeCount()
            {
                return 1;
            }

            /**
             * Reports non-empty whatever the list size.
             */
            @Override
            public boolean isEmpty()
            {
                return false;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                convertView = takeView(convertView,
                        R.layout.getgroupview,
                        R.id.sub_type_view,
                        getItem(position).toString());
                return convertView;
            }
        }
    }

    /**
     * Press animation used for all three buttons, built from atScaleXY(0.8f, 1).
     */
    public class SubAnimator extends AnimatorBuilder
    {
        public SubAnimator()
        {
            atScaleXY(0.8f, 1).initHolderArray();
        }

    }

    public class SubCheck extends FsCheckBox
    {
        public SubCheck(Context context)
        {
            super(context);
        }
    }

    public class SubBut extends FsButton
    {
        public SubBut(Context context)
        {
            super(context);
        }
    }

    public class SubSpinner extends FsSpinner
    {
        public SubSpinner(Context context)
        {
            super(context);
        }
    }

    public class SubText extends FsText
    {
        public SubText(Context context)
        {
            super(context);
        }
    }

    public class SubLay extends FsConsLay
    {
        public SubLay()
        {
            super();
        }

        public SubLay(int w, int h)
        {
            super(w, h);
        }
    }


    /**
     * Sets window colours, the toolbar and the form, loads the banner and builds the status
     * handler. It then wires each button to an animation whose callbacks do the actual work.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(NAVIGATION_BAR_COLOR);
        binding = ActivitySsoutsubjectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The form is built with the application context rather than the activity.
        subMainView = new SubMainView(getApplicationContext());
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.sun);
        toolbar.setNavigationIcon(R.mipmap.back);
        getSupportActionBar().setTitle(R.string.com_velroren_pyb_out_subject_title);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Index 1 places the form after the root's first child, which onStart measures to push the
        // form below it.
        binding.getRoot().addView(subMainView, 1, new CoordinatorLayout.LayoutParams(-1, -1));

        old = "";
        // The banner goes into the form's ad row and starts loading immediately.
        bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        subMainView.adsLay.addView(bannerView, FsLineBoxLay.getLay());
        bannerView.loadAD();

        // Both branches register the same message mapping on the main looper. From Android Q
        // onward the handler comes from Handler.createAsync, whose messages are asynchronous and
        // not held back by synchronization barriers; earlier versions use an ordinary Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each message sets at most one status text in fString; button changes happen per
            // case, and the text is appended at the end.
            myHandler = Handler.createAsync(getMainLooper(), message -> {
                boolean handled = false;
                String fString = "";
                switch (message.what) {
                    case START_OUT_SUBJECT:
                        fString = "开始出题";
                        break;
                    case END_OUT_SUBJECT:
                        fString = "出题结束";
                        break;
                    case START_TO_PDF:
                        fString = "开始导出";
                        break;
                    // A finished PDF unlocks generation again, along with sharing and printing.
                    case TO_PDF_OK:
                        subMainView.outBut.setEnabled(true);
                        subMainView.daoQuBut.setEnabled(true);
                        subMainView.printBut.setEnabled(true);
                        fString = "导出PDF成功";
                        break;
                    // After a failed export there is no file, so share and print are disabled
                    // while generating again is allowed.
                    case TO_PDF_ERROR:
                        subMainView.outBut.setEnabled(true);
                        subMainView.daoQuBut.setEnabled(false);
                        subMainView.printBut.setEnabled(false);
                        fString = "导出PDF失败";
                        break;
                    // Each share outcome gives the share button back.
                    case TO_WECHAT_OK:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信成功";
                        break;
                    case TO_WECHAT_ERROR:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信失败";
                        break;
                    case CANCEL_WECHAT:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信已被用户取消";
                        break;
                    // Each preview or print outcome re-enables the print button, which its click
                    // animation disabled.
                    case PRINT_START:
                        subMainView.printBut.setEnabled(true);
                        fString = "预览开始";
                        break;
                    case PRINT_FINISH:
                        subMainView.printBut.setEnabled(true);
                        fString = "正在后台打印";
                        break;
                    case PRINT_OK:
                        subMainView.printBut.setEnabled(true);
                        fString = "预览成功";
                        break;
                    // Cancel and error close the round, so `old` is cleared and states 2 and 6 are
                    // shown again next time.
                    case PRINT_CANCEL:
                        subMainView.printBut.setEnabled(true);
                        old = "";
                        fString = "预览被取消";
                        break;
                    case PRINT_ERROR:
                        subMainView.printBut.setEnabled(true);
                        old = "";
                        fString = "预览因故障失败";
                        break;
                    default:
                        //打印状态1-7，状态2和6在一轮打印中只提示一次
                        String[] pstrs = {
                                "正在准备打印",
                                "已准备就绪待打印",
                                "打印机正在工作请稍候",
                                "打印任务被取消需重新开启打印作务",
                                "打印失败需打印请重开打印任务",
                                "正在打印请稍候",
                                "恭喜您打印成功"};
                        // Raw print state from PrintCallback.onState; its decimal text is what
                        // `old` records.
                        String s = String.valueOf(message.what);
                        // Codes outside 1 to 7 give no text, which also covers unexpected codes
                        // that match no case.
                        if (message.what < 1 || message.what >= 8) {

                        } else {
                            // States 2 and 6 are shown only the first time in a round: state 2
                            // with old "" appends "2" and shows its line, while a second state 2
                            // finds "2" in old and stays silent.
                            if (message.what != 6 && message.what != 2) {
                                fString = pstrs[message.what - 1];
                            } else {
                                if (old.indexOf(s) == -1) {
                                    old += String.valueOf(message.what);
                                    fString = pstrs[message.what - 1];
                                }
                            }
                        }
                        // State 7, 4 or 5 ends a round. Clearing `old` lets states 2 and 6 be shown
                        // again in the next round. A print error or cancel also clears it.
                        if (message.what == 7 || message.what == 4 || message.what == 5) {
                            old = "";
                        }
                        break;
                }
                // Lines are appended, never replaced, so showText keeps a running log of each
                // step; only text accepted by ShadowTxt.checkStringNotNull is written, followed by
                // an ellipsis and a newline.
                if (ShadowTxt.checkStringNotNull(fString)) {
                    subMainView.showText.append(fString);
                    subMainView.showText.append("...\n");
                }
                // Returning false lets the message continue to the Handler's own handleMessage,
                // which neither handler here overrides.
                return handled;
            });
        } else {
            // The same mapping as the branch above, for versions before Q.
            myHandler = new Handler(getMainLooper(), message -> {
                boolean handled = false;
                String fString = "";
                switch (message.what) {
                    case START_OUT_SUBJECT:
                        fString = "开始出题";
                        break;
                    case END_OUT_SUBJECT:
                        fString = "出题结束";
                        break;
                    case START_TO_PDF:
                        fString = "开始导出";
                        break;
                    case TO_PDF_OK:
                        subMainView.outBut.setEnabled(true);
                        subMainView.daoQuBut.setEnabled(true);
                        subMainView.printBut.setEnabled(true);
                        fString = "导出PDF成功";
                        break;
                    case TO_PDF_ERROR:
                        subMainView.outBut.setEnabled(true);
                        subMainView.daoQuBut.setEnabled(false);
                        subMainView.printBut.setEnabled(false);
                        fString = "导出PDF失败";
                        break;
                    case TO_WECHAT_OK:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信成功";
                        break;
                    case TO_WECHAT_ERROR:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信失败";
                        break;
                    case CANCEL_WECHAT:
                        subMainView.daoQuBut.setEnabled(true);
                        fString = "发送到微信已被用户取消";
                        break;
                    case PRINT_START:
                        subMainView.printBut.setEnabled(true);
                        fString = "预览开始";
                        break;
                    case PRINT_FINISH:
                        subMainView.printBut.setEnabled(true);
                        fString = "正在后台打印";
                        break;
                    case PRINT_OK:
                        subMainView.printBut.setEnabled(true);
                        fString = "预览成功";
                        break;
                    case PRINT_CANCEL:
                        subMainView.printBut.setEnabled(true);
                        old = "";
                        fString = "预览被取消";
                        break;
                    case PRINT_ERROR:
                        subMainView.printBut.setEnabled(true);
                        old = "";
                        fString = "预览因故障失败";
                        break;
                    default:
                        //打印状态1-7，状态2和6在一轮打印中只提示一次
                        String[] pstrs = {
                                "正在准备打印",
                                "已准备就绪待打印",
                                "打印机正在工作请稍候",
                                "打印任务被取消需重新开启打印任务",
                                "打印失败需打印请重开打印任务",
                                "正在打印请稍候",
                                "恭喜您打印成功"};
                        String s = String.valueOf(message.what);
                        // The same filter and once-per-round rule as the Q branch above.
                        if (message.what < 1 || message.what >= 8) {

                        } else {
                            if (message.what != 6 && message.what != 2) {
                                fString = pstrs[message.what - 1];
                            } else {
                                if (old.indexOf(s) == -1) {
                                    old += String.valueOf(message.what);
                                    fString = pstrs[message.what - 1];
                                }
                            }
                        }
                        if (message.what == 7 || message.what == 4 || message.what == 5) {
                            old = "";
                        }
                        break;
                }
                if (ShadowTxt.checkStringNotNull(fString)) {
                    subMainView.showText.append(fString);
                    subMainView.showText.append("...\n");
                }
                return handled;
            });
        }

        // FsAnimatorCall receives two actions for the generate button: one disables the button,
        // and the other validates the spinners and starts the worker.
        ObjectAnimator outAnim = new SubAnimator().toAnimator(subMainView.outBut, 300);
        outAnim.addListener(new FsAnimatorCall(() -> {
            subMainView.outBut.setEnabled(false);
        }, () -> {
            // A click during a run that is still in progress does nothing; the button comes back
            // when that run posts TO_PDF_OK or TO_PDF_ERROR.
            if (taskThread != null && taskThread.isAlive()) {
                return;
            }
            // Repeats the spinner checks and writes a hint into the status text instead of
            // generating.
            if (subMainView.subSpinner.getSelectedItemPosition() == 0) {
                subMainView.showText.setText("请选择出题类型");
                return;
            }
            if (subMainView.countSpinner.getSelectedItemPosition() == 0) {
                subMainView.showText.setText("请选择出题页数，A4打印纸");
                return;
            }
            // The previous PDF is deleted and forgotten before the new run, so share and print
            // find no file until the new one is written.
            if (pdfFilePath != null) {
                pdfFilePath.del();
                pdfFilePath = null;
            }
            subBuffer = new StringBuffer();
            // Generation and PDF rendering run on this worker; it reads the spinner positions and
            // reports back only through myHandler.
            taskThread = new Thread(takeAllSubjectToPdf);
            taskThread.start();
        }));
        // Clicks only start the animation; the work happens in its callbacks.
        subMainView.outBut.setOnClickListener(v -> outAnim.start());

        // With a PDF, the share action hands the file's path parts and its bytes, read with
        // FsGet.fileToBytes, to ShareHelper.postFile under the share title and description
        // strings; without one, it writes a hint.
        ObjectAnimator daoQubutAnim = new SubAnimator().toAnimator(subMainView.daoQuBut, 300);
        daoQubutAnim.addListener(new FsAnimatorCall(() -> {
            subMainView.daoQuBut.setEnabled(false);
        }, () -> {
            if (pdfFilePath != null) {
                Bitmap bitmap = PybImageHelper.getInstance(getApplicationContext()).takeBitmapOfRawId(R.raw.logo);
                ShareHelper.postFile(
                        SsOutSubjectActivity.this, getString(R.string.com_velroren_pyb_ks_print_share_title), getString(R.string.com_velroren_pyb_ks_print_share_des),
                        new AppPath(pdfFilePath.getFilePath(),
                        pdfFilePath.getFileName(), pdfFilePath.getFileAllPath()),
                        FsGet.fileToBytes(pdfFilePath.getFile()));
            } else {
                subMainView.showText.setText("请先点击【开始出题】按钮进行\n" +
                        "智能出题并生成pdf文件后再执行导出或打印操作");
            }
            // The share button is re-enabled here in both cases.
            subMainView.daoQuBut.setEnabled(true);
        }));
        subMainView.daoQuBut.setOnClickListener(v -> daoQubutAnim.start());

        // Sends the PDF's absolute path to PrintLauncher and forwards every callback to myHandler,
        // where each outcome re-enables the print button and logs a line.
        ObjectAnimator printbutAnim = new SubAnimator().toAnimator(subMainView.printBut, 300);
        printbutAnim.addListener(new FsAnimatorCall(() -> {
            subMainView.printBut.setEnabled(false);
        }, () -> {
            // Without a PDF nothing re-enables the print button here; a later TO_PDF_OK does.
            if (pdfFilePath != null) {
                PrintLauncher.print(this, "拼音宝-口算作业-打印", pdfFilePath.getFile().getAbsolutePath(), new PrintCallback()
                {
                    @Override
                    public void onState(int state)
                    {
                        // Raw states 1 to 7 are posted as the message code itself and handled by
                        // the handler's default branch.
                        myHandler.sendEmptyMessage(state);
                    }

                    @Override
                    public void onStart(String result)
                    {
                        myHandler.sendEmptyMessage(PRINT_START);
                    }

                    @Override
                    public void onOk(String result)
                    {
                        myHandler.sendEmptyMessage(PRINT_OK);
                    }

                    @Override
                    public void onFinish(String result)
                    {
                        myHandler.sendEmptyMessage(PRINT_FINISH);
                    }

                    @Override
                    public void onError(String result)
                    {
                        myHandler.sendEmptyMessage(PRINT_ERROR);
                    }

                    @Override
                    public void onCancel(String result)
                    {
                        myHandler.sendEmptyMessage(PRINT_CANCEL);
                    }
                });
            }
        }));
        subMainView.printBut.setOnClickListener(v -> printbutAnim.start());

    }

    /**
     * The current PDF: written by daoQuPdf on the worker thread, read by the share and print
     * actions, and deleted on the next generation run or in onDestroy.
     */
    private SubFileInfo pdfFilePath;
    /**
     * The last worker started by the generate action; a new run is not started while isAlive
     * reports it still running.
     */
    private Thread taskThread;

    /**
     * Deletes the generated PDF and releases the banner when the activity goes away.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (pdfFilePath != null) {
            pdfFilePath.del();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * After 100 ms, the visible bottom of the root's first child becomes the form's top margin, so
     * the form begins below it; fresh MATCH_PARENT parameters replace those given in onCreate.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // The delay lets layout run first, so the visible rect of the first child has a size when
        // it is read.
        binding.getRoot().postDelayed(() -> {
            Rect rect = new Rect();
            binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
            ViewGroup.MarginLayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, -1);
            layoutParams.topMargin = rect.bottom;
            subMainView.setLayoutParams(layoutParams);
        }, 100);
    }

    /**
     * Only calls through; nothing is paused when the activity stops.
     */
    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Maps a subject-type position of sun_list_name (entry 0 is the prompt, never passed here) to
     * PybSumHelper's type position - 1. Exceptions from the generator are swallowed and give null;
     * the caller retries on null.
     */
    private PybSubjectBean takeBean(int subIndex)
    {
        // bean stays null if outSubject or the PybSubjectBean constructor throws; cases 0 to 8
        // spell out the same n - 1 rule that the default applies to higher positions.
        PybSubjectBean bean = null;
        try {
            switch (subIndex) {
                case 0:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(-1));
                    break;
                case 1:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(0));
                    break;
                case 2:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(1));
                    break;
                case 3:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(2));
                    break;
                case 4:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(3));
                    break;
                case 5:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(4));
                    break;
                case 6:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(5));
                    break;
                case 7:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(6));
                    break;
                case 8:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(7));
                    break;
                default:
                    bean = new PybSubjectBean(PybSumHelper.outSubject(subIndex - 1));
                    break;
            }
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Worker body: picks a spacing and a per-page count from the type, generates page count times
     * per-page items, then renders them with daoQuPdf. For example, type position 4 gives
     * spaceSize 3 and 63 per page, and page position 2 gives 126 items.
     */
    private Runnable takeAllSubjectToPdf = () -> {
        myHandler.sendEmptyMessage(START_OUT_SUBJECT);
        int subIndex = subMainView.subSpinner.getSelectedItemPosition();
        List<String> subs = new ArrayList<>();
        subBuffer = new StringBuffer();
        // spaceSize is 4 for positions 0 to 3, 3 for positions 4 and 5, and 2 for all later
        // positions; getPageSubCount repeats this table, so the tips and the generated count
        // agree.
        int spaceSize = 2;
        switch (subIndex) {
            case 0:
            case 1:
                spaceSize = 4;
                break;
            case 2:
            case 3:
                spaceSize = 4;
                break;
            case 4:
            case 5:
                spaceSize = 3;
                break;
            default:
                spaceSize = 2;
                break;
        }
        int countIndex = subMainView.countSpinner.getSelectedItemPosition();
        // Indexed by spaceSize - 2: spaceSize 2 gives 40 items per page, 3 gives 63 and 4 gives
        // 84.
        int[] subCounts = {40, 63, 84};
        int subCount = countIndex * subCounts[spaceSize - 2];
        // The counter advances only when takeBean returns a bean, so failed attempts are retried
        // until subCount items exist.
        for (int s = 0; s < subCount; ) {
            PybSubjectBean bean = takeBean(subIndex);
            if (bean != null) {
                String tsub = bean.getSubject();
                subBuffer.append(tsub);
                subBuffer.append("\n");
                subs.add(tsub);
                s++;
            }
        }
        myHandler.sendEmptyMessage(END_OUT_SUBJECT);
        // Passes the page count, the per-page count and the chosen type's label as titleString.
        daoQuPdf(subs, spaceSize, countIndex, subCounts[spaceSize - 2], subMainView.subSpinner.getSelectedItem().toString());
    };

    /**
     * Renders the items into a PDF on the calling worker thread, together with the pyb_pdf_logo
     * bitmap. It then posts TO_PDF_OK or TO_PDF_ERROR depending on whether allSubjectsToPdf
     * returned a file.
     */
    private void daoQuPdf(@NonNull List<String> subs,
                          int spaceSize,
                          int pageSize,
                          int symCountPerPage,
                          String titleString)
    {
        myHandler.sendEmptyMessage(START_TO_PDF);
        Bitmap bitmap = PybImageHelper.getInstance(getApplicationContext()).takeBitmapOfRawId(R.raw.pyb_pdf_logo);
        pdfFilePath = PybImageHelper.getInstance(getApplicationContext()).allSubjectsToPdf(
                subs,
                spaceSize,
                pageSize,
                symCountPerPage,
                bitmap,
                titleString);
        if (pdfFilePath != null) {
            myHandler.sendEmptyMessage(TO_PDF_OK);
        } else {
            myHandler.sendEmptyMessage(TO_PDF_ERROR);
        }

    }

    /**
     * Per-page item count for a type position, using the same spacing table as
     * takeAllSubjectToPdf: position 0 gives 84, position 5 gives 63, and position 6 or higher
     * gives 40.
     */
    private int getPageSubCount(int subIndex)
    {
        int spaceSize = 2;
        switch (subIndex) {
            case 0:
            case 1:
                spaceSize = 4;
                break;
            case 2:
            case 3:
                spaceSize = 4;
                break;
            case 4:
            case 5:
                spaceSize = 3;
                break;
            default:
                spaceSize = 2;
                break;
        }
        int[] subCounts = {40, 63, 84};
        return subCounts[spaceSize - 2];
    }
}
