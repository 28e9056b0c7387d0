/*
 * Turns a Result.Body reply into a typed bean, or null when the reply is missing, not ok, has an
 * empty body or fails SysApi.checkResultSign. Every method repeats that same gate, then parses the
 * JSON body with ApiGsonHelper into its own bean class. checkBuy goes further: it decrypts the
 * order field with ApiRsaHelper and, depending on the reply's model, parses the plaintext as an
 * OrderBean or keeps it as raw JSON. All methods are static and keep no state.
 */
package com.zensavan.fsk.api;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.ChenYuResultBean;
import com.velroren.pyb.net.GameResultBean;
import com.velroren.pyb.net.LoginResultBean;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.OrderBean;
import com.velroren.pyb.net.OrderResultBean;
import com.velroren.pyb.net.OutResultBean;
import com.velroren.pyb.net.QueryResultBean;
import com.velroren.pyb.net.UnifiedOrderResultBean;
import com.velroren.pyb.net.VideoResultBean;
import com.velroren.pyb.net.ZdResultBean;

/**
 * Description 数据检查
 */
public final class ApiResultCheck {

    /**
     * 登录
     */
    public static LoginResultBean checkLogin(Result.Body body) {
        if (body != null) {
            String json = body.getBody();
            // && stops at the first false, so the signature is checked only for an ok reply with a
            // non-empty body.
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                // The parsed bean is returned as is; unlike checkBuy, none of its fields are
                // checked here.
                return ApiGsonHelper.getInstance().toClass(json, LoginResultBean.class);
            }
        }
        return null;
    }

    /**
     * buy
     */
    public static OrderResultBean checkBuy(Result.Body body) {
        // Assigned only inside the bean.checkResult() branch, which is also the only place it is
        // read.
        OrderResultBean orderResult;
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                UnifiedOrderResultBean bean = ApiGsonHelper.getInstance().toClass(json, UnifiedOrderResultBean.class);
                // bean.checkResult() must pass before getData() is used below.
                if (bean != null && bean.checkResult()) {
                    orderResult = new OrderResultBean();
                    // If the decrypted order is empty, only the defaults of a new OrderResultBean
                    // remain, and checkResult at the end decides.
                    String decrypt = Api.ApiRsaHelper.getInstance().decrypt(bean.getData().getOrder());
                    if (FsGet.checkTextNotNull(decrypt)) {
                        orderResult.setMode(bean.getData().getModel());
                        // Model 1 parses the plaintext into an OrderBean and leaves orderJson
                        // null. Any other model keeps the plaintext as orderJson with no bean. In
                        // both cases orderId holds the still-encrypted order string.
                        if (bean.getData().getModel() == 1) {
                            OrderBean orderBean = ApiGsonHelper.getInstance().toClass(decrypt, OrderBean.class);
                            // If the OrderBean fails to parse or check, only the mode is set and
                            // the outcome rests on orderResult.checkResult().
                            if (orderBean != null && orderBean.checkResult()) {
                                orderResult.setBean(orderBean);
                                orderResult.setUuid(bean.getData().getUuid());
                                orderResult.setOrderId(bean.getData().getOrder());
                                orderResult.setOrderJson(null);

                            }
                        } else {
                            orderResult.setBean(null);
                            orderResult.setUuid(bean.getData().getUuid());
                            orderResult.setOrderId(bean.getData().getOrder());
                            orderResult.setOrderJson(decrypt);
                        }
                    }
                    // An OrderResultBean is returned only when its own checkResult passes;
                    // otherwise the method ends with null.
                    if (orderResult.checkResult()) {
                        ApiGsonHelper.getInstance().toString(orderResult);
                        return orderResult;
                    }
                }
            }
        }
        return null;
    }

    /**
     * out
     */
    public static OutResultBean checkOut(Result.Body body) {
        // Same null, ok, text and signature gate as checkLogin, with OutResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, OutResultBean.class);
            }
        }
        return null;
    }

    /**
     * ali
     */
    public static VideoResultBean checkAliVideo(Result.Body body) {
        // Same gate as checkLogin, with VideoResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, VideoResultBean.class);
            }
        }
        return null;
    }

    /**
     * chen yu
     */
    public static ChenYuResultBean checkIdiom(Result.Body body) {
        // Same gate as checkLogin, with ChenYuResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, ChenYuResultBean.class);
            }
        }
        return null;
    }

    /**
     * ci yu
     */
    public static NbWordResultBean checkCiYu(Result.Body body) {
        // Same gate as checkLogin, with NbWordResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, NbWordResultBean.class);
            }
        }
        return null;
    }

    /**
     * 字典
     */
    public static ZdResultBean checkDict(Result.Body body) {
        // Same gate as checkLogin, with ZdResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, ZdResultBean.class);
            }
        }
        return null;
    }

    /**
     * net game level
     */
    public static GameResultBean checkGameLevel(Result.Body body) {
        // Same gate as checkLogin, with GameResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, GameResultBean.class);
            }
        }
        return null;
    }


    /**
     * query order
     */
    public static QueryResultBean checkQueryOrder(Result.Body body) {
        // Same gate as checkLogin, with QueryResultBean as the target.
        if (body != null) {
            String json = body.getBody();
            if (body.isOk() &&
                    FsGet.checkTextNotNull(json) &&
                    SysApi.checkResultSign(body)) {
                return ApiGsonHelper.getInstance().toClass(json, QueryResultBean.class);
            }
        }
        return null;
    }

}
