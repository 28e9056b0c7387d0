/*
 * Builds four-choice pinyin questions from a fixed table of 47 units. okAns holds the correct
 * unit, and ans holds it plus three distinct wrong units, with the answer inserted at a position
 * from FsGet.getRoundInt(4). A single lazily created instance keeps state between calls. index
 * walks the table in order for sequential mode, while usedIndexes records shuffled picks so that
 * no unit repeats until all 47 have been used.
 */
package com.velroren.pyb.ui.game;

import com.zensavan.fsk.met.FsGet;

import java.util.ArrayList;

public class PybZooOutSubjectHelper {
    /**
     * The volatile field plus the second null check inside the lock make concurrent first calls
     * share one instance.
     */
    public static volatile PybZooOutSubjectHelper instance;
    public String[] ans;
    public String okAns;

    /**
     * -1 means no sequential pick has been made yet.
     */
    public int index = -1;

    public final String[] pinyinUnits = "a,o,e,i,u,\u00fc,b,p,m,f,d,t,n,l,g,k,h,j,q,x,zh,ch,sh,r,z,c,s,y,w,ai,ei,ui,ao,ou,iu,ie,\u00fce,er,an,en,in,un,\u00fcn,ang,eng,ing,ong".split(",");

    public final int unitCount = pinyinUnits.length;

    /**
     * This is null until the first shuffled call creates it.
     */
    public ArrayList usedIndexes = null;

    public static PybZooOutSubjectHelper getInstance() {
        if (instance == null) {
            synchronized (PybZooOutSubjectHelper.class) {
                if (instance == null) {
                    instance = new PybZooOutSubjectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Undoes the last pick for both modes at once: it drops the last shuffled record and steps
     * index back, never below -1.
     */
    public void deleteLast() {
        if (usedIndexes != null && !usedIndexes.isEmpty()) {
            usedIndexes.remove(usedIndexes.size() - 1);
        }
        if (index == -1) return;
        index--;
    }

    public String[] getAns() {
        return ans;
    }

    public String getOkAns() {
        return okAns;
    }

    /**
     * Returns this, so the caller can chain getAns or getOkAns straight after.
     */
    public final PybZooOutSubjectHelper takeAllAns(boolean shuffle) {
        if (shuffle) {

            // Once all 47 units have been recorded the list is cleared, so a new full cycle
            // begins.
            if (usedIndexes == null) {
                usedIndexes = new ArrayList<>();
            } else if (usedIndexes.size() == unitCount) {
                usedIndexes.clear();
            }

            // 随机生成一个在指定范围内且不在 usedIndexes 中的 int
            int randomInt = FsGet.getRoundInt(unitCount);

            // Draws are retried until they hit an unused unit. Near the end of a cycle, with few
            // units left, this may take many draws.
            while (usedIndexes.contains(randomInt)) {
                randomInt = FsGet.getRoundInt(unitCount);
            }

            // 将找到的不重复的 int 添加到 usedIndexes
            usedIndexes.add(randomInt);

            okAns = pinyinUnits[randomInt];

            // 从 pinyinUnits 中随机获取其余位置上的拼音
            ArrayList<Integer> otherNums = new ArrayList<>();

            // Draws continue until three distinct indexes that differ from the answer are
            // collected.
            while (otherNums.size() < 3) {

                int tempInt = FsGet.getRoundInt(unitCount);

                if (otherNums.contains(tempInt) || tempInt == randomInt) continue;
                otherNums.add(tempInt);
            }

            // 将 randomInt 插入到 otherNums 的随机位置
            int insertIndex = FsGet.getRoundInt(4);
            // The answer is inserted among the wrong ones. With wrong indexes [5, 9, 30] and
            // insertIndex 2 the list becomes [5, 9, answer, 30], so ans has four entries.
            otherNums.add(insertIndex, randomInt);

            this.ans = new String[otherNums.size()];
            for (int i = 0; i < otherNums.size(); i++) {
                this.ans[i] = pinyinUnits[otherNums.get(i)];
            }

            return this;
        } else {

            // Wraps at the end of the table: from index 46 it resets to -1, the increment gives 0,
            // and okAns is "a" again.
            if (index == unitCount - 1) index = -1;

            index++;
            okAns = pinyinUnits[index];

            ArrayList<Integer> otherNums = new ArrayList<>();

            while (otherNums.size() < 3) {
                int uNum = FsGet.getRoundInt(unitCount);
                if (otherNums.contains(uNum) || uNum == index) {
                    continue;
                }
                otherNums.add(uNum);
            }

            // The answer is placed among the three wrong units in the same way as in shuffled
            // mode.
            otherNums.add(FsGet.getRoundInt(4), index);

            ans = new String[otherNums.size()];

            for (int i = 0; i < otherNums.size(); i++) {
                ans[i] = pinyinUnits[otherNums.get(i)];
            }
            return this;
        }
    }
}
