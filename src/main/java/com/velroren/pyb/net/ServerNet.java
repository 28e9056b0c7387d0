/*
 * Declares the Retrofit POST endpoints of the pyb service, each path resolved against the client's
 * base URL. Many paths appear in several forms: a Call typed to a Gson result bean, a Call of raw
 * ResponseBody, or an RxJava Observable of Response<ResponseBody>. The Observable form emits the
 * response for any HTTP status and signals onError only when the call fails, which ScanTicketObs
 * relies on. The string constants are HTTP header names, and obsQueryZiDiAnOfBody is the one
 * method here that sets headers per call.
 */
package com.velroren.pyb.net;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ServerNet {

    /**
     * Header key for the ua argument of obsQueryZiDiAnOfBody.
     */
    String USER_AGENT = "user-agent";

    /**
     * All five are request header keys in obsQueryZiDiAnOfBody. TIMESTAMP, NONCE and SIGNATURE are
     * also the response headers that ScanTicketObs reads to verify a scan reply.
     */
    String PYBSIGN = "pyb-HeaderSign";
    String POSTURL = "pyb-Url";
    String TIMESTAMP = "pyb-timeStamp";
    String NONCE = "pyb-Nonce";
    String SIGNATURE = "pyb-Signature";





    // 登录检测授权
    @POST("pyb/refreshtoken")
    Call<LoginResultBean> checkLogin(@Body CheckLoginPostBean body);

    // 请求登出
    @POST("pyb/out")
    Call<LoginResultBean> outLogin(@Body CheckLoginPostBean body);

    /**
     * The only method that posts to "pyb/logoff", and it exists in reactive form only.
     */
    @POST("pyb/logoff")
    Observable<Response<ResponseBody>> logOffUser(@Body CheckLoginPostBean body);

    @POST("pyb/out")
    Observable<Response<ResponseBody>> obsOutLogin(@Body CheckLoginPostBean body);

    /**
     * Takes the same body as checkLogin but posts to "pyb/refreshtokenv3" rather than
     * "pyb/refreshtoken".
     */
    @POST("pyb/refreshtokenv3")
    Observable<Response<ResponseBody>> absCheckLoginOfBody(@Body CheckLoginPostBean body);





    //游戏关卡
    @POST("pyb/level")
    Observable<Response<ResponseBody>> gameLevelPostOfBody(@Body GameLevelPostBean body);


    // 具体订单查询
    @POST("pyb/queryorder")
    Call<QueryResultBean> queryOrder(@Body QueryOrderPostBean body);

    // 全部订单查询
    @POST("pyb/queryall")
    Call<AllOrderResultBean> queryAllOrder(@Body AllOrderPostBean body);

    // 生成订单
    @POST("pyb/unifiedorder")
    Call<UnifiedOrderResultBean> unifiedOrder(@Body OrderPostBean body);

    //字典查询
    @POST("pyb/qzidian")
    Call<ZdResultBean> queryZiDiAn(@Body CaZiPostBean body);

    /**
     * Same path as queryZiDiAn, but each of the six arguments after post is sent as a request
     * header under the matching constant. Retrofit omits a header whose value is null.
     */
    @POST("pyb/qzidian")
    Observable<Response<ResponseBody>> obsQueryZiDiAnOfBody(@Body CaZiPostBean post,@Header(ServerNet.TIMESTAMP) String timeStamp, @Header(ServerNet.NONCE)String nonce,
                                    @Header(ServerNet.POSTURL)String url,@Header(ServerNet.SIGNATURE)String signature,@Header(ServerNet.PYBSIGN)String pybSign,
                                    @Header(ServerNet.USER_AGENT)String ua);
    //成语查询
    @POST("pyb/qchenyu")
    Call<ChenYuResultBean> queryChenYu(@Body CaZiPostBean body);

    /**
     * "pyb/jfycidian" is declared three times: typed here, raw in queryJFYCiOfBody, and reactive
     * in oneQueryJFYOfBody.
     */
    @POST("pyb/jfycidian")
    Call<JFYResultBean> queryJFYCi(@Body CaZiPostBean body);

    @POST("pyb/vdemand")
    Call<VideoResultBean> demandVideo(@Body VideoPostBean body);

    @POST("pyb/checkcard")
    Call<CardResultBean> checkName(@Body CheckCardPostBean body);















    // 扫码查询
    @POST("pyb/scan")
    Call<ResponseBody> queryScanTicket(@Body ScanPostBean body);

    /**
     * The reactive form used by ScanTicketObs. Returning the whole Response rather than only the
     * body keeps the headers needed for the signature check.
     */
    @POST("pyb/scan")
    Observable<Response<ResponseBody>> absQueryScanTicket(@Body ScanPostBean body);

    // 登录检测授权
    @POST("pyb/refreshtoken")
    Call<ResponseBody> checkLoginOfBody(@Body CheckLoginPostBean body);

    // 请求登出
    @POST("pyb/out")
    Call<ResponseBody> outLoginOfBody(@Body CheckLoginPostBean body);

    // 发送Code获取Token
    @POST("pyb/login")
    Call<LoginResultBean> codeTakeToken(@Body CodePostBean body);

    /**
     * Posts a CodePostBean to "pyb/loginv3", while codeTakeToken and codeTakeTokenOfBody use
     * "pyb/login".
     */
    @POST("pyb/loginv3")
    Observable<Response<ResponseBody>> obsCodeTakeToken(@Body CodePostBean body);

    @POST("pyb/unifiedorder")
    Observable<Response<ResponseBody>> obsUnifiedOrderOfBody(@Body OrderPostBean body);

    // 具体订单查询
    @POST("pyb/queryorder")
    Call<ResponseBody> queryOrderOfBody(@Body QueryOrderPostBean body);

    @POST("pyb/queryorder")
    Observable<Response<ResponseBody>> obsQueryOrderOfBody(@Body QueryOrderPostBean body);

    // 全部订单查询
    @POST("pyb/queryall")
    Call<ResponseBody> queryAllOrderOfBody(@Body AllOrderPostBean body);

    @POST("pyb/queryall")
    Observable<Response<ResponseBody>> obsQueryAllOrderOfBody(@Body AllOrderPostBean body);


    // 生成订单
    @POST("pyb/unifiedorder")
    Call<ResponseBody> unifiedOrderOfBody(@Body OrderPostBean body);

    // 发送Code获取Token
    @POST("pyb/login")
    Call<ResponseBody> codeTakeTokenOfBody(@Body CodePostBean body);




    @POST("pyb/jfycidian")
    Call<ResponseBody> queryJFYCiOfBody(@Body CaZiPostBean body);

    //字典查询
    @POST("pyb/qzidian")
    Call<ResponseBody> queryZiDiAnOfBody(@Body CaZiPostBean body);

    //成语查询
    @POST("pyb/qchenyu")
    Call<ResponseBody> queryChenYuOfBody(@Body CaZiPostBean body);

    @POST("pyb/vdemand")
    Call<ResponseBody> demandVideoOfBody(@Body VideoPostBean body);

    @POST("pyb/checkcard")
    Call<ResponseBody> checkNameOfBody(@Body CheckCardPostBean body);




    @POST("pyb/checkcard")
    Observable<Response<ResponseBody>> obsCheckNameOfBody(@Body CheckCardPostBean body);

    /**
     * The only method for "pyb/nbwcd", with no Call form.
     */
    @POST("pyb/nbwcd")
    Observable<Response<ResponseBody>> oneQueryNBWofBody(@Body CaZiPostBean post);

    @POST("pyb/jfycidian")
    Observable<Response<ResponseBody>> oneQueryJFYOfBody(@Body CaZiPostBean post);

    @POST("pyb/qchenyu")
    Observable<Response<ResponseBody>> oneQueryChenYuOfBody(@Body CaZiPostBean post);

    /**
     * Duplicates obsQueryZiDiAnOfBody's path and body without the per-call headers.
     */
    @POST("pyb/qzidian")
    Observable<Response<ResponseBody>> oneQueryZiDiAnOfBody(@Body CaZiPostBean post);

    @POST("pyb/vdemand")
    Observable<Response<ResponseBody>> obsDemandVideoOfBody(@Body VideoPostBean post);




}
