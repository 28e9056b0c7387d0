/*
 * Serves fixed pinyin teaching data from three maps that the constructor fills once: a
 * pronunciation description per sound, an example Chinese character per sound or syllable, and a
 * writing hint per letter. The take lookup methods return the stored value, or an empty string or
 * a caller-given default when the key is absent, so callers never get null back. takePyName and
 * takeSmYinBie hold no state. They classify a pinyin string by exact membership in hard-coded
 * groups and return that group's label, read mostly from Android string resources. getInstance
 * lazily creates one shared object.
 */
package com.velroren.pyb.ui.py;

import android.content.res.Resources;
import android.text.TextUtils;

import com.velroren.pyb.R;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaoHelper;

public class PybPyHelper {
    /**
     * Written only inside getInstance. Because the field is volatile, a thread that sees a
     * non-null value also sees the maps the constructor filled.
     */
    public static volatile PybPyHelper instance;

    /**
     * Keys are pinyin sounds such as "a", "zh" or "ang", and values are pronunciation text. The
     * map holds "yue" and "yun" but not "üe" or "ün", so takeMouthShape("üe") returns "".
     */
    public final ConcurrentHashMap<String, String> mouthShapes;
    /**
     * Several keys share one character: "i", "y" and "yi" all give 衣. Lookups are exact, so a key
     * with "ü" must use the same code point as the key stored here.
     */
    public final ConcurrentHashMap<String, String> hanziByPinyin;
    /**
     * Holds single-letter keys only, so a multi-letter key such as "zh" always falls through to
     * the default in takeXgs.
     */
    public final ConcurrentHashMap<String, String> strokeHints;

    /**
     * Every entry is put here, and nothing else in the class writes to the maps. put replaces an
     * existing value, so a repeated key would keep only its last value.
     */
    public PybPyHelper() {
        mouthShapes = new ConcurrentHashMap<>();
        hanziByPinyin = new ConcurrentHashMap<>();
        strokeHints = new ConcurrentHashMap<>();
        // =============================================
        // 【单韵母】 (元音)
        // =============================================
        mouthShapes.put("a", "发音时，嘴唇自然张大，舌放平，舌头中间微隆，声带颤动。");
        mouthShapes.put("o", "发音时，嘴唇成圆形，微翘起，舌头向后缩，舌面后部隆起，舌居中，声带颤动。");
        mouthShapes.put("e", "发音时，嘴半开，舌位靠后，嘴角向两边展开成扁形，声带颤动。");
        mouthShapes.put("i", "发音时，嘴微张成扁平状，舌尖抵住下齿龈，舌面抬高，靠近上硬腭，声带颤动。");
        mouthShapes.put("u", "发音时，嘴唇拢圆，突出成小孔，舌面后部隆起，声带颤动。");
        mouthShapes.put("ü", "发音时，嘴唇成圆形，接近闭拢，舌尖抵住下齿龈，舌面前部隆起，声带颤动。");


        // =============================================
        // 【声母】
        // =============================================
        mouthShapes.put("b", "发音时，双唇紧闭，阻碍气流，然后双唇突然放开，让气流冲出，读音轻短。");
        mouthShapes.put("p", "发音时，双唇紧闭，阻碍气流，然后双唇突然放开，气流迸出成音。");
        mouthShapes.put("m", "发音时，双唇紧闭，舌后缩，气流从鼻腔出来，打开嘴，声带颤动。");
        mouthShapes.put("f", "发音时，上齿触下唇形成窄缝，让气流从缝中挤出来，摩擦成声。");
        mouthShapes.put("d", "发音时，舌尖抵住上牙床，憋住气流后突然放开，气流从口腔迸出，爆发成音。");
        mouthShapes.put("t", "发音时，舌尖抵住上牙床，憋住气后，突然离开，气流从口中迸出。");
        mouthShapes.put("n", "发音时，舌尖抵住上牙床，气流从鼻腔通过，同时冲开舌尖的阻碍，声带颤动。");
        mouthShapes.put("l", "发音时，嘴唇稍开，舌尖抵住上牙床，声带颤动，气流从舌尖两边流出。");
        mouthShapes.put("g", "发音时，舌根前部抵住软腭阻碍气流，让气流冲破舌根的阻碍，爆发成音。");
        mouthShapes.put("k", "发音时，舌根前部，抵住上软腭，阻碍气流，让气流冲破舌根的阻碍，迸发成音。");
        mouthShapes.put("h", "发音时，舌根抬高，接近软腭，形成窄缝，气流从缝中挤出，摩擦成音。");
        mouthShapes.put("j", "发音时，舌尖抵住下门齿，舌面前部紧贴硬腭，气流从窄缝中冲出，摩擦成音。");
        mouthShapes.put("q", "发音时，舌面前部贴住硬腭，气流冲破舌根的阻碍，摩擦成音。");
        mouthShapes.put("x", "发音时，舌尖抵住下门齿，舌面前部抬高靠近硬腭，形成窄缝，气流从缝中挤出，摩擦成音。");
        mouthShapes.put("zh", "发音时，舌尖上翘，抵住硬腭前部，有较弱的气流冲开舌尖阻碍，从缝中挤出，摩擦成音。");
        mouthShapes.put("ch", "发音时，舌尖上翘，抵住硬腭前部，有较强的气流冲开舌尖阻碍，从缝中挤出，摩擦成音。");
        mouthShapes.put("sh", "发音时，舌尖上翘，靠近硬腭前部，留出窄缝，气流从窄缝中挤出，摩擦成音。");
        mouthShapes.put("r", "发音时，舌尖上翘，靠近硬腭前部，留出窄缝，嗓子用力发音，气流从窄缝中挤出，摩擦成音，声带颤动。");
        mouthShapes.put("z", "发音时，舌尖抵住上门齿背，阻碍气流，让较弱的气流冲开舌尖阻碍，从窄缝中挤出，摩擦成音。");
        mouthShapes.put("c", "发音时，舌尖抵住上门齿背，阻碍气流，让较强的气流从缝中挤出，摩擦成音。");
        mouthShapes.put("s", "发音时，舌尖接近上门齿背，留出窄缝，气流从舌尖的窄缝中挤出，摩擦成音。");
        mouthShapes.put("y", "发音时，嘴微张成扁平状，舌尖抵住下齿龈，舌面抬高，靠近上硬腭，声带颤动。");
        mouthShapes.put("w", "发音时，嘴唇拢圆，突出成小孔，舌面后部隆起，声带颤动。");

        // =============================================
        // ① 双韵母
        // =============================================
        mouthShapes.put("ai", "发音时，先发 a 的音，然后滑向i，气流不中断，读音轻短。");
        mouthShapes.put("ei", "发音时，先发 e 的音，然后滑向i，气流不中断，嘴角向两边展开。");
        mouthShapes.put("ui", "发音时，u 的发音轻短，然后滑向 ei，嘴形由圆到扁。");
        mouthShapes.put("ao", "发音时，先发 a 的音，然后舌尖后缩，舌根向上抬，嘴形拢成圆形，轻轻的滑向 o。");
        mouthShapes.put("ou", "发音时，先发 o 的音，嘴唇渐收拢，舌根抬高，口型由大圆到小圆。");
        mouthShapes.put("iu", "发音时，先发 i，然后向 ou 滑动，口型由扁到圆。");
        mouthShapes.put("ie", "发音时，先发 i，再发e，气流不中断。");
        mouthShapes.put("yue", "发音时，先发 yu 的音，然后向e滑动，口型由圆到扁。");

        // ② 特殊韵母
        mouthShapes.put("er", "发音时，舌位居中发 e 的音，然后舌尖向硬腭卷起，两个字母同时发音。");

        // ③ 鼻韵母
        mouthShapes.put("an", "发音时，先发 a 的音，然后舌尖逐渐抬起，顶住上牙床发n的音。");
        mouthShapes.put("en", "发音时，先发 e 的音，然后舌面抬高,舌尖抵住上牙床，气流从鼻腔泄出，发n的音。");
        mouthShapes.put("in", "发音时，先发 i 的音，然后舌尖抵住下门齿背，舌面渐至硬腭，气流从鼻腔泄出，发n的音。");
        mouthShapes.put("un", "发音时，先发 u 的音，然后舌尖抵住上牙床，接着发n的音，气流从鼻腔泄出。");
        mouthShapes.put("yun", "发音时，先发 yu 的音，然后舌头上抬，抵住上牙床，气流从鼻腔泄出，发n的音。");
        mouthShapes.put("ang", "发音时，先发 a 的音，然后舌根抵住上软腭，气流从鼻腔泄出，发后鼻音尾ng的音。");
        mouthShapes.put("eng", "发音时，先发 e 的音，然后舌尖抵住下牙床，舌根后缩抵住软腭发ng音，气流从鼻腔泄出。");
        mouthShapes.put("ing", "发音时，舌尖触下齿龈，舌面隆起至硬腭，鼻腔共鸣成声。");
        mouthShapes.put("ong", "发音时，先发 o 的音，然后舌根后缩抵住软腭，舌面隆起，嘴唇拢圆，鼻腔共鸣成声。");
        // =============================================
// 汉字示例（所有发音）
// =============================================

        // 单韵母
        hanziByPinyin.put("a", "啊");
        hanziByPinyin.put("o", "喔");
        hanziByPinyin.put("e", "鹅");
        hanziByPinyin.put("i", "衣");
        hanziByPinyin.put("u", "乌");
        hanziByPinyin.put("ü", "迂");

// 双韵母
        hanziByPinyin.put("ai", "哀");
        hanziByPinyin.put("ei", "诶");
        hanziByPinyin.put("ui", "威");
        hanziByPinyin.put("ao", "熬");
        hanziByPinyin.put("ou", "欧");
        hanziByPinyin.put("iu", "优");
        hanziByPinyin.put("ie", "耶");
        hanziByPinyin.put("üe", "约");
        hanziByPinyin.put("er", "耳");

// 鼻韵母
        hanziByPinyin.put("an", "安");
        hanziByPinyin.put("en", "恩");
        hanziByPinyin.put("in", "因");
        hanziByPinyin.put("un", "温");
        hanziByPinyin.put("ün", "晕");
        hanziByPinyin.put("ang", "昂");
        hanziByPinyin.put("eng", "享");
        hanziByPinyin.put("ing", "英");
        hanziByPinyin.put("ong", "翁");

// 声母
        hanziByPinyin.put("b", "玻");
        hanziByPinyin.put("p", "坡");
        hanziByPinyin.put("m", "摸");
        hanziByPinyin.put("f", "佛");
        hanziByPinyin.put("d", "得");
        hanziByPinyin.put("t", "特");
        hanziByPinyin.put("n", "讷");
        hanziByPinyin.put("l", "勒");
        hanziByPinyin.put("g", "歌");
        hanziByPinyin.put("k", "科");
        hanziByPinyin.put("h", "喝");
        hanziByPinyin.put("j", "基");
        hanziByPinyin.put("q", "欺");
        hanziByPinyin.put("x", "希");
        hanziByPinyin.put("zh", "知");
        hanziByPinyin.put("ch", "蚩");
        hanziByPinyin.put("sh", "诗");
        hanziByPinyin.put("r", "日");
        hanziByPinyin.put("z", "资");
        hanziByPinyin.put("c", "雌");
        hanziByPinyin.put("s", "思");
        hanziByPinyin.put("y", "衣");
        hanziByPinyin.put("w", "乌");

// 整体认读
        hanziByPinyin.put("zhi", "织");
        hanziByPinyin.put("chi", "吃");
        hanziByPinyin.put("shi", "狮");
        hanziByPinyin.put("ri", "日");
        hanziByPinyin.put("zi", "资");
        hanziByPinyin.put("ci", "刺");
        hanziByPinyin.put("si", "丝");
        hanziByPinyin.put("yi", "衣");
        hanziByPinyin.put("wu", "屋");
        hanziByPinyin.put("yu", "雨");
        hanziByPinyin.put("ye", "椰");
        hanziByPinyin.put("yue", "月");
        hanziByPinyin.put("yuan", "圆");
        hanziByPinyin.put("yin", "印");
        hanziByPinyin.put("yun", "云");
        hanziByPinyin.put("ying", "鹰");
        strokeHints.put("a", "先写多半圆，竖弯写右边。");
        strokeHints.put("o", "从左到右写圆圈，上下紧挨二三线。");
        strokeHints.put("e", "中格正中写横线，接笔再写多半圆。");
        strokeHints.put("i", "短竖写中间，一点出二线。");
        strokeHints.put("u", "中格写竖弯，短竖写右边。");
        strokeHints.put("ü", "ü字写中间，两点出二线。");
        strokeHints.put("b", "长竖出二线，右下写半圆。");
        strokeHints.put("p", "长竖下三线，中格写上右半圆。");
        strokeHints.put("m", "短竖写中间，弯竖弯竖写右边。");
        strokeHints.put("f", "左竖弯，出二线，短横写在二线边。");
        strokeHints.put("d", "中格先写左半圆，右边长竖出二线。");
        strokeHints.put("t", "竖右弯，出二线，短横写在二线边。");
        strokeHints.put("n", "短竖写中间，弯竖写右边。");
        strokeHints.put("l", "长竖出二线，写直才好看。");
        strokeHints.put("g", "先写左半圆，竖弯下三线。");
        strokeHints.put("k", "长竖出二线，斜左斜右写中间。");
        strokeHints.put("h", "长竖出二线，弯竖写右边。");
        strokeHints.put("j", "左竖弯，下三线，上格正中写圆点。");
        strokeHints.put("q", "中格先写左半圆，右边长竖下三线。");
        strokeHints.put("x", "左斜右斜叉中间，上下紧挨二三线。");
        strokeHints.put("z", "2字硬拐弯，中格要充满。");
        strokeHints.put("c", "一笔写成多半圆，上下紧挨二三线。");
        strokeHints.put("r", "短竖写中间，右上一小弯。");
        strokeHints.put("s", "8字写一半，上下挨着线。");
        strokeHints.put("y", "右斜中格慢，左斜下三线。");
        strokeHints.put("w", "斜下斜上写两遍，上下紧挨二三线。");
    }

    /**
     * Checks containsKey, then returns the character: "zhi" gives 织 and an unknown key gives "". A
     * null key makes ConcurrentHashMap throw NullPointerException instead of returning "".
     */
    public String takeYinToHz(String yin) {
        if (hanziByPinyin.containsKey(yin)) {
            return hanziByPinyin.get(yin);
        }
        return "";
    }

    public String takePyName(String pinYin, Resources resource) {
        // Each entry is bracketed and comma-separated, so a bracketed key can only match a whole
        // entry: "[n]" is found in this list but is not a substring of "[an]" or "[in]". Repeated
        // entries such as [h] do not change the result.
        final String 声母1 = "[b],[p],[m],[f],[d],[t],[n],[l],[g],[k],[h],[j],[q],[x],[zh],[ch],[sh],[z],[h],[c],[h],[s],[h],[r],[z],[c],[s],[y],[w]";
        final String 单韵母 = "[a],[o],[e],[i],[u],[ü]";
        final String 复韵母 = "[ai],[ei],[ui],[ao],[ou],[iu],[ie],[üe]";
        final String 特殊韵母 = "[er]";
        final String 鼻韵母 = "[an],[en],[in],[un],[ün],[ang],[eng],[ing],[ong]";
        final String 整体音节 = "[zhi],[chi],[shi],[ri],[zi],[ci],[si],[yi],[wu],[yu],[ye],[yue],[yin],[yun],[yuan],[ying]";
        // A subset of 鼻韵母. "[ang]" is not a substring of it because a closing bracket follows "an"
        // here, so "ang" falls to the other branch.
        final String qbym = "[an],[en],[in],[un],[ün]";

        // The lookup key is built by BaoHelper.wrap from the brackets and pinYin. The searches
        // below only match when it has the same bracketed form as the list entries.
        String sPinyDh = BaoHelper.wrap("[", pinYin, "]");
        // The checks run in order and the first hit wins. "y" and "w" are therefore labelled by
        // this first group, even though they also start syllables listed in 整体音节.
        if (声母1.indexOf(sPinyDh) > -1) {
            return resource.getString(R.string.zm_sort_name_sm);

        } else if (单韵母.indexOf(sPinyDh) > -1) {
            return resource.getString(R.string.zm_sort_name_dym);

        } else if (复韵母.indexOf(sPinyDh) > -1) {
            return resource.getString(R.string.zm_sort_name_fym);

        } else if (特殊韵母.equals(sPinyDh)) {
            return resource.getString(R.string.zm_sort_name_tsym);

        } else if (鼻韵母.indexOf(sPinyDh) > -1) {
            // Example: "an" is in both 鼻韵母 and qbym and gets zm_sort_name_qbym, while "ong" is
            // only in 鼻韵母 and gets zm_sort_name_hbym.
            if (qbym.indexOf(sPinyDh) > -1) {
                return resource.getString(R.string.zm_sort_name_qbym);

            } else {
                return resource.getString(R.string.zm_sort_name_hbym);
            }

        } else if (整体音节.indexOf(sPinyDh) > -1) {
            // Reached only by keys absent from every earlier group, such as "zhi" or "yuan".
            // Anything else ends at the empty-string return below.
            return resource.getString(R.string.zm_sort_name_zdyj);
        }

        return "";
    }

    /**
     * Maps a single letter group to its label by exact, case-sensitive comparison. Null or empty
     * input returns "" before any comparison. Any other unlisted value, such as "B" or "zh ", also
     * returns "".
     */
    public String takeSmYinBie(String sm, Resources res) {
        if (TextUtils.isEmpty(sm)) {
            return "";
        }
        if (sm.equals("b") || sm.equals("p") || sm.equals("m")) {
            return res.getString(R.string.zm_yb_name_sqy);
        } else if (sm.equals("f")) {
            return res.getString(R.string.zm_yb_name_ccy);

        } else if (sm.equals("z") || sm.equals("c") || sm.equals("s")) {
            return res.getString(R.string.zm_yb_name_sjqy);
        } else if (sm.equals("d") || sm.equals("t") || sm.equals("n") || sm.equals("l")) {
            return res.getString(R.string.zm_yb_name_sjzy);

        } else if (sm.equals("zh") || sm.equals("ch") || sm.equals("sh") || sm.equals("r")) {
            return res.getString(R.string.zm_yb_name_sjhy);

        } else if (sm.equals("j") || sm.equals("q") || sm.equals("x")) {
            return res.getString(R.string.zm_yb_name_smy);

        } else if (sm.equals("g") || sm.equals("k") || sm.equals("h")) {
            return res.getString(R.string.zm_yb_name_sgy);

        } else if (sm.equals("y") || sm.equals("w")) {
            // Unlike the other branches, this text is built in code rather than read from
            // resources. For example, "w" gives "隔音符号,音同u".
            return "隔音符号," + (sm.equals("y") ? "音同i" : "音同u");
        }

        return "";
    }

    /**
     * Uses the same containsKey-then-get pattern as takeYinToHz, over mouthShapes. Missing keys
     * give "", and a null key throws.
     */
    public String takeMouthShape(String key) {
        if (mouthShapes.containsKey(key)) {
            return mouthShapes.get(key);
        }
        return "";
    }

    /**
     * Unlike the other lookups, the fallback is supplied by the caller, so takeXgs("zh", "-")
     * returns "-".
     */
    public String takeXgs(String key, String defaul) {
        if (strokeHints.containsKey(key)) {
            return strokeHints.get(key);
        }
        return defaul;
    }

    // ====================== 单例 ======================
    public static PybPyHelper getInstance() {
        // Double-checked locking. The unsynchronized read skips the lock once the instance exists.
        // The second check inside the lock stops two threads that both saw null from each building
        // its own helper.
        if (instance == null) {
            synchronized (PybPyHelper.class) {
                if (instance == null) {
                    instance = new PybPyHelper();
                }
            }
        }
        return instance;
    }
}
