/*
 * Fetches a dictionary page for one idiom over OkHttp and hands the page text to observers through
 * baoModel. httpGetIdiom builds the URL and keeps the Call, and clear cancels it. onResponse posts
 * a successful body as a Result.Msg tagged HTTP_BODY. getChenYuPinYin pulls the audio URL out of
 * such HTML.
 */
package com.velroren.pyb.tools;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.net.FsOkHttp;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.model.BaoModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PybHttp extends FsOkHttp {
    public static PybHttp instance;

    public static PybHttp getInstance() {
        if (instance == null) {
            instance = new PybHttp();
        }
        return instance;
    }

    /**
     * Finds the element with id pinyin and reads the url attribute of each mp3-play element inside
     * it. The loop overwrites mp3, so with two matches the second one's url is returned. The
     * result is an empty string when either lookup finds nothing.
     */
    public static String getChenYuPinYin(String html) {
        String mp3 = "";
        Document document = Jsoup.parse(html);
        if (document != null) {
            Element element = document.getElementById("pinyin");

            if (element != null) {
                Elements elements = element.getElementsByClass("mp3-play");
                for (int i = 0; i < elements.size(); i++) {
                    Element playEls = elements.get(i);
                    if (playEls != null) {
                        mp3 = playEls.attr("url");
                    }
                }

            }
        }
        return mp3;
    }

    public PybHttp() {
        super(30000L, 60000L);
    }

    /**
     * Holds only the latest request: httpGetIdiom overwrites it, so clear cancels just the most
     * recent call.
     */
    public Call call;
    public final BaoModel baoModel=new BaoModel();

    /**
     * Tag set on each posted Result.Msg so that observers can recognise page-body results.
     */
    public static final int HTTP_BODY=99988;

    public void httpGetIdiom(String idiom) {
        idiom=Api.ApiRsaHelper.getInstance().takeUrlEncode(idiom);
        // The dictionary site's idiom page is a setting, pyb.idiom.audio, whose default is the site.
        String url=(System.getProperty("pyb.idiom.audio","https://hanyu.baidu.com/s")+"?wd={wd}&cf=rcmd&t=img&ptype=zici")
                .replace("{wd}",idiom);

        call = getCall(getBuilder(url));

        get(call);
    }

    public void clear(){
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // Only successful responses are posted, built from HTTP_BODY, the body text and the status
        // code. The body is read into a string before close.
        if (response.isSuccessful()) {
            baoModel.getBao().postValue(new Result.Msg(HTTP_BODY,response.body().string(),response.code()));
            response.close();
        }
    }

    /**
     * Download progress plays no part in fetching page text, so this does nothing.
     */
    @Override
    public void onDown(int progress, int fileSize) {

    }
}
