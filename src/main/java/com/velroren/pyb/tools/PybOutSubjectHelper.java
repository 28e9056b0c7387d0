/*
 * Generates a randomized set of pinyin true/false quiz items and returns them as Json records. The
 * shared singleton holds fixed lookup tables: initials, three-part finals, toned vowel spellings,
 * category names with comma-joined examples, and tone names. outSubjects fills one map keyed by
 * question text through several generator loops plus fillSubjects, so a repeated question text is
 * never stored twice. Each record carries "type" 1, the text under "sub" and under "dan" 0 when
 * the statement holds and 1 when it does not.
 */
package com.velroren.pyb.tools;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.ui.py.PybHanYuPinYinHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import unnamed.BaoHelper;
import unnamed.LayFactory;

/**
 * 汉语拼音判断题生成
 */
public class PybOutSubjectHelper {

    /**
     * Lazily created by getInstance; volatile so a thread that sees it non-null also sees the
     * fully built tables.
     */
    public static volatile PybOutSubjectHelper instance;
    /**
     * Finals that make three-part syllables; each entry is also a key of finalSyllables, which the
     * syllable loop relies on when it looks one up.
     */
    public final String[] finals = {"ia", "ua", "uo", "uai", "uan", "ian", "iao", "iang", "uang", "iong"};
    public final String[] initials = "b,p,m,f,d,t,n,l,g,k,h,j,q,x,zh,ch,sh,r,z,c,s,y,w".split(",");
    /**
     * Every row holds five spellings of one final, so position modulo 5 selects the tone name in
     * toneNames; the tone loop depends on all rows keeping exactly five entries.
     */
    public final String[] tonedVowels = {
            "a", "ā", "á", "ǎ", "à",
            "o", "ō", "ó", "ǒ", "ò",
            "e", "ē", "é", "ě", "è",
            "i", "ī", "í", "ǐ", "ì",
            "u", "ū", "ú", "ǔ", "ù",
            "ü", "ǖ", "ǘ", "ǚ", "ǜ",
            "ai", "āi", "ái", "ǎi", "ài",
            "ei", "ēi", "éi", "ěi", "èi",
            "ui", "uī", "uí", "uǐ", "uì",
            "ao", "āo", "áo", "ǎo", "ào",
            "ou", "oū", "oú", "oǔ", "où",
            "iu", "iū", "iú", "iǔ", "iù",
            "ie", "iē", "ié", "iě", "iè",
            "ue", "ūe", "úe", "ǔe", "ùe",
            "er", "ēr", "ér", "ěr", "èr",
            "an", "ān", "án", "ǎn", "àn",
            "en", "ēn", "én", "ěn", "èn",
            "in", "īn", "ín", "ǐn", "ìn",
            "un", "ūn", "ún", "ǔn", "ùn",
            "ün", "ǖn", "ǘn", "ǚn", "ǜn",
            "ang", "āng", "áng", "ǎng", "àng",
            "eng", "ēng", "éng", "ěng", "èng",
            "ing", "īng", "íng", "ǐng", "ìng",
            "ong", "ōng", "óng", "ǒng", "òng",};
    /**
     * Key 0 is the affirmative wording and key 1 the negative; generators pick a key at random and
     * derive "dan" from which one was chosen.
     */
    public final ConcurrentHashMap<Integer, String> yesNoLabels = new ConcurrentHashMap<>();
    /**
     * Category names keyed 0 to 5; each name is in turn the key into syllableKindExamples, so the
     * two maps must name categories identically.
     */
    public final ConcurrentHashMap<Integer, String> syllableKinds;
    public final ConcurrentHashMap<String, String> syllableKindExamples;
    /**
     * Places of articulation keyed 0 to 6; each name keys initialPlaceExamples in the same way.
     */
    public final ConcurrentHashMap<Integer, String> initialPlaces;
    public final ConcurrentHashMap<String, String> initialPlaceExamples;
    public final ConcurrentHashMap<Integer, String> toneNames;
    /**
     * Comma-joined syllables that actually occur for each three-part final.
     */
    public final ConcurrentHashMap<String, String> finalSyllables;
    /**
     * Keys 0 to 3 are the phrases whose pinyin the separator-mark question shows.
     */
    public final ConcurrentHashMap<Integer, String> slogans;

    public PybOutSubjectHelper() {
        yesNoLabels.put(0, "是");
        yesNoLabels.put(1, "不是");

        var yesNoLabelRights = new ConcurrentHashMap<Integer, String>();
        yesNoLabelRights.put(0, "正确");
        yesNoLabelRights.put(1, "错误");

        syllableKinds = new ConcurrentHashMap<>();
        syllableKinds.put(0, "单韵母");
        syllableKinds.put(1, "声母");
        syllableKinds.put(2, "复韵母");
        syllableKinds.put(3, "特殊韵母");
        syllableKinds.put(4, "鼻韵母");
        syllableKinds.put(5, "整体认读音节");

        syllableKindExamples = new ConcurrentHashMap<>();
        syllableKindExamples.put("单韵母", "a,o,e,i,u,ü");
        syllableKindExamples.put("声母", "b,p,m,f,d,t,n,l,g,k,h,j,q,x,zh,ch,sh,r,z,c,s,y,w");
        syllableKindExamples.put("复韵母", "ai,ei,ui,ao,ou,iu,ie,ue,er");
        syllableKindExamples.put("特殊韵母", "er");
        syllableKindExamples.put("鼻韵母", "an,en,in,un,ün,ang,eng,ing,ong");
        syllableKindExamples.put("整体认读音节", "zhi,chi,shi,ri,zi,ci,si,yi,wu,yu,ye,yue,yuan,yin,yun,ying");

        initialPlaces = new ConcurrentHashMap<>();
        initialPlaces.put(0, "双唇音");
        initialPlaces.put(1, "唇齿音");
        initialPlaces.put(2, "舌尖前音");
        initialPlaces.put(3, "舌尖中音");
        initialPlaces.put(4, "舌尖后音");
        initialPlaces.put(5, "舌面音");
        initialPlaces.put(6, "舌根音");

        initialPlaceExamples = new ConcurrentHashMap<>();
        initialPlaceExamples.put("双唇音", "b,p,m");
        initialPlaceExamples.put("唇齿音", "f");
        initialPlaceExamples.put("舌尖前音", "z,c,s");
        initialPlaceExamples.put("舌尖中音", "d,t,n,l");
        initialPlaceExamples.put("舌尖后音", "zh,ch,sh,r");
        initialPlaceExamples.put("舌面音", "j,q,x");
        initialPlaceExamples.put("舌根音", "g,k,h");

        toneNames = new ConcurrentHashMap<>();
        toneNames.put(0, "轻声");
        toneNames.put(1, "阴平");
        toneNames.put(2, "阳平");
        toneNames.put(3, "上声");
        toneNames.put(4, "去声");

        finalSyllables = new ConcurrentHashMap<>();
        finalSyllables.put("ia", "dia,lia,jia,qia,xia");
        finalSyllables.put("ua", "gua,kua,hua,zhua,chua,shua");
        finalSyllables.put("uo", "duo,tuo,nuo,luo,guo,kuo,huo,zhuo,chuo,shuo,ruo,zuo,cuo,suo");
        finalSyllables.put("uai", "guai,kuai,huai,zhuai,chuai,shuai");
        finalSyllables.put("uan", "duan,tuan,nuan,luan,guan,kuan,huan,juan,quan,xuan,zhuan,chuan,shuan,ruan,zuan,cuan,suan,yuan");
        finalSyllables.put("ian", "bian,pian,mian,dian,tian,nian,lian,jian,qian,xian");
        finalSyllables.put("iao", "biao,piao,miao,diao,tiao,niao,liao,jiao,qiao,xiao");
        finalSyllables.put("iang", "niang,liang,jiang,qiang,xiang");
        finalSyllables.put("uang", "guang,kuang,huang,zhuang,chuang,shuang");
        finalSyllables.put("iong", "jiong,qiong,xiong");

        slogans = new ConcurrentHashMap<>();
        slogans.put(0, "拼音宝");
        slogans.put(1,"国泰民安");
        slogans.put(2,"祖国统一");
        slogans.put(3,"星火科技");
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once built, and the second
     * test inside the lock stops two racing threads from both constructing.
     */
    public static PybOutSubjectHelper getInstance() {
        if (instance == null) {
            synchronized (PybOutSubjectHelper.class) {
                if (instance == null) {
                    instance = new PybOutSubjectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 随机填充指定数量的拼音分类判断题
     */
    public final void fillSubjects(int actualCount, ConcurrentHashMap<String, Json> subjects) {

        // The target is counted from the map's current size, so the call adds actualCount new
        // entries on top of whatever is already there.
        int m = subjects.size();
        int n = m + actualCount;

        while (m < n) {
            int k = FsGet.getRoundInt(6);
            String sKind = syllableKinds.get(k);

            // The example is drawn from the chosen category's own list, so the affirmative wording
            // is true for it.
            String[] kindExamples = syllableKindExamples.get(sKind).split(",");
            String eMostSyllable = kindExamples[FsGet.getRoundInt(kindExamples.length)];

            int b = FsGet.getRoundInt(2);
            // b picks the wording, so "dan" is 1 exactly when the negative wording (b = 1) was
            // used, marking the statement false.
            int isRight = b == 1 ? 1 : 0;

            String subject = BaoHelper.appendAndBuild(BaoHelper.builderOf("拼音【", eMostSyllable, "】"), yesNoLabels.get(b), sKind);

            // A repeated question text is discarded without advancing m, so the loop keeps drawing
            // until enough distinct questions exist.
            if (!subjects.containsKey(subject)) {
                subjects.put(subject, new Json().addInt("type", 1).addStr("sub", subject).addInt("dan", isRight));
                m++;
            }
        }

    }

    /**
     * Builds one quiz: eleven category questions from fillSubjects and two each for initials,
     * three-part syllables and tones, plus up to three fixed or phrase questions that are skipped
     * when their text is already present.
     */
    public List<Json> outSubjects() {

        var subjects = new ConcurrentHashMap<String, Json>();

        fillSubjects(2, subjects);

        int m = subjects.size();
        int n = m + 2;
        while (m < n) {
            String eMostInitial = initials[FsGet.getRoundInt(initials.length)];

            // Initial and place are drawn independently, so the pair may or may not match; the
            // truth is checked against the place's example list.
            int iPlace = FsGet.getRoundInt(initialPlaces.size());
            String sInitialPlace = initialPlaces.get(iPlace);

            int iLabel = FsGet.getRoundInt(yesNoLabels.size());
            String label1 = yesNoLabels.get(iLabel);

            // 按逗号拆分后整项比较，避免 h、c、s 误匹配 zh、ch、sh
            int isRight = Arrays.asList(initialPlaceExamples.get(sInitialPlace).split(",")).contains(eMostInitial) == (iLabel != 0) ? 1 : 0;

            String subject = LayFactory.concat("声母【", eMostInitial, "】", label1, sInitialPlace);

            if (!subjects.containsKey(subject)) {
                subjects.put(subject, new Json().addInt("type", 1).addStr("sub", subject).addInt("dan", isRight));
                m++;
            }

        }

        m = subjects.size();
        n = m + 2;
        while (m < n) {
            String eFinal = finals[FsGet.getRoundInt(finals.length)];
            String eInitial = initials[FsGet.getRoundInt(initials.length)];
            String eSyllable = BaoHelper.concat(eInitial, eFinal);

            // A substring test on the comma-joined list: "zh" + "uo" gives "zhuo", found in the
            // "uo" entry, so isOK is true.
            boolean isOK = finalSyllables.get(eFinal).contains(eSyllable);
            int label = FsGet.getRoundInt(2);

            String subject = LayFactory.concat("音节【", eSyllable, "】", yesNoLabels.get(label), "三拼音节");
            // As with the other loops, "dan" is 1 when the actual fact and the chosen wording
            // disagree.
            int isRight = isOK == (label == 1) ? 1 : 0;
            if (!subjects.containsKey(subject)) {
                subjects.put(subject, new Json().addInt("type", 1).addStr("sub", subject).addInt("dan", isRight));
                m++;
            }

        }

        m = subjects.size();
        n = m + 2;
        while (m < n) {


            // Example: ts = 47 falls in the "ao" row (45 to 49) and 47 % 5 = 2, so the spelling is
            // treated as the second tone.
            int ts = FsGet.getRoundInt(tonedVowels.length);
            String eMostTonedVowel = tonedVowels[ts];

            // 每组五个写法依次为轻声、阴平、阳平、上声、去声
            int toneIndex = ts % 5;
            // The asked tone is drawn independently of the spelling, so matches and mismatches
            // both occur.
            int index = FsGet.getRoundInt(5);

            String tone = toneNames.get(index);
            boolean isMatch = toneIndex == index;
            int label = FsGet.getRoundInt(2);

            String subject = "拼音音标【" + eMostTonedVowel + "】" + yesNoLabels.get(label) + tone + "声调";
            int isRight = isMatch == (label == 1) ? 1 : 0;

            if (!subjects.containsKey(subject)) {
                subjects.put(subject, new Json().addInt("type", 1).addStr("sub", subject).addInt("dan", isRight));
                m++;
            }

        }

        fillSubjects(2, subjects);

        String[] titleRightList = {
                "汉语拼音,不但有单拼音节、双拼音节、三拼音节,还有四拼音节哦",
                "汉语拼音，只有单拼音节,双拼音节，三拼音节，是没有四拼音节之说的哦"};
        int rl = FsGet.getRoundInt(titleRightList.length);
        // Only the first text (index 0) is scored as false.
        int isRight = rl == 0 ? 1 : 0;
        if (!subjects.containsKey(titleRightList[rl])) {
            subjects.put(titleRightList[rl], BaoHelper.jsonWithInt(1, "type").addStr("sub", titleRightList[rl]).addInt("dan", isRight));
        }

        fillSubjects(2, subjects);

        String[] intermediaryTitles = {
                "介母，就是用于声母与韵母之间的和声母与韵母一起组成音节的字母为介母",
                "介母,就是i,u,ü,后面跟着韵母就是介母,如:ia,ian",
                "a,o,e,i,u,ü是介母,其它都不是介母",
                "di,这里的i为介母"};
        int iti = FsGet.getRoundInt(intermediaryTitles.length);
        // Texts at indices 2 and 3 are scored as false, the first two as true.
        int isrIpyt = iti >= 2 ? 1 : 0;
        if (!subjects.containsKey(intermediaryTitles[iti])) {
            subjects.put(intermediaryTitles[iti], BaoHelper.jsonWithInt(1, "type")
                    .addStr("sub", intermediaryTitles[iti]).addInt("dan", isrIpyt));
        }

        fillSubjects(2, subjects);

        int bi = FsGet.getRoundInt(slogans.size());
        String aSlogan = slogans.get(bi);
        String pysifer = PybHanYuPinYinHelper.takeHanYuPinYinOfString(aSlogan);
        // Only when the phrase's pinyin contains an apostrophe is there a chance (pysr = 1) of
        // swapping every apostrophe for a comma to make a wrong rendering.
        int pysr = pysifer.contains("'") ? FsGet.getRoundInt(2) : 0;
        pysifer = pysr == 1 ? pysifer.replace("'", ",") : pysifer;
        int rde = FsGet.getRoundInt(2);
        String eTitle1 = BaoHelper.appendAndBuild(new StringBuilder("【").append(aSlogan).append("】的拼音如下").append(pysifer)
                .append("其中的隔音符号"), yesNoLabels.get(rde), "正确的");
        // "dan" is 1 when an altered rendering is called correct (rde 0) or an unaltered one is
        // called not correct (rde 1).
        boolean noq = false;
        if (pysr == 1) {
            noq = rde == 0;
        } else {
            noq = rde == 1;
        }
        if (!subjects.containsKey(eTitle1)) {
            subjects.put(eTitle1, new Json().addInt("type", 1).addStr("sub", eTitle1).addInt("dan", noq ? 1 : 0));
        }


        fillSubjects(3, subjects);

        // Values come out in the map's iteration order, not the order in which the generators
        // added them.
        return subjects.values().stream().collect(Collectors.toList());
    }

}
