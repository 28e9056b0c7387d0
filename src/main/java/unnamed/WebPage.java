package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoWebView;

/**
 * The web page screen (WebActivity): header with back over the page. Back posts Go 35 to model.
 */
public final class WebPage extends FsConsBoxLay {

    /**
     * Reassigned on every construction; WebActivity observes it.
     */
    public static BaoModel model;

    public final BaoHeaderView header;
    public final BaoWebView webView;

    public WebPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_main);
        model = new BaoModel();
        header = new BaoHeaderView(context);
        header.initButs(new Json().addInt("back", 0).addInt("title", R.string.app_name).addInt("color", OkColor.black));
        header.setOnClickListener(new BackClick(header));
        webView = new BaoWebView(context);
        new Lay(0, -2).atStart(0, dms.getLeft()).atTop(0, dms.getBarHeight()).atEnd(0, dms.getRight()).ofViewToRoot(header, this);
        new Lay(0, 0).atStart(0, 0).atTop(-header.getId(), 0).atEnd(0, 0).atBottom(0, dms.getNavHeight()).ofViewToRoot(webView, this);
    }

    /**
     * The header's back button closes the page (Go 35).
     */
    public static final class BackClick implements View.OnClickListener {
        public final BaoHeaderView header;

        public BackClick(BaoHeaderView header) {
            this.header = header;
        }

        @Override
        public void onClick(View v) {
            if (header.checkBut(v) == 1) {
                BaoHelper.send(OkText.back, model.getBao());
            }
        }
    }
}
