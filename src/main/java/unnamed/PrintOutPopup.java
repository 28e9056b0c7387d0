/*
 * Builds the worksheet screen as a constraint box and wires its controls to the static model
 * baoSource. The header, send and print buttons post Go results to that model, and an observer on
 * the same model re-enables the generate button and clears the sheet on start-over. Both spinners
 * are filled from string arrays, each entry's value being its index. The questions show in a
 * three-column list between the status line and the bottom buttons. The click lambdas read
 * baoSource when clicked, so they post to whichever model is current at that moment.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;
import com.velroren.pyb.view.BaoWinSpinnerView;

/**
 * The worksheet screen, root view of KouOutSubjectPrintActivity: header (back 35, share 36),
 * the question type and page count, the generate button (a generate posts Go 123 with the choice,
 * once a sheet exists it asks to start over, 124), the status line, the generated questions and
 * the send (2322) and print (333345) buttons, enabled once a sheet exists. The type values are the
 * sheet levels plus one; 0 is the prompt.
 */
public final class PrintOutPopup extends FsConsBoxLay {

    /**
     * Reassigned on every construction; the screen adds it to its main model.
     */
    public static BaoModel baoSource;

    public final BaoHeaderView header;
    public final BaoWinSpinnerView typeSpinner;
    public final BaoWinSpinnerView pageSpinner;
    public final BaoButton submitButton;
    public final BaoTextView statusView;
    public final PrintSubsAdapter subsAdapter;
    public final BaoButton shareButton;
    public final BaoButton printButton;

    public PrintOutPopup(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_ks_screen_bg);
        // Must exist before the observer at the end attaches to it.
        baoSource = new BaoModel();

        header = new BaoHeaderView(context);
        header.initButs(new Json().addBool("back", true).addBool("share", true)
                .addInt("title", R.string.com_velroren_pyb_ks_print_title).addInt("color", OkColor.black));
        // checkBut tells which header button was hit: 1 posts back, and any other value posts
        // share.
        header.setOnClickListener(view -> BaoHelper.postGo(header.checkBut(view) == 1 ? OkText.back : OkText.share, baoSource.getBao()));

        // The PDF lays out the nine leveled types (levels 0 to 8), shown as values 1 to 9.
        String[] typeNames = getResources().getStringArray(R.array.sun_list_name);
        // Takes at most ten names: a 12-name array shows its first 10, and a 7-name array shows
        // all 7. Values are the indexes, so the first name is value 0, the prompt, and ten names
        // give values 0 to 9.
        String[] types = new String[Math.min(typeNames.length, 10)];
        long[] typeValues = new long[types.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = typeNames[i];
            typeValues[i] = i;
        }
        typeSpinner = new BaoWinSpinnerView(context);
        typeSpinner.init(16, OkColor.black, R.string.com_velroren_pyb_ks_type_title);
        typeSpinner.setBackgroundResource(R.drawable.com_velroren_pyb_ks_type_bg);
        typeSpinner.update(types, typeValues);

        String[] pages = getResources().getStringArray(R.array.sun_sub_counts);
        long[] pageValues = new long[pages.length];
        // Page values are plain indexes too, 0 for the first entry of sun_sub_counts.
        for (int i = 0; i < pages.length; i++) pageValues[i] = i;
        pageSpinner = new BaoWinSpinnerView(context);
        pageSpinner.init(16, OkColor.black, R.string.com_velroren_pyb_ks_out_count_sp_title);
        pageSpinner.setBackgroundResource(R.drawable.com_velroren_pyb_ks_type_bg);
        pageSpinner.update(pages, pageValues);

        submitButton = new BaoButton(context);
        submitButton.initBut(18, OkColor.black, R.string.com_velroren_pyb_ks_sub_print_out_sub_but_title, Gravity.CENTER, true);
        submitButton.setBackgroundResource(R.drawable.com_velroren_pyb_ks_out_subs_bg);
        // ActionClickListener kind 1 handles the click with this screen and context; the observer
        // below lets the button take clicks again when 123 or 124 comes back.
        submitButton.setOnClickListener(new ActionClickListener(this, context, 1));

        statusView = new BaoTextView(context);
        statusView.initText(14, OkColor.black, R.string.com_velroren_pyb_ks_print_no_data, false, Gravity.CENTER);

        subsAdapter = new PrintSubsAdapter();
        BaoRecyclerView list = new BaoRecyclerView(context);
        // Three columns; each cell fills its column's width and wraps its height in
        // PrintSubsAdapter.
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(subsAdapter);
        list.setBackgroundResource(R.drawable.com_velroren_pyb_ks_list_bg);

        shareButton = new BaoButton(context);
        shareButton.initBut(16, OkColor.black, R.string.com_velroren_pyb_ks_sub_print_to_wechat_but, Gravity.CENTER, false);
        shareButton.setOnClickListener(view -> BaoHelper.postGo(2322, baoSource.getBao()));
        printButton = new BaoButton(context);
        printButton.initBut(16, OkColor.black, R.string.com_velroren_pyb_ks_sub_print_but, Gravity.CENTER, false);
        printButton.setOnClickListener(view -> BaoHelper.postGo(333345, baoSource.getBao()));
        // Disabled from the start; the start-over branch below disables them again.
        shareButton.setEnabled(false);
        printButton.setEnabled(false);

        int left = dms.getLeft();
        int right = dms.getRight();
        int gap = dms.getErectOfValue(20);
        new Lay(0, -2).atStart(0, 0).atTop(0, dms.getBarHeight()).atEnd(0, 0).ofViewToRoot(header, this);
        new Lay(0, -2).atStart(0, left).atTop(-header.getId(), gap).atEnd(0, right).ofViewToRoot(typeSpinner, this);
        new Lay(0, -2).atStart(0, left).atTop(-typeSpinner.getId(), gap).atEnd(0, right).ofViewToRoot(pageSpinner, this);
        // A fixed width of 400 scaled units, with both sides tied to the parent at zero margin,
        // centres the button under the page spinner.
        new Lay(dms.getWidthOfValue(400), -2).atStart(0, 0).atTop(-pageSpinner.getId(), gap).atEnd(0, 0).ofViewToRoot(submitButton, this);
        new Lay(0, -2).atStart(0, left).atTop(-submitButton.getId(), gap).atEnd(0, right).ofViewToRoot(statusView, this);
        // Share and print form a spread chain above the nav bar: share's end points at print and
        // print's start at share. Print copies share's top, so both sit on one line.
        new Lay(dms.getWidthOfValue(400), -2).atStart(0, left).atBottom(0, dms.getNavHeight()).atEnd(-printButton.getId(), 0)
                .atHorizontalChainOfSpread().ofViewToRoot(shareButton, this);
        new Lay(dms.getWidthOfValue(400), -2).atStart(-shareButton.getId(), 0).atTop(shareButton.getId(), 0).atEnd(0, right)
                .ofViewToRoot(printButton, this);
        // A size of 0 with constraints on all four sides lets the list fill the space from the
        // status line down to the share button.
        new Lay(0, 0).atStart(0, left).atTop(-statusView.getId(), gap).atEnd(0, right).atBottom(-shareButton.getId(), gap)
                .ofViewToRoot(list, this);

        // The generate button, disabled by its click, takes clicks again once its request (123 or
        // 124) is out; starting over (Go 123 without a choice, after the reset question) empties
        // the sheet.
        baoSource.getBao().observeForever(result -> {
            // Results other than Go pass through untouched.
            if (!(result instanceof Result.Go)) return;
            Result.Go go = (Result.Go) result;
            // Either type re-enables clicks, with or without data.
            if (go.getType() == 123 || go.getType() == 124) submitButton.setClickable(true);
            // A 123 carrying the chosen type only re-enables the button. The start-over case also
            // restores the button title and status text, empties the list, and disables send and
            // print.
            if (go.getType() == 123 && go.getData() == null) {
                submitButton.setText(R.string.com_velroren_pyb_ks_sub_print_out_sub_but_title);
                statusView.setText(R.string.com_velroren_pyb_ks_print_no_data);
                subsAdapter.items.clear();
                subsAdapter.notifyDataSetChanged();
                shareButton.setEnabled(false);
                printButton.setEnabled(false);
            }
        });
    }
}
