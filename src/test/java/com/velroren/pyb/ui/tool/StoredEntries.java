package com.velroren.pyb.ui.tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Dictionary entries as the app keeps its lookups (pyb_member_cache_table, type 1 character, 2
 * idiom, 3 word): what the server answered, Base64 of the JSON that ToolsZdModel, ToolsCyModel and
 * Words read.
 */
public final class StoredEntries {
    public static final String ZI = b64("{\"error_code\":0,\"reason\":\"返回成功\",\"result\":{\"zi\":\"人\","
            + "\"pinyin\":\"rén\",\"py\":\"ren\",\"bushou\":\"人\",\"bihua\":\"2\",\"wubi\":\"WWWW\","
            + "\"jijie\":[\"能制造工具、改造自然并使用语言的高等动物：人类。\"],\"xiangjie\":[\"〈名〉象形。\"]}}");
    public static final String CY = b64("{\"error_code\":0,\"reason\":\"success\",\"result\":{\"name\":\"画蛇添足\","
            + "\"pinyin\":\"huà shé tiān zú\",\"jbsy\":[\"画蛇时给蛇添上脚。比喻做了多余的事。\"],\"xxsy\":[],"
            + "\"liju\":\"这一段是画蛇添足。\",\"chuchu\":\"《战国策·齐策二》\",\"jyc\":[\"多此一举\"],\"fyc\":[\"画龙点睛\"]}}");
    public static final String CI = b64("{\"word\":\"高兴\",\"jin\":[{\"word\":\"快乐\",\"py\":[\"kuài lè\"],"
            + "\"sy\":[\"感到幸福或满意。\"]}],\"fan\":[{\"word\":\"难过\",\"py\":[\"nán guò\"],\"sy\":[\"难受，不痛快。\"]}]}");

    private StoredEntries() {
    }

    public static String b64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
