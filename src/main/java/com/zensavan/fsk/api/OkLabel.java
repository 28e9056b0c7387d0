/*
 * Constants implemented by ApiNetReceiver so its code can use them unqualified: a channel name,
 * the wechat Bundle key, and integer codes tagging each kind of posted Result. The codes are
 * grouped by area: share, login, report, server, token, data, device, buy, check, vip, dictionary,
 * game and video.
 */
package com.zensavan.fsk.api;

/**
 * 结果标记
 */
public interface OkLabel {
    String channelName = "PYB_CHANNEL";
    /**
     * Extra key under which ApiNetReceiver looks for a Bundle in incoming intents.
     */
    String wechat = "wechat";
    /**
     * Posted by ApiNetReceiver when that Bundle carries an unrecognised type.
     */
    int unknown = 32943992;

    // 分享成功的标识
    int shapeOk = 1203434839;
    // 微信错误的标识
    int shapeError = 134230450;
    int celShare = 143434554;

    // 登录成功的标识
    int loginOk = 459234354;
    // 用户错误的标识
    int loginError = 202433345;
    // report
    int offExp = 20345659;
    int offOk = 309438499;
    // 网络错误的标识
    int serverNetBug = 934559842;
    int serverError = 398499349;
    // 错误的标识
    int error = 130323230;
    // token
    int loginExp = 34334434;
    int refreshTokenOk = 834838392;
    // data
    int dataError = 1433403094;
    int dataNotFind = 43214321;
    int dataCountOut = 12341234;
    // device token
    int noLogin = 83948394;
    int noEquipment = 94584959;
    int noToken = 1094358309;
    // buy
    int isOut = 2043049034;
    int buyCancel = 2923939;
    int order = 2184;
    int buyOk = 354545455;
    int buyError = 954399045;
    int checkOrderError = 1443656343;
    // check
    int checkZFB = 3000;
    int authCode = 1000;
    //vip
    int checkVip = 23404332;
    /**
     * Paired with the Bundle's "cel" value in the Result.Msg that ApiNetReceiver posts for type
     * -200.
     */
    int cancel = 110202039;
    // dict ci yu
    int dictError = 432432432;
    int dict0k = 234234234;
    int idiomOk = 135135135;
    int idiomError = 531531531;
    int ciDictError = 999888666;
    int ciDictOk = 666888999;
    // game
    int gameOk = 123123123;
    int gameError = 321321321;
    int zfbBuyOk = 304588999;
    int zfbBuyNetError = 34034058;
    // video
    int aliVideoOk = 304859459;
    int aliVideoError = 948959833;

}
