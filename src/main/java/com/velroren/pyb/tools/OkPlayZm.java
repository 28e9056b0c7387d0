/*
 * Builds, once per process through getInstance, four lookup tables from string keys to raw
 * resource ids: pinyin sounds plus game effect clips in pyIds, four-tone sets in fourSoundIds,
 * three state sounds in soundIds, and videos in videoIds. Everything is filled in the constructor,
 * and callers read it only through the take methods. Those methods return 0 for a missing key, or
 * null from takeFourSounds, and only takeVideo skips the ShadowTxt key check.
 */
package com.velroren.pyb.tools;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 声母、韵母、音调与音效的资源表
 */
public class OkPlayZm {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees the maps fully
     * filled by the constructor.
     */
    public static volatile OkPlayZm instance;
    /**
     * Keys are pinyin initials, finals and whole syllables, plus the bao_ effect keys added near
     * the end of the constructor; takePyId and takeZmId both read it.
     */
    public final ConcurrentHashMap<String, Integer> pyIds;
    /**
     * Each value holds four ids in the order of the resource suffixes 1 to 4; only vowels,
     * compound finals and whole syllables have entries, so a bare initial such as b yields null.
     */
    public final ConcurrentHashMap<String, int[]> fourSoundIds;
    /**
     * Only the keys ok, err and yes; takeSound and takeStateId both read this map.
     */
    public final ConcurrentHashMap<String, Integer> soundIds;
    /**
     * Covers single vowels and single-letter initials only, so zh, ch and sh have no entry and
     * takeVideo returns 0 for them.
     */
    public final ConcurrentHashMap<String, Integer> videoIds;


    /**
     * Only stores R.raw ids; no audio or video is loaded here.
     */
    public OkPlayZm() {
        pyIds = new ConcurrentHashMap<>();

        pyIds.put("a", R.raw.a);
        pyIds.put("o", R.raw.o);
        pyIds.put("e", R.raw.e);
        pyIds.put("i", R.raw.i);
        pyIds.put("u", R.raw.u);
        // Android resource names allow only lowercase letters, digits and underscores, so the ü
        // key maps to a resource spelled with v; üe and ün below follow the same rule.
        pyIds.put("ü", R.raw.v);

        // Two-letter zh, ch and sh are separate keys, so a lookup must pass the whole initial, not
        // its first letter.
        pyIds.put("b", R.raw.b);
        pyIds.put("p", R.raw.p);
        pyIds.put("m", R.raw.m);
        pyIds.put("f", R.raw.f);
        pyIds.put("d", R.raw.d);
        pyIds.put("t", R.raw.t);
        pyIds.put("n", R.raw.n);
        pyIds.put("l", R.raw.l);
        pyIds.put("g", R.raw.g);
        pyIds.put("k", R.raw.k);
        pyIds.put("h", R.raw.h);
        pyIds.put("j", R.raw.j);
        pyIds.put("q", R.raw.q);
        pyIds.put("x", R.raw.x);
        pyIds.put("zh", R.raw.zh);
        pyIds.put("ch", R.raw.ch);
        pyIds.put("sh", R.raw.sh);
        pyIds.put("r", R.raw.r);
        pyIds.put("z", R.raw.z);
        pyIds.put("c", R.raw.c);
        pyIds.put("s", R.raw.s);
        pyIds.put("y", R.raw.y);
        pyIds.put("w", R.raw.w);


        //前音
        pyIds.put("ai", R.raw.ai);
        // un and ün are distinct keys, so the caller must keep the umlaut to get the right sound.
        pyIds.put("ei", R.raw.ei);
        pyIds.put("ui", R.raw.ui);
        pyIds.put("ao", R.raw.ao);
        pyIds.put("ou", R.raw.ou);
        pyIds.put("iu", R.raw.iu);
        pyIds.put("ie", R.raw.ie);
        pyIds.put("üe", R.raw.ve);
        pyIds.put("er", R.raw.er);
        pyIds.put("an", R.raw.an);
        pyIds.put("en", R.raw.en);
        pyIds.put("in", R.raw.in);
        pyIds.put("un", R.raw.un);
        pyIds.put("ün", R.raw.vn);

        //后音
        pyIds.put("ang", R.raw.ang);
        pyIds.put("eng", R.raw.eng);
        pyIds.put("ing", R.raw.ing);
        pyIds.put("ong", R.raw.ong);

        //整体认读
        pyIds.put("zhi", R.raw.zhi1);
        // In this table whole syllables map to their 1-suffixed resource, a separate file from the
        // com_velroren_py_yj set used in fourSoundIds for the same key.
        pyIds.put("chi", R.raw.chi1);
        pyIds.put("shi", R.raw.shi1);
        pyIds.put("ri", R.raw.ri1);
        pyIds.put("zi", R.raw.zi1);
        pyIds.put("ci", R.raw.ci1);
        pyIds.put("si", R.raw.si1);

        //整体认读
        pyIds.put("yi", R.raw.yi1);
        pyIds.put("wu", R.raw.wu1);
        pyIds.put("yu", R.raw.yu1);
        pyIds.put("ye", R.raw.ye1);
        // Keys match the whole string exactly, so yue and yuan never fall back to the shorter yu
        // entry.
        pyIds.put("yue", R.raw.yue1);
        pyIds.put("yuan", R.raw.yuan1);
        pyIds.put("yin", R.raw.yin1);
        pyIds.put("yun", R.raw.yun1);
        pyIds.put("ying", R.raw.ying1);

        // Built the same way as pyIds: one key, one four-element array.
        fourSoundIds = new ConcurrentHashMap<>();
        // Example: takeFourSounds("a")[0] returns R.raw.pyb_a1 and index 3 returns R.raw.pyb_a4;
        // there is no index 4.
        fourSoundIds.put("a", new int[]{
                R.raw.pyb_a1,
                R.raw.pyb_a2,
                R.raw.pyb_a3,
                R.raw.pyb_a4,
        });

        fourSoundIds.put("o", new int[]{
                R.raw.pyb_o1,
                R.raw.pyb_o2,
                R.raw.pyb_o3,
                R.raw.pyb_o4,
        });

        fourSoundIds.put("e", new int[]{
                R.raw.pyb_e1,
                R.raw.pyb_e2,
                R.raw.pyb_e3,
                R.raw.pyb_e4,
        });

        fourSoundIds.put("i", new int[]{
                R.raw.pyb_i1,
                R.raw.pyb_i2,
                R.raw.pyb_i3,
                R.raw.pyb_i4,
        });

        fourSoundIds.put("u", new int[]{
                R.raw.pyb_u1,
                R.raw.pyb_u2,
                R.raw.pyb_u3,
                R.raw.pyb_u4,
        });

        // Same v-for-ü spelling in the resource names as in pyIds.
        fourSoundIds.put("ü", new int[]{
                R.raw.pyb_v1,
                R.raw.pyb_v2,
                R.raw.pyb_v3,
                R.raw.pyb_v4,
        });
        //前音
        fourSoundIds.put("ai", new int[]{
                R.raw.pyb_ai1,
                R.raw.pyb_ai2,
                R.raw.pyb_ai3,
                R.raw.pyb_ai4,
        });
        fourSoundIds.put("ei", new int[]{
                R.raw.pyb_ei1,
                R.raw.pyb_ei2,
                R.raw.pyb_ei3,
                R.raw.pyb_ei4,
        });
        fourSoundIds.put("ui", new int[]{
                R.raw.pyb_ui1,
                R.raw.pyb_ui2,
                R.raw.pyb_ui3,
                R.raw.pyb_ui4,
        });
        fourSoundIds.put("ao", new int[]{
                R.raw.pyb_ao1,
                R.raw.pyb_ao2,
                R.raw.pyb_ao3,
                R.raw.pyb_ao4,
        });

        fourSoundIds.put("ou", new int[]{
                R.raw.pyb_ou1,
                R.raw.pyb_ou2,
                R.raw.pyb_ou3,
                R.raw.pyb_ou4,
        });

        fourSoundIds.put("iu", new int[]{
                R.raw.pyb_iu1,
                R.raw.pyb_iu2,
                R.raw.pyb_iu3,
                R.raw.pyb_iu4,
        });
        fourSoundIds.put("ie", new int[]{
                R.raw.pyb_ie1,
                R.raw.pyb_ie2,
                R.raw.pyb_ie3,
                R.raw.pyb_ie4,
        });
        fourSoundIds.put("üe", new int[]{
                R.raw.pyb_ve1,
                R.raw.pyb_ve2,
                R.raw.pyb_ve3,
                R.raw.pyb_ve4,
        });
        fourSoundIds.put("er", new int[]{
                R.raw.pyb_er1,
                R.raw.pyb_er2,
                R.raw.pyb_er3,
                R.raw.pyb_er4,
        });

        fourSoundIds.put("an", new int[]{
                R.raw.pyb_an1,
                R.raw.pyb_an2,
                R.raw.pyb_an3,
                R.raw.pyb_an4,
        });
        fourSoundIds.put("en", new int[]{
                R.raw.pyb_en1,
                R.raw.pyb_en2,
                R.raw.pyb_en3,
                R.raw.pyb_en4,
        });
        fourSoundIds.put("in", new int[]{
                R.raw.pyb_in1,
                R.raw.pyb_in2,
                R.raw.pyb_in3,
                R.raw.pyb_in4,
        });
        fourSoundIds.put("un", new int[]{
                R.raw.pyb_un1,
                R.raw.pyb_un2,
                R.raw.pyb_un3,
                R.raw.pyb_un4,
        });
        fourSoundIds.put("ün", new int[]{
                R.raw.pyb_vn1,
                R.raw.pyb_vn2,
                R.raw.pyb_vn3,
                R.raw.pyb_vn4,
        });

        //后音
        fourSoundIds.put("ang", new int[]{
                R.raw.pyb_ang1,
                R.raw.pyb_ang2,
                R.raw.pyb_ang3,
                R.raw.pyb_ang4,
        });
        fourSoundIds.put("eng", new int[]{
                R.raw.pyb_eng1,
                R.raw.pyb_eng2,
                R.raw.pyb_eng3,
                R.raw.pyb_eng4,
        });

        fourSoundIds.put("ing", new int[]{
                R.raw.pyb_ing1,
                R.raw.pyb_ing2,
                R.raw.pyb_ing3,
                R.raw.pyb_ing4,
        });

        fourSoundIds.put("ong", new int[]{
                R.raw.pyb_ong1,
                R.raw.pyb_ong2,
                R.raw.pyb_ong3,
                R.raw.pyb_ong4,
        });
        //整体认读
        fourSoundIds.put("zhi", new int[]{
                R.raw.com_velroren_py_yj_zhi1,
                R.raw.com_velroren_py_yj_zhi2,
                R.raw.com_velroren_py_yj_zhi3,
                R.raw.com_velroren_py_yj_zhi4,
        });
        // From the zhi entry above, whole syllables use the com_velroren_py_yj resources rather
        // than the pyb_ ones.
        fourSoundIds.put("chi", new int[]{
                R.raw.com_velroren_py_yj_chi1,
                R.raw.com_velroren_py_yj_chi2,
                R.raw.com_velroren_py_yj_chi3,
                R.raw.com_velroren_py_yj_chi4,
        });
        fourSoundIds.put("shi", new int[]{
                R.raw.com_velroren_py_yj_shi1,
                R.raw.com_velroren_py_yj_shi2,
                R.raw.com_velroren_py_yj_shi3,
                R.raw.com_velroren_py_yj_shi4,
        });
        fourSoundIds.put("ri", new int[]{
                R.raw.com_velroren_py_yj_ri1,
                R.raw.com_velroren_py_yj_ri2,
                R.raw.com_velroren_py_yj_ri3,
                R.raw.com_velroren_py_yj_ri4,
        });
        fourSoundIds.put("zi", new int[]{
                R.raw.com_velroren_py_yj_zi1,
                R.raw.com_velroren_py_yj_zi2,
                R.raw.com_velroren_py_yj_zi3,
                R.raw.com_velroren_py_yj_zi4,
        });
        fourSoundIds.put("ci", new int[]{
                R.raw.com_velroren_py_yj_ci1,
                R.raw.com_velroren_py_yj_ci2,
                R.raw.com_velroren_py_yj_ci3,
                R.raw.com_velroren_py_yj_ci4,
        });
        fourSoundIds.put("si", new int[]{
                R.raw.com_velroren_py_yj_si1,
                R.raw.com_velroren_py_yj_si2,
                R.raw.com_velroren_py_yj_si3,
                R.raw.com_velroren_py_yj_si4,
        });

        //整体认读
        fourSoundIds.put("yi", new int[]{
                R.raw.com_velroren_py_yj_yi1,
                R.raw.com_velroren_py_yj_yi2,
                R.raw.com_velroren_py_yj_yi3,
                R.raw.com_velroren_py_yj_yi4,
        });
        fourSoundIds.put("wu", new int[]{
                R.raw.com_velroren_py_yj_wu1,
                R.raw.com_velroren_py_yj_wu2,
                R.raw.com_velroren_py_yj_wu3,
                R.raw.com_velroren_py_yj_wu4,
        });

        // yu here is a whole syllable with its own four files, separate from the single ü vowel
        // entry near the top, which uses the pyb_v files.
        fourSoundIds.put("yu", new int[]{
                R.raw.com_velroren_py_yj_yu1,
                R.raw.com_velroren_py_yj_yu2,
                R.raw.com_velroren_py_yj_yu3,
                R.raw.com_velroren_py_yj_yu4,
        });

        fourSoundIds.put("ye", new int[]{
                R.raw.com_velroren_py_yj_ye1,
                R.raw.com_velroren_py_yj_ye2,
                R.raw.com_velroren_py_yj_ye3,
                R.raw.com_velroren_py_yj_ye4,
        });
        fourSoundIds.put("yue", new int[]{
                R.raw.com_velroren_py_yj_yue1,
                R.raw.com_velroren_py_yj_yue2,
                R.raw.com_velroren_py_yj_yue3,
                R.raw.com_velroren_py_yj_yue4,
        });
        fourSoundIds.put("yuan", new int[]{
                R.raw.com_velroren_py_yj_yuan1,
                R.raw.com_velroren_py_yj_yuan2,
                R.raw.com_velroren_py_yj_yuan3,
                R.raw.com_velroren_py_yj_yuan4,
        });
        fourSoundIds.put("yin", new int[]{
                R.raw.com_velroren_py_yj_yin1,
                R.raw.com_velroren_py_yj_yin2,
                R.raw.com_velroren_py_yj_yin3,
                R.raw.com_velroren_py_yj_yin4,
        });
        fourSoundIds.put("yun", new int[]{
                R.raw.com_velroren_py_yj_yun1,
                R.raw.com_velroren_py_yj_yun2,
                R.raw.com_velroren_py_yj_yun3,
                R.raw.com_velroren_py_yj_yun4,
        });
        fourSoundIds.put("ying", new int[]{
                R.raw.com_velroren_py_yj_ying1,
                R.raw.com_velroren_py_yj_ying2,
                R.raw.com_velroren_py_yj_ying3,
                R.raw.com_velroren_py_yj_ying4,
        });

        // A separate map, so its keys never collide with pyIds keys even where names overlap.
        soundIds = new ConcurrentHashMap<>();
        soundIds.put("ok", R.raw.comaxxokisok);
        soundIds.put("err", R.raw.com_velroren_error);
        soundIds.put("yes", R.raw.com_velroren_yes);

        //宝盟
        pyIds.put("bao_meng_start", R.raw.com_velroren_bao_men_zoo_start);
        //宝蛋
        pyIds.put("bao_dan_start", R.raw.com_velroren_bao_dan_start);
        //正确的声音
        pyIds.put("bao_dan_ok_1", R.raw.com_velroren_bao_dan_da_ti_ok_1);
        // Effect clips are stored in pyIds, not soundIds, so they are fetched with takePyId or
        // takeZmId, and takeSound returns 0 for them.
        pyIds.put("bao_dan_ok_2", R.raw.com_velroren_bao_dan_da_ti_ok_2);
        //错误的声音
        pyIds.put("bao_dan_error_1", R.raw.com_velroren_bao_dan_da_ti_error_1);
        pyIds.put("bao_dan_error_2", R.raw.com_velroren_bao_dan_da_ti_error_2);
        pyIds.put("bao_dan_bye", R.raw.com_velroren_bao_dan_bye);
        pyIds.put("bao_dan_gui_ce", R.raw.com_velroren_bao_dan_jie_shao_gui_ce);

        // bao_dan_start1 is a separate key from bao_dan_start and points to a different resource.
        pyIds.put("bao_dan_start1", R.raw.com_velroren_zoo_bao_dan_start);


        videoIds = new ConcurrentHashMap<>();
        videoIds.put("a", R.raw.com_velroren_py_a);
        videoIds.put("o", R.raw.com_velroren_py_o);
        videoIds.put("e", R.raw.com_velroren_py_e);
        videoIds.put("i", R.raw.com_velroren_py_i);
        videoIds.put("u", R.raw.com_velroren_py_u);
        videoIds.put("ü", R.raw.com_velroren_py_v);

        // Initials in the same order as in pyIds, minus the two-letter ones.
        videoIds.put("b", R.raw.com_velroren_py_b);
        videoIds.put("p", R.raw.com_velroren_py_p);
        videoIds.put("m", R.raw.com_velroren_py_m);
        videoIds.put("f", R.raw.com_velroren_py_f);
        videoIds.put("d", R.raw.com_velroren_py_d);
        videoIds.put("t", R.raw.com_velroren_py_t);
        videoIds.put("n", R.raw.com_velroren_py_n);
        videoIds.put("l", R.raw.com_velroren_py_l);
        videoIds.put("g", R.raw.com_velroren_py_g);
        videoIds.put("k", R.raw.com_velroren_py_k);
        videoIds.put("h", R.raw.com_velroren_py_h);
        videoIds.put("j", R.raw.com_velroren_py_j);
        videoIds.put("q", R.raw.com_velroren_py_q);
        videoIds.put("x", R.raw.com_velroren_py_x);

        videoIds.put("r", R.raw.com_velroren_py_r);
        videoIds.put("z", R.raw.com_velroren_py_z);
        videoIds.put("s", R.raw.com_velroren_py_s);
        videoIds.put("c", R.raw.com_velroren_py_c);
        videoIds.put("y", R.raw.com_velroren_py_y);
        videoIds.put("w", R.raw.com_velroren_py_w);
    }

    /**
     * The unsynchronized check avoids the lock after the first call, and the second check inside
     * the lock stops two threads that both saw null from each building the tables.
     */
    public static OkPlayZm getInstance() {
        if (instance == null) {
            synchronized (OkPlayZm.class) {
                if (instance == null) {
                    instance = new OkPlayZm();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null both for a key ShadowTxt.checkStringIsNull rejects and for a key with no entry,
     * so callers must null-check before indexing; the array returned is the one held in the map,
     * so writing to it changes later lookups.
     */
    public int[] takeFourSounds(String key) {
        if (ShadowTxt.checkStringIsNull(key))
            return null;
        return fourSoundIds.get(key);
    }

    /**
     * Checking containsKey first keeps get from returning null, which would throw
     * NullPointerException when unboxed to int; missing keys give 0, which is never a valid
     * Android resource id.
     */
    public int takePyId(String key) {

        if (ShadowTxt.checkStringNotNull(key)) {
            return pyIds.containsKey(key) ? pyIds.get(key) : 0;
        } else {
            return 0;
        }
    }

    /**
     * Same lookup as takePyId but against soundIds; for example takeSound("ok") returns the id
     * stored for ok, while takeSound("a") returns 0.
     */
    public int takeSound(String key) {
        if (ShadowTxt.checkStringNotNull(key)) {
            return soundIds.containsKey(key) ? soundIds.get(key) : 0;
        } else {
            return 0;
        }
    }

    /**
     * Identical to takeSound: same map, same 0 for missing or rejected keys.
     */
    public int takeStateId(String key) {
        if (ShadowTxt.checkStringNotNull(key)) {
            return soundIds.containsKey(key) ? soundIds.get(key) : 0;
        } else {
            return 0;
        }
    }

    /**
     * With no ShadowTxt check, a null key makes ConcurrentHashMap.containsKey throw
     * NullPointerException, while an unknown key returns 0.
     */
    public int takeVideo(String key) {
        return videoIds.containsKey(key) ? videoIds.get(key) : 0;
    }

    /**
     * Identical to takePyId, reading pyIds with the same 0 result for missing or rejected keys.
     */
    public int takeZmId(String key) {

        if (ShadowTxt.checkStringNotNull(key)) {
            return pyIds.containsKey(key) ? pyIds.get(key) : 0;
        } else {
            return 0;
        }
    }
}
