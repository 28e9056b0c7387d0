/*
 * Sends the app's API requests and reports every outcome through apiModel's LiveData instead of a
 * return value. doResult checks the held Context, the package and the network, then picks a
 * Retrofit call by the request's type, stores that type in pendingType and subscribes a new
 * ApiObserver, which copies pendingType as it is built and posts its start, body and failure
 * results under it. All instances share one lazily built ApiRetrofit, and each creates its own
 * ApiService from it. The static tables hold result codes, header names, request types and
 * endpoint paths.
 */
package com.zensavan.fsk.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.result.Result;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class ApiBase {
    /**
     * Age limit passed with each response's timestamp header to FsGet.checkTimeIntervalSecond in
     * ApiObserver.
     */
    public static long VAL = 180000L;
    /**
     * Negative codes mark failures that doResult posts itself, before any request is made.
     */
    public static int notContext = -20000;
    public static int unauthorized = -40000;
    public static int postError = -10000;
    public static int postNoLink = -30000;
    /**
     * State codes carried by Result.State; ApiObserver posts start, exception and net_exception.
     */
    public static int start = 30;
    public static int exception = 31;
    public static int net_exception = 32;
    public static int complete = 39;

    /**
     * Header names; ApiObserver reads TIMESTAMP, NONCE and SIGNATURE from every response.
     */
    public static String TIMESTAMP = "pyb-timeStamp";
    public static String NONCE = "pyb-Nonce";
    public static String SIGNATURE = "pyb-Signature";
    public static String PYBSIGN = "pyb-HeaderSign";
    public static String POSTURL = "pyb-Url";
    public static String BODY = "pyb-body";
    public static String USER_AGENT = "user-agent";

    /**
     * Request types compared with Result.Api.getType() in doResult and in the check methods below,
     * so each value must stay distinct.
     */
    public static int gotoTicket = 1000;
    public static int gotoLogon = 2000;
    public static int gotoCheckLogin = 3000;
    public static int gotoBuy = 8888;
    public static int gotoCheckOrder = 9999;
    public static int gotoErrorCheckOrder = 1313131313;
    public static int gotoOut = 77777;
    public static int gotoDel = 5555;
    public static int gotoAll = 12121212;
    public static int gotoLevel = 23232323;
    public static int gotoDict = 34343434;
    public static int gotoAllCiDict = 787878;
    public static int gotoCyDict = 45454545;

    public static int gotoCiDict = 565656556;

    public static int gotoAliVideo = 666666;

    public static String unifiedOrderUrl = "pyb/unifiedorderv2";
    public static String queryOrderUrl = "pyb/queryorder";
    public static String scanUrl = "pyb/scan";
    public static String logOff = "pyb/logoff";
    public static String queryAll = "pyb/queryall";
    public static String gameUrl = "pyb/level";
    public static String aliVideo = "pyb/vdemand";

    public static String outUrl = "pyb/out";
    public static String loginUrl = "pyb/loginv3";
    public static String refreshToken = "pyb/refreshtokenv3";

    public static String dictUrl = "pyb/qzidian";
    public static String ciAllDictUrl = "pyb/nbwcd";
    public static String ciDictUrl = "pyb/jfycidian";

    public static String cyDictUrl = "pyb/qchenyu";

    /**
     * A WeakReference does not stop the Context from being collected; once it has been, doResult
     * posts notContext.
     */
    protected final WeakReference<Context> src;
    /**
     * The type of the request being made; its ApiObserver keeps it for every result it posts.
     */
    public int pendingType;
    /**
     * Receives every result of this instance; postValue lets the io and computation threads that
     * ApiObserver runs on deliver results.
     */
    public final ApiModel apiModel;
    /**
     * True while a request is in flight: ApiObserver sets it on subscribe and clears it on
     * complete or error.
     */
    public final AtomicBoolean loading;
    public final ApiService service;

    public ApiBase(Context context) {
        src = new WeakReference<>(context);
        apiModel = new ApiModel();
        loading = new AtomicBoolean(false);
        // Double-checked lazy creation of the shared ApiRetrofit; the field is volatile, so the
        // second check under the class lock sees a finished instance and only one is built.
        if (ApiRetrofit.instance == null) {
            synchronized (ApiRetrofit.class) {
                if (ApiRetrofit.instance == null) {
                    ApiRetrofit.instance = new ApiRetrofit();
                }
            }
        }
        service = ApiRetrofit.instance.create(ApiService.class);
    }

    /**
     * True for nine types; gotoAll, gotoLevel and the four dictionary types give false.
     */
    public static boolean checkIsPost(int type) {
        return type == gotoBuy || type == gotoDel || type == gotoLogon || type == gotoErrorCheckOrder || type == gotoOut || type == gotoCheckLogin || type == gotoCheckOrder || type == gotoTicket || type == gotoAliVideo;
    }

    public static boolean checkGame(int type) {
        return type == gotoLevel;
    }

    /**
     * Covers gotoDict, gotoCyDict, gotoAllCiDict and gotoCiDict; gotoLevel is answered by
     * checkGame instead.
     */
    public static boolean checkDict(int type) {
        return type == gotoDict || type == gotoCyDict || type == gotoAllCiDict || type == gotoCiDict;
    }

    /**
     * Results arrive later through apiModel. The Disposable returned by each subscribe is dropped,
     * which the CheckResult lint check would flag.
     */
    @SuppressLint("CheckResult")
    public void doResult(Result<?> task) {
        Context context = src.get();
        // The Context has been collected, so report notContext and send nothing.
        if (context == null) {
            apiModel.getApis().postValue(new Result.Error(notContext, "notContext", null));
            return;
        }

        // The network check runs only when FsGet.checkContext accepts the package name; a status
        // of 0 from isWifiOrLte posts postNoLink and stops here.
        if (!FsGet.checkContext(context.getPackageName())) {
            apiModel.getApis().postValue(new Result.Error(unauthorized, "unauthorized", null));
        } else {
            int status = FsGet.isWifiOrLte(context);
            if (status == 0) {
                apiModel.getApis().postValue(new Result.Net(postNoLink, "no link"));
                return;
            }
        }

        // Only Result.Api carries a type, a body and headers; any other Result, or null, posts
        // postError.
        if (!(task instanceof Result.Api)) {
            apiModel.getApis().postValue(new Result.Error(postError, "error", null));
            return;
        }

        Result.Api api = (Result.Api) task;

        // Each branch sets pendingType before it constructs ApiObserver, because the observer
        // copies the value in its constructor; with the order swapped, results would carry the
        // previous request's type. Calls run on the io scheduler and are observed on computation.
        if (api.getType() == gotoTicket) {
            pendingType = gotoTicket;
            service.scan(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoLogon) {
            pendingType = gotoLogon;
            service.login(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoCheckLogin) {
            pendingType = gotoCheckLogin;
            service.refreshToken(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoBuy) {
            pendingType = gotoBuy;
            service.unifiedOrder(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoCheckOrder) {
            pendingType = gotoCheckOrder;
            service.queryOrder(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        // Uses the same queryOrder endpoint as gotoCheckOrder; only the type attached to its
        // results differs.
        if (api.getType() == gotoErrorCheckOrder) {
            pendingType = gotoErrorCheckOrder;
            service.queryOrder(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoOut) {
            pendingType = gotoOut;
            service.out(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoDel) {
            pendingType = gotoDel;
            service.logOff(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoAll) {
            pendingType = gotoAll;
            service.queryAll(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoLevel) {
            pendingType = gotoLevel;
            service.gameLevel(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        // concatArray subscribes to the prepared observables one at a time, starting each only
        // after the previous one completes; each response reaches the same observer as its own
        // onNext, and all are tagged gotoDict.
        if (api.getType() == gotoDict) {
            pendingType = gotoDict;
            Observable.concatArray(api.getObsArr()).observeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoAllCiDict) {
            pendingType = gotoAllCiDict;
            service.allCiDict(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        if (api.getType() == gotoCyDict) {
            pendingType = gotoCyDict;
            service.cyDict(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }

        // A type that matches none of these branches returns without posting anything.
        if (api.getType() == gotoCiDict) {
            pendingType = gotoCiDict;
            service.allCiDict(api.getPost(), api.getHeader()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new ApiObserver(this));
            return;
        }
    }

    /**
     * These build requests without subscribing to them. Retrofit observables send nothing until
     * subscribed, so they can be gathered into an array such as the one the gotoDict branch
     * concatenates.
     */
    public final Observable<Response<ResponseBody>> getDict(ConcurrentHashMap<String, String> map, Object post) {
        return service.dict(post, map);
    }

    public final Observable<Response<ResponseBody>> getCiYu(ConcurrentHashMap<String, String> map, Object post) {
        return service.allCiDict(post, map);
    }

    public final Observable<Response<ResponseBody>> getIdiom(ConcurrentHashMap<String, String> map, Object post) {
        return service.cyDict(post, map);
    }
}
