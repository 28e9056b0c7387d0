/*
 * Runs a timed arithmetic drill in which the "sun" intent extra picks both the question generator
 * and the title. A ShuMainView header holds the question, answer, countdown and score, and its
 * sumModel LiveData are all merged into the activity ViewModel's main MediatorLiveData. String
 * events on the check source drive the flow: "start" begins the one-second meter and generates the
 * first question on the thread pool, "new" prefills a buffered question and "next" promotes it.
 * Checking an answer stops the per-question countdown and updates the ok/error tallies, while
 * records from the sum-bean source are listed newest first. The toolbar shares a screenshot, and
 * the back key offers to export the list as a shared PDF.
 */
package com.velroren.pyb.win;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowNetWorkCallback;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.databinding.ActivitySuanshuBinding;
import com.velroren.pyb.gson.AnswerRecord;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybSubjectBean;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.alert.ShareHelper;
import com.zensavan.fsk.met.AppPath;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.tools.PybSumHelper;
import com.velroren.pyb.model.SumMainModel;
import com.velroren.pyb.view.AllImageView;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.ShuMainView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.velroren.pyb.call.ThemeColors;

public class SuAnShuActivity extends AllActivity {

    /**
     * View binding for the activity layout; its root is used as the screenshot source, the popup
     * anchor and the poster for delayed export.
     */
    private ActivitySuanshuBinding binding;
    private ShuMainView shuMainView;
    private StaggeredGridLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private SumAdapter sumAdapter;
    private String myTitle;
    /**
     * Index read from the "sun" extra; it selects the generator in takeSubject and takeNextSubject
     * and the title row tag + 1.
     */
    private int tag;
    private SumMainModel sumMainModel;
    /**
     * Seconds shown as elapsed time; each "time" event adds one and nothing resets it.
     */
    private int time;
    private int count;
    /**
     * Number of answers checked with result 1.
     */
    private int ok;
    /**
     * Number of answers checked with result 0 or -1, so timeouts are counted as errors.
     */
    private int error;
    /**
     * Per-question countdown in seconds, reset to 90 for each new current question and decremented
     * by the timer task.
     */
    private int outTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.SUM_NAVIGATION_BAR_COLOR);
        binding = ActivitySuanshuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tag = getIntent().getIntExtra("sun", 0);
        // Title rows are offset by one, so tag 0 reads row 1; the array needs at least tag + 2
        // entries or this throws.
        myTitle = getResources().getStringArray(R.array.sun_list_name)[tag + 1];

        Toolbar toolbar = binding.toolbar;

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(view -> finish());
        //分享图片
        toolbar.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.action_shape) {

                Context context = getApplicationContext();
                // Captures the root view using the display size and the fixed values 1024 and
                // 1920, then compresses the result before writing it out.
                Bitmap bitmap = PybImageHelper.getInstance(context)
                        .screenshotAppImages(binding.getRoot(), dms.getWidth(), dms.getHeight(),
                                1024, 1920);
                //压缩
                bitmap = PybImageHelper.getInstance(context).takeYaSuoImage(bitmap, 10);
                String alertText[] = getResources().getStringArray(R.array.com_sum_shape_titles);
                String shapeFooter = getString(R.string.shape_description);
                take.takeChannelName(context, "PYB_CHANNEL");
                File shapeFile = PybImageHelper.getInstance(context).takeShapeImage(bitmap);
                // If no share file could be written, the click does nothing.
                if (shapeFile != null) {
                    try {
                        String filePath, fileName;
                        // From API 24 on, a plain file path cannot be handed to another app, so a
                        // FileProvider content URI is built and read access is granted to one
                        // fixed external package; older versions use the absolute path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri wxUri = FileProvider.getUriForFile(getApplicationContext(), "com.velroren.pyb.fileProvider", shapeFile);
                            getApplicationContext().grantUriPermission("com.tencent.mm", wxUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            filePath = wxUri.toString();
                            fileName = shapeFile.getName();
                        } else {
                            Uri.fromFile(shapeFile);
                            fileName = shapeFile.getName();
                            filePath = shapeFile.getAbsolutePath();
                        }
                        // The popup receives only the first share title and the description text,
                        // anchored on the root view.
                        new PybSharePop(SuAnShuActivity.this).showShareAlert(binding.getRoot(), new Json().addStr("title", alertText[0]).addStr("des", shapeFooter));

                    } catch (Exception e) {
                        // Any failure while building the URI or showing the popup is printed and
                        // swallowed, so the menu click cannot crash the activity.
                        e.printStackTrace();
                    }
                }
            }
            // Returns false, so the click is not reported as consumed.
            return false;
        });
        toolbar.setLogo(R.mipmap.sun);
        getSupportActionBar().setTitle(myTitle);
        shuMainView = new ShuMainView(getApplicationContext());
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT

                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserted at index 1, so the header sits right after the app bar's first child and
        // stretches to full width.
        binding.appBar.addView(shuMainView, 1, layoutParams);
        sumAdapter = new SumAdapter();
        recyclerView = binding.sumRecycle.recyclerPrimary;
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
        // A staggered grid with a single vertical span lays the records out as a plain one-column
        // list.
        linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView
                .addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Every record gets a 10 px bottom gap and no other spacing.
                        outRect.set(0, 0, 0, 10);
                    }
                });
        recyclerView.setAdapter(sumAdapter);
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        // NewInstanceFactory builds SumMainModel through its no-argument constructor, scoped to
        // this activity.
        sumMainModel = new ViewModelProvider(this, factory).get(SumMainModel.class);


        // When an "ok", "out" or "error" sound reports the "stop" state, the question and answer
        // text are cleared and the image is refreshed; other sound names are ignored.
        sumMainModel.getMain().addSource(shuMainView.subjectView.playerHelper.playModel.getState(), state -> {

            if (state != null) {
                switch (state.getPlayName()) {
                    case "ok":
                    case "out":
                    case "error": {
                        if (state.getState() == "stop") {
                            shuMainView.subjectView.updateSubject("");
                            shuMainView.subjectView.updateAns("");
                            shuMainView.subjectView.updateImage();
                        }
                    }
                    break;
                }

            }


        });

        // Central dispatcher for the string commands posted by the header model; unknown strings
        // are ignored.
        sumMainModel.getMain().addSource(shuMainView.sumModel.getCheck(), s -> {

            switch (s) {
                case "new":
                    // Generates the following question off the UI thread and stores it in the
                    // buffer rather than showing it as current.
                    threadPool.executeRunnable(takeNextSubject);
                    break;
                case "next": {
                    // The buffered question becomes current; if nothing has been buffered yet,
                    // this command does nothing.
                    PybSubjectBean subjectBean = shuMainView.sumModel.getBfSubjectCall().getValue();
                    if (subjectBean != null) {
                        shuMainView.sumModel.setSubject(subjectBean);
                    }
                }
                break;
                case "start": {
                    // Starts a tick with no initial delay and a 1000 ms period; each tick posts
                    // "time", so after ticks at 0, 1000 and 2000 ms the label reads 用时3秒.
                    threadPool.exeScheduleAtFixedRate(meterTime, 0, 1000);
                    threadPool.executeRunnable(takeSubject);
                }
                break;
                case "time": {
                    time++;
                    shuMainView.scoringStartView
                            .scoringText
                            .setText(String.format("用时%1$d秒", time));
                }
                break;
                case "count": {
                    // The total comes from the adapter's row count, not from ok + error.
                    count = sumAdapter.getItemCount();
                    shuMainView.scoringStartView
                            .countText
                            .setText(String.format("共%1$d题,正:%2$d,错:%3$d", count, ok, error));
                }
                break;
                case "toWeChart":
                    toMyWeChart();
                    break;
            }


        });

        // Shows the buffered question as a preview below the current one.
        sumMainModel.getMain().addSource(shuMainView.sumModel.getBfSubjectCall(), subject -> {
            if (subject != null) {
                shuMainView.subjectView.updateDownSubject(subject.getQuestion());
            }
        });
        // Each new current question restarts the countdown: the task pushes 90, 89 … 0 once per
        // second and stops pushing once outTime drops below zero.
        sumMainModel.getMain().addSource(shuMainView.sumModel.getSubjectCell(), subject -> {

            if (subject != null) {
                // 每题90秒倒计时
                outTime = 90;

                ShadowTimerHelper.toTimeRunTime(() -> {
                    if (outTime >= 0) {
                        shuMainView.sumModel.setCountDown(outTime);
                    }
                    outTime--;
                }, 0, 1000);
                shuMainView.subjectView.updateSubject(subject.getQuestion());


            }

        });

        sumMainModel.getMain().addSource(shuMainView.sumModel.getCheckAns(), integer -> {

            // Stops the countdown first, so an answered question cannot still reach zero and post
            // a timeout.
            ShadowTimerHelper.clearTimer();
            switch (integer) {
                // Both -1 (timeout) and 0 (wrong) count as errors and show the full correct
                // equation, built as question text plus answer.
                case -1:
                case 0: {
                    error++;
                    PybSubjectBean subjectBean = shuMainView.sumModel.getSubjectCell().getValue();
                    if (subjectBean != null) {
                        shuMainView.subjectView.updateOkAns(subjectBean.getQuestion() + subjectBean.getAnswer());

                    }
                }
                break;
                case 1:
                    ok++;
                    break;
            }
            // Posting "count" routes back through the dispatcher, which refreshes the total and
            // score label.
            shuMainView.sumModel.setCount("count");
            shuMainView.subjectView.updateCheckAns(integer);

        });
        sumMainModel.getMain().addSource(shuMainView.sumModel.getCountDownCall(), seconds -> {

            shuMainView.subjectView.updateOutTime(String.valueOf(seconds.intValue()));
            // When the countdown reaches 0, the timeout text is submitted as the user's answer.
            if (seconds == 0) {
                shuMainView.sumModel.setAns("超时");
            }

        });

        sumMainModel.getMain().addSource(shuMainView.sumModel.getSumBeanCall(), sumBean -> {
            if (sumBean != null) {
                // Each record is prepended and numbered by the adapter.
                sumAdapter.update(sumBean);
            }
        });

        // A MediatorLiveData only listens to its sources while it has an active observer, so this
        // empty observer is what keeps every addSource callback above running.
        sumMainModel.getMain().observe(this, string -> {

        });

        new ShadowNetWorkCallback(this.getApplicationContext()).register();

    }

    public class SumListHeaderView extends ShadowNewLayout {


        public SumListHeaderView(@NonNull Context context) {
            super(context);

        }


    }


    /**
     * The menu inflated here is handled by the toolbar's item listener in onCreate; returning true
     * makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sum, menu);
        return true;
    }

    /**
     * Exports the answered list to a PDF with a logo, the title and the current elapsed-time text,
     * then shares the file; an empty list or a null PDF file means nothing happens.
     */
    private void toMyWeChart() {

        List<AnswerRecord> sumBeans = sumAdapter.getBeanList();

        if (sumBeans.size() > 0) {
            Bitmap logo = PybImageHelper.getInstance(getApplicationContext())
                    .takeBitmapOfRawId(R.raw.pyb_pdf_logo);
            File pdfFile = PybImageHelper.getInstance(getApplicationContext())
                    .saveSumListToPdf(sumBeans, logo, myTitle, shuMainView.scoringStartView.scoringText.getText().toString());
            if (pdfFile != null) {
                try {
                    String filePath, fileName;
                    // Same URI handling as the screenshot share: a FileProvider URI with granted
                    // read access from API 24 on, and a file path below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri wxUri = FileProvider.getUriForFile(getApplicationContext(), "com.velroren.pyb.fileProvider", pdfFile);
                        getApplicationContext().grantUriPermission("com.tencent.mm", wxUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        filePath = wxUri.toString();
                        fileName = pdfFile.getName();
                    } else {
                        Uri.fromFile(pdfFile);
                        fileName = pdfFile.getName();
                        filePath = pdfFile.getAbsolutePath();
                    }

                    Bitmap shapeLogo = PybImageHelper.getInstance(getApplicationContext()).takeBitmapOfRawId(R.raw.logo);

                    // The share target receives the title, a description, an AppPath of parent
                    // directory, name and path-or-URI, and the raw file bytes.
                    ShareHelper.postFile(SuAnShuActivity.this, myTitle, getString(R.string.com_velroren_bao_app_share_ks_des), new AppPath(pdfFile.getParent(), fileName, filePath), FsGet.fileToBytes(pdfFile));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Runnable meterCount = () -> {

        shuMainView.sumModel.setCount("count");

    };
    /**
     * Timer task posted once per second by the "start" command; the dispatcher turns each "time"
     * event into one more elapsed second.
     */
    private Runnable meterTime = () -> {
        shuMainView.sumModel.setTime("time");
    };

    /**
     * Picks the generator for tag 0–8, with any other value falling to the default generator, and
     * publishes the question as current.
     */
    private Runnable takeSubject = () -> {
        PybSubjectBean subjectBean;
        switch (tag) {
            case 0:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinFiveSubject());
                break;
            case 1:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinTenSubject());
                break;
            case 2:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinTwentySubject());
                break;
            case 3:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredSubject());
                break;
            case 4:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredCqSubject());
                break;
            case 5:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredCqNegativeSubject());
                break;
            case 6:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinSmallNumberSubject());
                break;
            case 7:
                subjectBean = new PybSubjectBean(PybSumHelper.takeBFSNumberHhSubject());
                break;
            case 8:
                subjectBean = new PybSubjectBean(PybSumHelper.takeKuoHaoSubject());
                break;
            default:
                subjectBean = new PybSubjectBean(PybSumHelper.takeShenSumSubject());
                break;

        }

        shuMainView.sumModel.setSubject(subjectBean);

    };
    /**
     * Same generator choice as takeSubject, but the result goes to the buffer so a later "next"
     * can promote it.
     */
    private Runnable takeNextSubject = () -> {

        PybSubjectBean subjectBean;
        switch (tag) {
            case 0:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinFiveSubject());
                break;
            case 1:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinTenSubject());
                break;
            case 2:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinTwentySubject());
                break;
            case 3:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredSubject());
                break;
            case 4:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredCqSubject());
                break;
            case 5:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinHundredCqNegativeSubject());
                break;
            case 6:
                subjectBean = new PybSubjectBean(PybSumHelper.takeWithinSmallNumberSubject());
                break;
            case 7:
                subjectBean = new PybSubjectBean(PybSumHelper.takeBFSNumberHhSubject());
                break;
            case 8:
                subjectBean = new PybSubjectBean(PybSumHelper.takeKuoHaoSubject());
                break;
            default:
                subjectBean = new PybSubjectBean(PybSumHelper.takeShenSumSubject());
                break;

        }

        shuMainView.sumModel.setBfSubject(subjectBean);


    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the timer helper that runs the per-question countdown, so its task stops once the
        // activity is destroyed.
        ShadowTimerHelper.clearTimer();
    }

    /**
     * Keeps a typed reference to the row view so binding can call its update method directly.
     */
    public static class SumHolder extends RecyclerView.ViewHolder {
        SumListItemView sumListItemView;

        public SumHolder(@NonNull SumListItemView itemView) {
            super(itemView);
            this.sumListItemView = itemView;
        }
    }

    public class SumAdapter extends RecyclerView.Adapter<SumHolder> {

        /**
         * Newest record first; position 0 is always the most recently added.
         */
        protected List<AnswerRecord> beanList = new ArrayList<>();

        /**
         * Returns the adapter's own list, which the PDF export reads directly.
         */
        public List<AnswerRecord> getBeanList() {
            return beanList;
        }


        @Override
        public int getItemCount() {
            return beanList.size();
        }

        /**
         * The index is taken before insertion, so the first record gets 1 and the third gets 3,
         * placed at the top; numbers therefore run downward from the newest. Every row is then
         * rebound.
         */
        public void update(@NonNull AnswerRecord bean) {
            if (bean != null) {
                bean.setIndex(beanList.size() + 1);
                beanList.add(0, bean);
                notifyDataSetChanged();
            }
        }


        @Override
        public void onBindViewHolder(@NonNull SumHolder holder, int position) {
            if (holder != null) {
                AnswerRecord sumBean = beanList.get(position);
                holder.sumListItemView.update(sumBean);
            }

        }

        @NonNull
        @Override
        public SumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SumListItemView sumListItemView = new SumListItemView(parent.getContext());
            return new SumHolder(sumListItemView);
        }


    }

    /**
     * With at least one record, back shows a prompt and returns false without calling super, so
     * the activity stays open. Choice 1 finishes, choice 2 exports after 400 ms, and any other
     * choice does nothing. With no records, the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sumAdapter.getItemCount() > 0) {
                new PybAlertHelper(SuAnShuActivity.this).showOnSumTipsAlert((index) -> {
                    switch (index) {
                        case 1:
                            finish();
                            break;
                        case 2:
                            binding.getRoot().postDelayed(() -> {
                                toMyWeChart();
                            }, 400);
                            break;
                    }
                });
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * One record row: index, question, correct answer, user answer and a result icon, each added
     * with width 0 and a weight, where the question gets 1 against 0.5 for the others.
     */
    public class SumListItemView extends ShadowNewLayout {

        private AllTextView idView;
        private AllTextView subjectView;
        private AllTextView ansView;
        private AllTextView userAns;
        private AllImageView resultView;


        public SumListItemView(@NonNull Context context) {
            super(context);

            setBackgroundResource(R.drawable.com_velroren_sum_subject_bg);
            initRange(true, true, 5, 5, 5, 5);

            idView = new AllTextView(context);
            idView.setGravity(Gravity.CENTER);
            addView(idView);
            addViewToLayout(idView.getId(), 0, ShadowNewLayout.LayoutParams.WRAP_CONTENT, 0.5f);

            subjectView = new AllTextView(context);
            subjectView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            addView(subjectView);
            addViewToLayout(subjectView.getId(), 0, ShadowNewLayout.LayoutParams.WRAP_CONTENT, 1f);


            ansView = new AllTextView(context);
            ansView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            addView(ansView);
            addViewToLayout(ansView.getId(), 0, ShadowNewLayout.LayoutParams.WRAP_CONTENT, 0.5f);

            userAns = new AllTextView(context);
            userAns.setGravity(Gravity.CENTER);
            addView(userAns);
            // -2 is the framework value of WRAP_CONTENT.
            addViewToLayout(userAns.getId(), 0, -2, 0.5f);

            resultView = new AllImageView(context);

            addView(resultView);
            addViewToLayout(resultView.getId(), 0, -2, 0.5f);
        }


        /**
         * Fills the five cells from the record. A result of -1 shows the timeout icon, 0 the wrong
         * icon, and any other value the correct icon.
         */
        public void update(@NonNull AnswerRecord sumBean) {
            if (sumBean == null) {
                return;
            }

            idView.setText(String.valueOf(sumBean.getIndex()));
            subjectView.setText(sumBean.getQuestion());
            ansView.setText(sumBean.getAnswer());
            userAns.setText(sumBean.getUserAnswer());
            switch (sumBean.getResult()) {
                case -1:
                    resultView.setImageResource(R.mipmap.out);
                    break;
                case 0:
                    resultView.setImageResource(R.mipmap.error);
                    break;
                default:
                    resultView.setImageResource(R.mipmap.correct);
            }

        }
    }

}
