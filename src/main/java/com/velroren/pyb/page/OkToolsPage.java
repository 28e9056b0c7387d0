/*
 * Builds a tools page with a rounded title badge, a history button and a content box. The content
 * box shows one of five views: an intro list, per-character readings, a dictionary card, an idiom
 * entry, or similar/opposite words. Each public init method on OkToolsPage retitles the badge and
 * hands its data to the matching private method of ToolsInfoView. That method parses the data into
 * a model and rebuilds the box as rows stacked under each other. The idiom, word-pair and
 * dictionary paths also store their input in the shared DataCacheTable when findKey reports no
 * entry for that word and type.
 */
package com.velroren.pyb.page;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.gson.CharPinyinLookup;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.model.ToolsCyModel;
import com.velroren.pyb.model.ToolsJfModel;
import com.velroren.pyb.model.ToolsPyModel;
import com.velroren.pyb.model.ToolsSmModel;
import com.velroren.pyb.model.ToolsZdModel;


import java.util.ArrayList;
import java.util.List;

import common.IndexClickCallback;
import com.velroren.pyb.call.ThemeColors;

/**
 * Layout root that owns the three visible parts and the cache; ToolsInfoView, an inner class,
 * reaches dataCacheTable through the enclosing instance.
 */
public class OkToolsPage extends ShadowLayout {
    /**
     * Set from outside and may stay null, so the history click checks it before calling.
     */
    private IndexClickCallback onIndexButtonClickCallback;
    private final HistoryQueryButView historyQueryButView;
    private final LabelView labelView;
    private final ToolsInfoView toolsInfoView;
    /**
     * Shared with ToolsInfoView.initZdView; each cache entry is keyed by a word plus a type tag,
     * where "1" is dictionary, "2" idiom and "3" word-pair.
     */
    private DataCacheTable dataCacheTable;

    public OkToolsPage(@NonNull Context context) {
        super(context);

        // The badge measures its box from this first label; later labels reuse that size.
        labelView = new LabelView(context, getContext().getString(R.string.tools_label_name));
        addView(labelView);

        historyQueryButView = new HistoryQueryButView(context);
        // The click first plays the button's scale animation, then reports index 0 to the
        // callback, if one is set.
        historyQueryButView.setOnClickListener(v -> {
            historyQueryButView.objectAnimator.start();
            if (onIndexButtonClickCallback != null) {
                onIndexButtonClickCallback.onIndexClick(0);
            }
        });
        addView(historyQueryButView);


        toolsInfoView = new ToolsInfoView(context);
        addView(toolsInfoView);



        // The badge is anchored via the parent id 0; its fixed position comes from the second and
        // third value sets.
        applyViewToLayout(labelView.getId(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0,0,-1,-1),
                take.value(6,3,0,0),
                take.value(15,40,0,0));
        applyViewToLayout(historyQueryButView.getId(),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(-1,0,0,-1),
                take.value(0,3,7,0),
                take.value(0,10,15,0));
        // The content box passes labelView's id in the second slot of its first value set, tying
        // its position to the badge.
        applyViewToLayout(toolsInfoView.getId(),0,ViewGroup.LayoutParams.WRAP_CONTENT,
                take.value(0,labelView.getId(),0,-1),
                take.value(6,4,7,0),
                take.value(5,5,5,0));



        // The cache must exist before any init method runs, because three display paths read and
        // write it.
        dataCacheTable = new DataCacheTable(context);
        // Fills the box with the intro list so the page is never empty on first show.
        initView();

    }

    /**
     * Changes the badge label through the inner field and then postInvalidate, so the redraw also
     * works when called off the UI thread.
     */
    public void initChenYuView(String word,String info){
        labelView.label = getContext().getString(R.string.tools_label_ccy);
        labelView.postInvalidate();
        // The still-encoded info is cached under tag "2" only when findKey finds nothing, so a
        // repeat lookup of the same word adds no duplicate; decoding happens only for display.
        if(!dataCacheTable.findKey(word,"2")){
            dataCacheTable.addDict(word,info,2);
        }
        toolsInfoView.initChenYuWord(word,PybRsaHelper.getInstance().base64DecodeToString(info));
    }

    public void initJinFanYiCiView(String word,String info1,String info2){
        labelView.label = getContext().getString(R.string.tools_lable_cjfyc);
        labelView.postInvalidate();
        // Caches the two encoded halves joined into one string under tag "3", while the display
        // path decodes each half on its own.
        if(!dataCacheTable.findKey(word,"3")){
            dataCacheTable.addDict(word,info1+info2,3);
        }
        toolsInfoView.initJinFanYIWord(word, PybRsaHelper.getInstance().base64DecodeToString(info1),PybRsaHelper.getInstance().base64DecodeToString(info2));
    }



    /**
     * Needs no network data or cache: readings come from CharPinyinLookup inside initPyView.
     */
    public void initPinPinView(@NonNull String word){
        labelView.label = getContext().getString(R.string.tools_label_cpy);
        labelView.postInvalidate();
        toolsInfoView.initPyView(word);

    }

    /**
     * Resets the badge to the default name and restores the intro list, undoing any of the other
     * views.
     */
    public void initView(){
        labelView.label = getResources().getString(R.string.tools_label_name);
        labelView.postInvalidate();
        toolsInfoView.initView();
    }
    /**
     * Decodes before calling initZdView, so the dictionary cache under tag "1" holds decoded JSON,
     * unlike the idiom and word-pair entries. When update is true, the new card is added below the
     * existing ones instead of replacing them.
     */
    public void initWordView(String encode,boolean update){
        labelView.label = getContext().getString(R.string.tools_label_czd);
        labelView.postInvalidate();
        toolsInfoView.initZdView(PybRsaHelper.getInstance().base64DecodeToString(encode),update);
    }





    public void setOnIndexButtonClickCallback(IndexClickCallback onIndexButtonClickCallback) {
        this.onIndexButtonClickCallback = onIndexButtonClickCallback;
    }

    /**
     * Custom-drawn title badge: a filled rounded rectangle with the label centered in it.
     */
    public class LabelView extends ShadowView{
        private final Rect rect;
        private final Paint paint;
        /**
         * Not final, because OkToolsPage writes it directly before each redraw.
         */
        private String label;
        /**
         * Computed once from the font metrics and the first box's vertical center; later labels
         * keep this baseline.
         */
        private final float baseLine;
        public LabelView(Context context,String label) {
            super(context);
            this.label = label;
            paint =new Paint();
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setTextSize(take.textSize(18,OkToolsPage.this.dms.getXdpi(),OkToolsPage.this.dms.getYdpi()));
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.BLACK);
            this.rect = new Rect();
            paint.getTextBounds(label,0,label.length(),rect);
            // The box is the measured text bounds plus 20 on each axis, e.g. text bounds of 80 by
            // 24 give a 100 by 44 box.
            parameter.setPreViewRect(new Rect(0,0,rect.width()+20,rect.height()+20));
            baseLine = take.textBaseLine(paint.getFontMetrics(),parameter.getPreViewRect().centerY());
        }

        @SuppressLint("DrawAllocation")
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The paint is shared, so the color is switched to the theme color for the fill and
            // back to black for the text on every draw.
            paint.setColor(ThemeColors.primary);
            // A 15 by 15 corner radius is used for the rounded box.
            canvas.drawRoundRect(new RectF(parameter.getPreViewRect()),15,15,paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(label,parameter.getPreViewRect().centerX(),baseLine,paint);

        }

        @Override
        public void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            // Each time the badge becomes visible it is set to a fixed 50-degree X tilt; nothing
            // here sets it back.
            if(visibility==View.VISIBLE){
                setRotationX(50);
            }
        }

    }


    /**
     * History entry button made of an icon and a text, with a press animation.
     */
    public class HistoryQueryButView extends ShadowLayout{
        /**
         * Scales both axes from 0.8 to 1 over 200 in bindObjectAnimator's time unit; the outer
         * click listener starts it.
         */
        private final ObjectAnimator objectAnimator;
        public HistoryQueryButView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_tools_history_bg);
            setPadding(5,1,5,1);

            IconView iconView = new IconView(context);
            addView(iconView);
            NameView nameView = new NameView(context);
            addView(nameView);

            // The icon is a square of 56 horizontal units converted to pixels by dms, so it keeps
            // the same size across screen densities.
            applyViewToLayout(iconView.getId(),
                    dms.takeHorizontalValueToPx(56),dms.takeHorizontalValueToPx(56),
                    take.value(0,0,-1,0),
                    take.value(6,3,0,4),take.value(5,5,0,5));
            // The name is placed after the icon by passing iconView's id in the first value set.
            applyViewToLayout(nameView.getId(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                    take.value(iconView.getId(),0,0,0),
                    take.value(7,3,7,4),take.value(5,5,5,5));
            objectAnimator = new ShadowObjectAnimator().
                    init(ShadowObjectAnimator.scaleX,0.8f,1f).
                    init(ShadowObjectAnimator.scaleY,0.8f,1f).
                    initHolder().
                    bindObjectAnimator(this,200);

        }
        public class IconView extends ShadowImageView{

            public IconView(@NonNull Context context) {
                super(context);
                setScaleType(ScaleType.CENTER_CROP);
                setImageIcon(Icon.createWithResource(context,R.mipmap.history));
            }
        }

        public class NameView extends ShadowTextView{

            public NameView(Context context) {
                super(context);
                setText(R.string.tools_history_name);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                setTextColor(Color.BLACK);
            }
        }

    }


    /**
     * Content box that every init path clears and refills; rows are stacked by passing the
     * previous row's id as the anchor.
     */
    public class ToolsInfoView extends ShadowLayout{
        public ToolsInfoView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_tools_box);
        }

        /**
         * Builds JSON by hand in the form {"py":[{"zi":"c","yin":["r1","r2"]},...]} and parses it
         * back through ToolsPyModel.
         */
        private void initPyView(@NonNull String word){
            // Length counts UTF-16 units, so each unit becomes its own entry.
            int l = word.length();
            // JSON list of every character with its readings
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{\"py\":[");
            for(int i=0;i<l;i++){

                stringBuffer.append("{\"zi\":\"");
                String c = word.substring(i,i+1);
                // Backslash and double quote in the character are escaped, so they cannot end the
                // JSON string early; backslashes are done first so the added quote escapes are not
                // doubled.
                stringBuffer.append(c.replace("\\","\\\\").replace("\"","\\\""));
                stringBuffer.append("\",\"yin\":[");
                String[] yins = CharPinyinLookup.getPinyins(c.charAt(0));
                // Readings are joined with commas, with none after the last; an empty reading
                // array gives "yin":[].
                for(int j=0;j<yins.length;j++){
                    stringBuffer.append("\"");
                    stringBuffer.append(yins[j]);
                    stringBuffer.append("\"");
                    if(j<yins.length-1){
                        stringBuffer.append(",");
                    }

                }
                stringBuffer.append("]}");
                // Commas go only between entries, so a one-character word yields a single object
                // inside the array.
                if(i<l-1){
                    stringBuffer.append(",");
                }
            }
            stringBuffer.append("]}");

            ToolsPyModel toolsPyModel = ToolsPyModel.initPy(stringBuffer.toString());
            // If parsing fails, this returns before removeAllViews, so the previous content stays
            // on screen.
            if(toolsPyModel == null){
                return;
            }
            removeAllViews();
            int[] ids = new int[toolsPyModel.getPy().size()];
            int index = 0;
            String infoS = getContext().getString(R.string.tools_cpy_label_info);
            String dyzs = getContext().getString(R.string.tools_cpy_label_dyz);
            for(ToolsPyModel.Py py:toolsPyModel.getPy()){
                int size = py.getYin().size();
                String yins = "";
                // The readings are joined with trailing spaces and trimmed, so readings r1 and r2
                // become "r1 r2".
                for(int i=0;i<size;i++){
                    yins = yins + py.getYin().get(i) + " ";
                }
                // The multi-reading note is appended only when a character has more than one
                // reading.
                ListView list = new ListView(getContext(),py.getZi(),String.format(infoS,py.getZi(),yins.trim()) + (size>1 ? dyzs:"") );
                // The id is kept so the next row can anchor to it through ids[index-1].
                ids[index] = list.getId();
                addView(list);
                // The first row passes 0 as its anchor and its own second-slot values; later rows
                // anchor to the row above.
                applyViewToLayout(list.getId(),0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,index==0?0:ids[index-1],0,-1),
                        take.value(6,index==0?3:4,7,0),
                        take.value(5,index==0?5:10,5,0));
                index++;
            }
        }

        /**
         * Takes two decoded JSON strings, one per lookup result, and shows one row for each result
         * that passes the checks.
         */
        private void initJinFanYIWord(String word,String json1,String json2){
            List<ToolsJfModel> models = new ArrayList<>();
            models.add(ToolsJfModel.initJF(json1));
            models.add(ToolsJfModel.initJF(json2));
            // The box is cleared even if both results are later skipped, which leaves it empty.
            removeAllViews();
            List<Integer> ids = new ArrayList<>();
            for(ToolsJfModel toolsJfModel:models){
                // A null model, a missing result or a failed checkResult skips only that half, so
                // one good result still shows.
                if(toolsJfModel == null || toolsJfModel.getResult() == null || !toolsJfModel.checkResult()){
                    continue;
                }
                // Integer.valueOf throws NumberFormatException when the type text is not a number;
                // type 1 picks the fan label, any other value the jin label.
                int type = Integer.valueOf(toolsJfModel.getResult().getType());
                String labelFormat = getContext().getString(R.string.tools_jfy_label_1);
                String fan = getContext().getString(R.string.tools_label_9);
                String jin = getContext().getString(R.string.tools_ccy_label_10);
                if(toolsJfModel.getResult().getWords() != null && toolsJfModel.getResult().getWords().size()>0){
                    int s = toolsJfModel.getResult().getWords().size();
                    StringBuffer stringBuffer = new StringBuffer();
                    // A comma goes in only once the buffer has text, so leading empty words add
                    // nothing; words ["", "a", "b"] give "a,b".
                    for(int i=0;i<s;i++){
                        if(stringBuffer.length()>0){
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(toolsJfModel.getResult().getWords().get(i));
                    }
                    // If every word was empty, the buffer stays empty and gets the same "none
                    // found" message as the no-words branch.
                    if(stringBuffer.length() == 0){
                        stringBuffer.append(
                                String.format(getContext().getString(R.string.tools_jfy_label_2),
                                type==1 ? fan : jin));
                    }
                    ListView listView = new ListView(
                            getContext(),
                            String.format(labelFormat,word,type==1 ? fan : jin),
                            stringBuffer.toString());
                    addView(listView);
                    ids.add(listView.getId());
                }else{
                    StringBuffer buffer = new StringBuffer(String.format(getContext().getString(R.string.tools_jfy_label_2),type==1 ? fan : jin));
                    ListView listView = new ListView(
                            getContext(),
                            String.format(labelFormat,word,type==1 ? fan : jin),
                            buffer.toString());
                    addView(listView);
                    ids.add(listView.getId());
                }
            }
            // The chain call needs a plain int array, so the collected ids are copied out of the
            // list.
            int[] is = new int[ids.size()];
            for(int i=0;i<ids.size();i++){
                is[i] = ids.get(i);
            }
            // Lays out all kept rows as one vertical chain; with both results skipped the array is
            // empty.
            createAllViewsToLayoutOfVerticalChainAtStartAndEndOfWH(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0,3,
                    0,4, 0, 6,
                    5,0,7,5,is);
            // Runs after the chain call, on each kept row id.
            for(int i:ids){
                setViewMargin(i,3,20);
            }
        }

        /**
         * Entry row: a text body with a label tag placed over its top edge.
         */
        public class ListView extends ShadowLayout{
            private final InfoView infoView;
            private final NextLabelView nextLabelView;
            /**
             * The String form shows one block of text as the body.
             */
            public ListView(Context context,String label,String wInfo) {
                super(context);
                setPadding(5,10,5,10);
                setBackgroundColor(ThemeColors.surface);

                infoView = new InfoView(context,wInfo);
                addView(infoView);

                nextLabelView = new NextLabelView(context,label);
                addView(nextLabelView);

                applyViewToLayout(
                        infoView.getId(),
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.parentIds(),
                        take.sides(),
                        take.value(10,20,10,5));
                applyViewToLayout(nextLabelView.getId(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,0,-1,-1),
                        take.value(6,3,0,0),
                        take.value(40,-24,0,0));
            }

            /**
             * The List form joins the lines through InfoView, and uses smaller numbers in its last
             * value sets than the String form.
             */
            public ListView(Context context,String label,List<String> wInfo) {
                super(context);
                setPadding(5,10,5,10);
                setBackgroundColor(ThemeColors.surface);

                infoView = new InfoView(context,wInfo);
                addView(infoView);

                nextLabelView = new NextLabelView(context,label);
                addView(nextLabelView);

                applyViewToLayout(
                        infoView.getId(),
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.parentIds(),
                        take.sides(),
                        take.value(2,20,2,5));
                applyViewToLayout(nextLabelView.getId(),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,0,-1,-1),
                        take.value(6,3,0,0),
                        take.value(20,-24,0,0));
            }

            public class InfoView extends ShadowTextView{
                public InfoView(Context context,String wInfo) {
                    super(context);
                    setBackgroundResource(R.drawable.com_velroren_tools_box_text_list);
                    setTextColor(Color.BLACK);
                    // The large top padding of 64 leaves room inside the body for the label tag.
                    setPadding(15,64,15,10);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    setText(wInfo);
                }

                /**
                 * Joins the items with newlines; a null list leaves the text empty.
                 */
                public InfoView(Context context,List<String> wInfo){
                    super(context);
                    setBackgroundResource(R.drawable.com_velroren_tools_box_text_list);
                    setTextColor(Color.BLACK);
                    setPadding(15,64,15,10);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    if(wInfo!=null){
                        for(String w:wInfo){
                            // A separator is added only once the text is non-empty, so ["", "a"]
                            // shows "a" with no blank first line.
                            if(getText().length()>0){
                                append("\n");
                            }
                            append(w);
                        }
                    }

                }
            }

            public class NextLabelView extends ShadowTextView{

                /**
                 * Bold tag that carries the row title.
                 */
                public NextLabelView(Context context,String label) {
                    super(context);
                    setBackgroundResource(R.drawable.com_velroren_tools_label_bg);
                    setText(label);
                    setTextColor(ThemeColors.textPrimary);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }


        /**
         * Shows an idiom as seven fixed rows: name with pinyin, then six result fields each under
         * its own resource label.
         */
        private void initChenYuWord(String word, String json){
            ToolsCyModel toolsCyModel = ToolsCyModel.initCy(json);
            // Returns before clearing when parsing fails, so the old content stays.
            if(toolsCyModel == null){
                return;
            }
            removeAllViews();

            List<ListView> listViews = new ArrayList<>();
            // The first row formats the idiom name into its label and the pinyin into its body.
            ListView listViews1 = new ListView(getContext(),
                    String.format(getContext().getString(R.string.tools_ccy_label_1),toolsCyModel.getResult().getName()),
                    String.format(getContext().getString(R.string.tools_ccy_label_2),toolsCyModel.getResult().getPinyin()));
            addView(listViews1);
            listViews.add(listViews1);

            // The other rows pass each getter's value straight through, so the ListView
            // constructor used is chosen by that getter's declared type.
            ListView listViews2 = new ListView(getContext(),getContext().getString(R.string.tools_ccy_label_3),toolsCyModel.getResult().getJbsy());
            addView(listViews2);
            listViews.add(listViews2);

            ListView listViews3 = new ListView(getContext(),getContext().getString(R.string.tools_label_4),toolsCyModel.getResult().getXxsy());
            addView(listViews3);
            listViews.add(listViews3);

            ListView listViews4 = new ListView(getContext(),getContext().getString(R.string.tools_ccy_label_5),toolsCyModel.getResult().getLiju());
            addView(listViews4);
            listViews.add(listViews4);

            ListView listViews5 = new ListView(getContext(),getContext().getString(R.string.tools_label_6),toolsCyModel.getResult().getChuchu());
            addView(listViews5);
            listViews.add(listViews5);

            ListView listViews6 = new ListView(getContext(),getContext().getString(R.string.tools_ccy_label_7),toolsCyModel.getResult().getJyc());
            addView(listViews6);
            listViews.add(listViews6);

            ListView listViews7 = new ListView(getContext(),getContext().getString(R.string.tools_ccy_label_8),toolsCyModel.getResult().getFyc());
            addView(listViews7);
            listViews.add(listViews7);


            // each entry sits below the previous one
            for(int i=0;i<listViews.size();i++){
                // Row i anchors to row i-1 through its id; row 0 passes 0.
                ListView listView = listViews.get(i);
                int id = listView.getId();
                applyViewToLayout(id,0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,i==0 ? 0 : listViews.get(i-1).getId(),0,-1),
                        take.value(6,i==0 ? 3 : 4,7,0),
                        take.value(5,5,5,0));
            }


        }


        /**
         * Builds the intro list as JSON from string resources and parses it back through
         * ToolsSmModel.
         */
        private  void initView(){
            // Cleared before parsing, so a null model leaves the box empty instead of showing the
            // old content.
            removeAllViews();
            // The resource texts go in without escaping, so they must hold no double quote or
            // backslash for the JSON to stay valid; the five pairs are the tool name and the four
            // tools.
            String s = "{" +
                    "\"sm\":[" +
                    "{" +
                    "\"key\":\""+getContext().getString(R.string.tools_name) +"\"," +
                    "\"value\":\""+getContext().getString(R.string.tools_describe) +"\"" +
                    "}," +
                    "{" +
                    "\"key\":\""+getContext().getString(R.string.tools_label_cpy) +"\"," +
                    "\"value\":\""+getContext().getString(R.string.tools_cpy_sm) +"\"" +
                    "}," +
                    "{" +
                    "\"key\":\""+getContext().getString(R.string.tools_label_czd) +"\"," +
                    "\"value\":\""+getContext().getString(R.string.tools_czd_sm) +"\"" +
                    "}," +
                    "{" +
                    "\"key\":\""+getContext().getString(R.string.tools_label_ccy) +"\"," +
                    "\"value\":\""+getContext().getString(R.string.tools_ccy_sm) +"\"" +
                    "}," +
                    "{" +
                    "\"key\":\""+getContext().getString(R.string.tools_lable_cjfyc) +"\"," +
                    "\"value\":\""+getContext().getString(R.string.tools_cjfyc_sm) +"\"" +
                    "}" +
                    "]" +
                    "}";
            ToolsSmModel toolsSmModel = ToolsSmModel.initMode(s);
            if(toolsSmModel == null){
                return;
            }

            int[] ids = new int[toolsSmModel.getSm().size()];
            int index = 0;
            for(ToolsSmModel.Sm sm: toolsSmModel.getSm()){
                ListView  listView = new ListView(getContext(),sm.getKey(),sm.getValue());
                ids[index] = listView.getId();
                addView(listView);
                // The first row gets 0 as its anchor; later rows anchor to the one above and use
                // 20 instead of 5 in the second slot of the last value set.
                applyViewToLayout(listView.getId(),0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,index==0 ? 0 : ids[index-1],0,-1),
                        take.value(6,index==0 ? 3 : 4,7,0),
                        take.value(5,index==0 ? 5: 20,5,0));
                index++;
            }
        }

        /**
         * Parses a dictionary entry and adds a card with the character, its basic fields, a
         * summary and an expandable detailed explanation.
         */
        private void initZdView(String json,boolean update){
            ToolsZdModel zdModel = ToolsZdModel.initZd(json);
            // Only a non-null model that passes checkResultOfNoXj is shown or cached; otherwise
            // the method does nothing and the box is unchanged.
            if(zdModel != null && zdModel.checkResultOfNoXj()){
                // The decoded JSON is cached under the character with tag "1" when findKey finds
                // no entry.
                if(!dataCacheTable.findKey(zdModel.getResult().getZi(),"1")){
                    dataCacheTable.addDict(zdModel.getResult().getZi(),json,1);
                }
                // The fields go in fixed order: pinyin, radical, stroke count, wubi, polyphone
                // note, then the summary. WordListView.update fills them only when this count
                // equals the label count.
                List<String> strings = new ArrayList<>();
                strings.add(zdModel.getResult().getPinyin());
                strings.add(zdModel.getResult().getBushou());
                strings.add(zdModel.getResult().getBihua());
                // Adds the wubi code only when checkAllStringNotNull accepts it; otherwise the
                // slot gets the literal 无 so the field count stays the same.
                if(take.checkAllStringNotNull(zdModel.getResult().getWubi())){
                    strings.add(zdModel.getResult().getWubi());
                }else{strings.add("无");}
                // Only the first char of the character is looked up, and exactly one reading
                // selects the "not polyphonic" text.
                String[] dyz = CharPinyinLookup.getPinyins(zdModel.getResult().getZi().toCharArray()[0]);
                strings.add(dyz.length == 1 ? getContext().getString(R.string.dict_is_duo_yin_zi_no) : getContext().getString(R.string.dict_is_duo_yin_zi_yes));

                StringBuffer intro = new StringBuffer();
                for(String s:zdModel.getResult().getJijie()){
                    // Entries that start with a newline are dropped.
                    if(s.indexOf("\n") ==0){
                        continue;
                    }
                    // Entries holding the stroke-count, radical or stroke-order markers are
                    // dropped, since those facts already sit in the fields above.
                    if(s.indexOf("笔画数：")>-1
                            || s.indexOf("部首：")>-1
                            || s.indexOf("笔顺编号：")>-1){
                        continue;
                    }
                    // Blank or whitespace-only entries are dropped, so they cannot add empty
                    // lines.
                    if(s.trim().length() <=0){
                        continue;
                    }

                    if(intro.length()>0){
                        intro.append("\n");
                    }
                    // A newline goes after each 。, so "a。b。" becomes "a。\nb。\n".
                    intro.append(s.replace("。","。\n"));

                }
                strings.add(intro.toString());

                StringBuffer infoStrB = new StringBuffer();
                // With no detailed entries, infoStrB stays empty, and XiAngJieView then uses its
                // no-detail title.
                if(zdModel.getResult().getXiangjie() != null && zdModel.getResult().getXiangjie().size()>0){
                    for(String s:zdModel.getResult().getXiangjie()){
                        if(infoStrB.length()>0){
                            infoStrB.append("\n");
                        }
                        // All three branches turn ; and ； into ";\n", put a newline plus 英文 before
                        // 〖, and add 词 after 】; e.g. "x；y" becomes "x;\ny".
                        if(s.indexOf("(")>-1){
                            infoStrB.append(s
                                    .replace(";",";\n")
                                    .replace("；",";\n")
                                    .replace("〖","\n英文〖")
                                    .replace("】","】词"));
                        }else if(s.indexOf("——")>-1){
                            infoStrB.append("\n"+s
                                    .replace(";",";\n")
                                    .replace("；",";\n")
                                    .replace("〖","\n英文〖")
                                    .replace("】","】词")+"\n");
                        }else{
                            // Only this last branch also breaks after each 。.
                            infoStrB.append(s
                                    .replace(";",";\n")
                                    .replace("；",";\n")
                                    .replace("〖","\n英文〖")
                                    .replace("】","】词")
                                    .replace("。","。\n"));
                        }
                    }
                }
                // When update is false the box is cleared first; when true the new card is stacked
                // under what is already there.
                if(!update){
                    removeAllViews();
                }
                // The count is taken before addView, so child-1 is the last existing card; e.g.
                // with two cards the new one anchors to child 1, and with none it anchors to 0.
                int child = getChildCount();
                DictListView listView1 = new DictListView(getContext(),zdModel.getResult().getZi(),infoStrB.toString(),strings,getContext().getResources().getStringArray(R.array.dict_label));
                addView(listView1);
                applyViewToLayout(listView1.getId(),
                        0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,child == 0 ? 0 : getChildAt(child-1).getId(),0,-1),
                        take.value(6,child == 0 ? 3 : 4,7,0),
                        take.value(5,child == 0 ? 5: 10,5,0));
            }
        }


        /**
         * Dictionary card: a word block with its label/info grid, then a detail toggle below it.
         */
        public class DictListView extends ShadowLayout{
            private final WordListView wordView;
            private final XiAngJieView xiAngJieView;

            public DictListView(@NonNull Context context, String zi,String intro, List<String> nInfo,String... labels) {
                super(context);
                setPadding(5,10,5,10);
                setBackgroundColor(ThemeColors.surface);
                wordView = new WordListView(context,zi,labels);
                addView(wordView);
                // Fills the info cells right after they are created.
                wordView.update(nInfo);

                if(nInfo == null || nInfo.size() == 0){
                    String s1 = getContext().getString(R.string.dict_no_find_tips);

                }else{
                    int size = nInfo.size();

                }
                // An empty intro selects the no-detail title inside XiAngJieView.
                xiAngJieView = new XiAngJieView(context,zi,intro);
                addView(xiAngJieView);

                applyViewToLayout(wordView.getId(),0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,0,0,-1),
                        take.value(6,3,7,0),
                        take.value(10,10,10,0));
                // The toggle is placed under the word block by passing wordView's id as its
                // anchor.
                applyViewToLayout(xiAngJieView.getId(),0,ViewGroup.LayoutParams.WRAP_CONTENT,
                        take.value(0,wordView.getId(),0,-1),
                        take.value(6,4,7,0),
                        take.value(10,10,10,0));
            }


            /**
             * Shows the big character and arranges the label/info pairs in rows of one pair, two
             * pairs, two pairs, then the last pair.
             */
            public class WordListView extends ShadowLayout{
                private WordView wordView;
                private DictLabelView[] dictLabelViews;
                private DictInfoView[] dictInfoViews;

                /**
                 * Empty or null labels leave both arrays null, so update does nothing.
                 */
                public WordListView(@NonNull Context context, String zi,String... labels) {
                    super(context);
                    wordView = new WordView(context,zi);
                    addView(wordView);
                    applyViewToLayout(wordView.getId(),
                            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                            take.value(0,0,-1,-1),
                            take.value(6,3,0,0),
                            take.value(10,20,0,0));
                    // The character view's id is the anchor passed to the first three row chains.
                    int ids = wordView.getId();

                    if(labels != null && labels.length>0){
                        int count = labels.length;

                        // Each label gets its own info cell with empty text, filled later by
                        // update.
                        dictLabelViews = new DictLabelView[count];
                        dictInfoViews = new DictInfoView[count];
                        int[] lIs = new int[count];
                        int[] iIs = new int[count];
                        for(int i=0;i<count;i++){
                            dictLabelViews[i] = new DictLabelView(context,labels[i]);
                            addView(dictLabelViews[i]);
                            dictInfoViews[i] = new DictInfoView(context,"");
                            addView(dictInfoViews[i]);
                            lIs[i] = dictLabelViews[i].getId();
                            iIs[i] = dictInfoViews[i].getId();
                        }

                        // label/info pairs in rows of one, two, two and the last pair
                        createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT,ids,
                                7,0, 7,0,
                                3,0, -1,0,0,
                                new int[]{lIs[0],iIs[0]});


                        // The fixed indices 1 to 4 and count-1 need at least five labels; with
                        // exactly five, the last row repeats pair 4, already placed in the third
                        // row.
                        createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT,ids,
                                7,0, 7,lIs[0],
                                4,5, -1,0,0,
                                new int[]{lIs[1],iIs[1],lIs[2],iIs[2]});
                        createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT,ids,
                                7,0, 7,lIs[1],
                                4,5, -1,0,0,
                                new int[]{lIs[3],iIs[3],lIs[4],iIs[4]});
                        // The last row passes 0 where the others pass the character's id, and
                        // anchors to the third row's first label.
                        createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT,0,
                                6,0, 7,lIs[3],
                                4,5, -1,0,0,
                                new int[]{lIs[count-1],iIs[count-1]});

                        // Labels 0, 1 and 3 get the same setViewMargin call when another pair
                        // follows; every label wraps its text.
                        for(int i=0;i<count;i++){
                            if(i+1 < count && (i==0 || i==1 || i==3)){
                                setViewMargin(lIs[i],6,10);
                            }
                            setViewWidth(lIs[i],ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The info cell of the single-pair first row gets weight 2, all others
                            // 1.
                            setHorizontalViewWeight(iIs[i],i==0 ? 2 : 1);
                        }

                    }



                }

                /**
                 * Texts are set by index only when the list size equals the number of info cells;
                 * any other size leaves the cells unchanged.
                 */
                public final void update(List<String> nInfo){
                    if(dictInfoViews != null && nInfo.size() == dictInfoViews.length){
                        for(int i=0;i<nInfo.size();i++){
                            dictInfoViews[i].setText(nInfo.get(i));
                        }
                    }
                }

                /**
                 * Large bold character shown at the top left of the card.
                 */
                public class WordView extends ShadowTextView{
                    public WordView(Context context,String zi) {
                        super(context);
                        setText(zi);
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP,60);
                        setTextColor(ThemeColors.textPrimary);
                        setTypeface(Typeface.DEFAULT_BOLD);
                        setBackgroundResource(R.drawable.com_velroren_tools_word_bg);
                    }
                }


            }


            /**
             * Value cell with a left padding of 15.
             */
            public class DictInfoView extends ShadowTextView{
                public DictInfoView(Context context,String info) {
                    super(context);
                    setPadding(15,5,5,5);
                    setBackgroundResource(R.drawable.com_velroren_dict_info_bg);
                    setText(info);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                    setTextColor(Color.BLACK);
                }
            }


            /**
             * Label cell in the theme's secondary text color.
             */
            public class DictLabelView extends ShadowTextView{
                public DictLabelView(Context context,String label) {
                    super(context);
                    setBackgroundResource(R.drawable.com_velroren_dict_label_bg);
                    setText(label);
                    setPadding(5,5,5,5);
                    setTextColor(ThemeColors.textSecondary);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                }
            }


            /**
             * Title button that can expand into the detailed explanation in place.
             */
            public class XiAngJieView extends ShadowTextView{
                private final ObjectAnimator objectAnimator;
                /**
                 * Chosen once in the constructor and used as the collapsed text.
                 */
                private String title;
                public XiAngJieView(Context context,String w,String xiangjie) {
                    super(context);
                    this.title = xiangjie != null && xiangjie.length()>0?
                            String.format(getContext().getString(R.string.dict_zi_xiang_jie_but_title),w)
                            : String.format(getContext().getString(R.string.dict_zi_no_xiang_jie_but_title),w);
                    setPadding(10,10,10,10);
                    setText(title);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    setGravity(Gravity.CENTER);
                    setBackgroundResource(R.drawable.com_velroren_dict_xj_bg);
                    setTextColor(Color.BLACK);
                    // Scales both axes from 0.8 to 1 over 300 in bindObjectAnimator's time unit
                    // whenever the text toggles.
                    objectAnimator = new ShadowObjectAnimator().
                            init(ShadowObjectAnimator.scaleX,0.8f,1.0f).
                            init(ShadowObjectAnimator.scaleY,0.8f,1.0f).
                            initHolder().
                            bindObjectAnimator(this,300);
                    // toggles between the title and the detailed explanation
                    setOnClickListener(v -> {
                        // The toggle runs only when the title holds 查阅; the text is switched by
                        // comparing it with the title: title to detail left-aligned, anything else
                        // back to the centered title.
                        setEnabled(false);
                        if(title.indexOf("查阅")>-1){
                            objectAnimator.start();
                            if(getText().equals(title)){
                                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                setText(xiangjie);
                            }else{
                                setGravity(Gravity.CENTER);
                                setText(title);
                            }
                        }
                        setEnabled(true);

                    });
                }
            }
        }

    }
}
