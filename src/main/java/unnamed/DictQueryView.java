/*
 * Builds a dictionary screen: a header, a query box, and below it a bundled help page in a web
 * view and a result list that share one area. The web view shows first. addQueryResult adds a
 * looked-up entry to the list and then swaps in the list. The header and the query box's two
 * buttons all use DictClickListener, told apart by an int code. The static cache and model are
 * reset by each construction and read by addQueryResult.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.ui.tool.JavaScriptCats;
import com.velroren.pyb.ui.tool.ToolsZdModel;
import com.velroren.pyb.ui.tool.ZiResultAdapter;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;

import java.util.ArrayList;

public final class DictQueryView extends FsConsBoxLay {
    public final ZiResultAdapter adapter;
    public final DictWebView webView;
    public final BaoRecyclerView resultList;
    public final BaoHeaderView header;

    /**
     * Reassigned by every constructor call, so all instances share the last cache created.
     * addQueryResult uses it, so a view must be constructed first.
     */
    public static DataCacheTable dataCache;
    /**
     * Assigned here but not read in this class; addQueryResult declares a local of the same name
     * that shadows it.
     */
    public static BaoModel model;

    public DictQueryView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);

        model = new BaoModel();
        dataCache = new DataCacheTable(context);

        header = new BaoHeaderView(context);

        header.initButs(
                new Json().addInt("back", 0)
                        .addInt("share", 1)
                        .addInt("title", R.string.com_velroren_pyb_dict_title)
                        .addInt("color", OkColor.white)
        );

        // The int tells the shared listener which control fired: 0 for the header, 1 for the query
        // button, 2 for the clear button.
        header.setOnClickListener(new DictClickListener(this, 0));

        QueryBoxView queryBox = new QueryBoxView(context);

        // Computed once and used twice, for the background's size argument and as the query box's
        // layout height.
        int query_box_h = dms.getErectOfValue(300);

        // The size argument is query_box_h / 3 with integer division, so a height of 100 passes
        // 33.
        Drawable qBg = PybImageHelper.getInstance(context).addBorder(getResources(),
                PybImageHelper.getInstance(context)
                .getRawId(R.raw.com_velroren_pyb_dict_query_box_bg),
                query_box_h / 3, 1,
                OkColor.white);

        queryBox.setBackground(qBg);

        resultList = new BaoRecyclerView(context);

        webView = new DictWebView(context);
        // Page scripts reach the JavaScriptCats object under the name "goto". JavaScript is
        // enabled before loadUrl, so the bundled page runs with it.
        webView.addJavascriptInterface(new JavaScriptCats(), "goto");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setOnLongClickListener(new DictLongClickListener());

        final int space = dms.getErectOfValue(10);

        new Lay(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .atVerticalChainOfInside()
                .ofViewToRoot(header, this);

        // Takes the header's start and end and the header's id, negated, for its top with the gap
        // space. Its height is query_box_h.
        new Lay(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, query_box_h)
                .atStart(header.getId(), 0)
                .atTop(-header.getId(), space)
                .atEnd(header.getId(), 0)
                .ofViewToRoot(queryBox, this);

        // Gets the same start, top, end and bottom as the web view below, so both fill one area
        // and visibility decides which shows.
        new Lay()
                .atStart(header.getId(), 0)
                .atTop(-queryBox.getId(), space)
                .atEnd(header.getId(), 0)
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(resultList, this);

        new Lay(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                .atStart(header.getId(), 0)
                .atTop(-queryBox.getId(), space)
                .atEnd(header.getId(), 0)
                .atBottom(0, dms.getNavHeight())
                .atVerticalWeight(1.0F)
                .ofViewToRoot(webView, this);

        resultList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        adapter = new ZiResultAdapter();
        resultList.setAdapter(adapter);
        resultList.setItemSpaces(40);
        // Hidden until addQueryResult runs; until then only the web view's help page is seen.
        resultList.setVisibility(GONE);

        webView.setVisibility(VISIBLE);
        webView.loadUrl("file:///android_asset/policy/dict.html");

        queryBox.queryButton.setOnClickListener(new DictClickListener(this, 1));
        queryBox.clearButton.setOnClickListener(new DictClickListener(this, 2));
    }

    /**
     * Static helper that records one query on the given view; it needs the static dataCache set by
     * a constructor.
     */
    public static void addQueryResult(DictQueryView view, String inputContent){

        // Holds the result strings already shown, so a repeated query adds no second row.
        ArrayList<String> arrayList = view.adapter.pendingResults;

        // Null or empty input skips all lookup and falls through to the visibility swap.
        if (ShadowTxt.checkStringNotNull(inputContent)) {

            ToolsZdModel model = ToolsZdModel.initZd(inputContent);

            if (model != null) {
                if (model.checkResultOfNoXj()) {

                    if (!arrayList.contains(model.getResult().getZi())) {

                        // Stores the entry under its result string with type 1 only if no such key
                        // with "1" exists, so repeats are not cached twice.
                        if (!dataCache.findKey(model.getResult().getZi(), "1")){
                            dataCache.addDict(model.getResult().getZi(), inputContent, 1);
                        }

                        arrayList.add(model.getResult().getZi());
                        // Inserting at index 0 puts the newest result at the top, and
                        // notifyDataSetChanged redraws the whole list.
                        view.adapter.results.add(0, model);
                        view.adapter.notifyDataSetChanged();
                    }
                }

            }

        }

        // Runs on every call, even for empty or rejected input, so the help page gives way to the
        // list though no row was added.
        view.webView.setVisibility(GONE);
        view.resultList.setVisibility(VISIBLE);

    }

}
