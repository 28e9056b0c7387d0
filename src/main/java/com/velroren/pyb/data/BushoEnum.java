/*
 * Maps 267 enum constants, bs1 to bs267, to fixed data: getBuShou returns one Han character,
 * getBiHua a group number from 1 to 15, and getId a sequential id from 1 to 267. Each value comes
 * from a method body on its constant that only returns a literal, so the enum holds no fields and
 * no mutable state, and its methods can be called in any order. Constants are declared in id
 * order, so getId() equals ordinal() + 1 and values()[id - 1] yields the constant for an id.
 * getBiHua never decreases along values(), so the constants of one group sit next to each other.
 */
package com.velroren.pyb.data;

/**
 * The enum declares no constructor and no fields, so each constant's data lives only in its own
 * class body, which overrides the three abstract methods at the bottom. Because every constant has
 * a body, each one is an anonymous subclass: getClass() on a constant is not BushoEnum.class, so
 * code that compares classes should use getDeclaringClass(). name() and toString() return the
 * identifier such as "bs1", not the character. To get the character, call getBuShou().
 */
public enum BushoEnum {
    //一笔：8
    bs1() {
        // @Override ties this body to the abstract getBuShou declared at the end of the enum. A
        // misspelled method name here would not compile, rather than silently adding an unused
        // method. Every constant repeats this pattern for all three methods.
        @Override
        public String getBuShou() {
            // The literal is a single character, and lookups that compare it with text must match
            // that exact code point. For example, this value and the one returned by bs5 are
            // different characters with different ids, 1 and 5, even though both are one straight
            // line.
            return "丨";
        }

        @Override
        public int getBiHua() {
            // All eight constants from bs1 to bs8 return 1 here. That makes indexes 0 to 7 of
            // values() the whole of group 1, and index 8 is the first one where getBiHua returns
            // 2.
            return 1;
        }
        @Override
        public int getId() {
            // The id repeats the number in the constant's name and equals ordinal() + 1: bs1 has
            // ordinal 0 and returns 1. Code that turns an id into a constant through values()[id -
            // 1] depends on this match, so a constant inserted out of order would break that
            // mapping.
            return 1;
        }
    },
    /**
     * The empty parentheses call the enum's implicit no-argument constructor. No state is passed
     * in, because every value that bs2 exposes is returned directly by the methods in its body.
     */
    bs2() {
        @Override
        public String getBuShou() {
            return "亅";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
           // bs2 has ordinal 1, so it returns 2. Only the indentation of this line differs from
           // its neighbours, and that has no effect on the value.
           return 2;
        }
    },
    bs3() {
        @Override
        public String getBuShou() {
            return "丿";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            return 3;
        }
    },
    bs4() {
        @Override
        public String getBuShou() {
            return "乛";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            return 4;
        }
    },
    /**
     * bs5 returns a different character from bs1's, and the two have separate ids. A search by
     * getBuShou for one of them never finds the other, because String.equals compares code points.
     */
    bs5() {
        @Override
        public String getBuShou() {
            return "一";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            return 5;
        }
    },
    bs6() {
        @Override
        public String getBuShou() {
            return "乙";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            return 6;
        }
    },
    bs7() {
        @Override
        public String getBuShou() {
            return "乚";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            return 7;
        }
    },
    /**
     * bs8 closes group 1. Its ordinal is 7 and its id is 8, which is also the running total of
     * constants so far, so the cumulative count at the end of each group equals the last id in it.
     */
    bs8() {
        @Override
        public String getBuShou() {
            return "丶";
        }

        @Override
        public int getBiHua() {
            return 1;
        }
        @Override
        public int getId() {
            // This returns 8, the last id whose getBiHua is 1. Any id from 9 upwards belongs to a
            // later group.
            return 8;
        }
    },
    //二笔：29
    bs9() {
        // bs9 opens group 2. Its ordinal is 8, its id is 9 and getBiHua returns 2, so this is the
        // first index of values() where the group number goes up.
        @Override
        public String getBuShou() {
            return "八";
        }

        @Override
        public int getBiHua() {
            // All 29 constants from bs9 to bs37 return 2 here. That gives group 2 the indexes 8 to
            // 36 of values().
            return 2;
        }
        @Override
        public int getId() {
            return 9;
        }
    },
    bs10() {
        @Override
        public String getBuShou() {
            return "勹";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 10;
        }
    },
    bs11() {
        @Override
        public String getBuShou() {
            return "匕";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 11;
        }
    },
    bs12() {
        @Override
        public String getBuShou() {
            return "冫";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 12;
        }
    },
    bs13() {
        @Override
        public String getBuShou() {
            return "卜";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 13;
        }
    },
    bs14() {
        @Override
        public String getBuShou() {
            return "厂";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 14;
        }
    },
    bs15() {
        @Override
        public String getBuShou() {
            return "刀";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 15;
        }
    },
    /**
     * bs16 and bs15 return different characters and are separate constants with ids 16 and 15,
     * both in group 2. A reverse lookup from a character finds at most the one constant whose
     * literal equals it exactly.
     */
    bs16() {
        @Override
        public String getBuShou() {
            return "刂";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 16;
        }
    },
    bs17() {
        @Override
        public String getBuShou() {
            return "儿";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 17;
        }
    },
    bs18() {
        @Override
        public String getBuShou() {
            return "二";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 18;
        }
    },
    bs19() {
        @Override
        public String getBuShou() {
            return "匚";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 19;
        }
    },
    /**
     * The character returned here belongs only to bs20, with id 20 and group 2. bs212 and bs223
     * return other characters, with group numbers 7 and 8, and each is looked up on its own.
     */
    bs20() {
        @Override
        public String getBuShou() {
            return "阝";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 20;
        }
    },
    bs21() {
        @Override
        public String getBuShou() {
            return "丷";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 21;
        }
    },
    bs22() {
        @Override
        public String getBuShou() {
            return "几";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 22;
        }
    },
    bs23() {
        @Override
        public String getBuShou() {
            return "卩";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 23;
        }
    },
    bs24() {
        @Override
        public String getBuShou() {
            return "冂";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 24;
        }
    },
    bs25() {
        @Override
        public String getBuShou() {
            return "力";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 25;
        }
    },
    bs26() {
        @Override
        public String getBuShou() {
            return "冖";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 26;
        }
    },
    bs27() {
        @Override
        public String getBuShou() {
            return "凵";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 27;
        }
    },
    /**
     * bs28 returns a different character from bs29 on the next constant, and each has its own id,
     * 28 and 29. Both report group number 2.
     */
    bs28() {
        @Override
        public String getBuShou() {
            return "人";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 28;
        }
    },
    /**
     * bs29 is a separate entry from bs28, with ordinal 28 and id 29, and it stays in group 2.
     */
    bs29() {
        @Override
        public String getBuShou() {
            return "亻";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 29;
        }
    },
    bs30() {
        @Override
        public String getBuShou() {
            return "入";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 30;
        }
    },
    bs31() {
        @Override
        public String getBuShou() {
            return "十";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 31;
        }
    },

    bs32() {
        @Override
        public String getBuShou() {
            return "厶";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 32;
        }
    },
    bs33() {
        @Override
        public String getBuShou() {
            return "亠";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 33;
        }
    },

    bs34() {
        @Override
        public String getBuShou() {
            return "匸";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 34;
        }
    },
    /**
     * bs35 (id 35, group 2) and bs211 (id 211, group 7) return different characters. Nothing in
     * the enum links the two, so any grouping of them must happen in calling code.
     */
    bs35() {
        @Override
        public String getBuShou() {
            return "讠";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 35;
        }
    },
    bs36() {
        @Override
        public String getBuShou() {
            return "廴";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            return 36;
        }
    },
    /**
     * bs37 closes group 2 at ordinal 36. The running total 8 + 29 = 37 equals its id.
     */
    bs37() {
        @Override
        public String getBuShou() {
            return "又";
        }

        @Override
        public int getBiHua() {
            return 2;
        }
        @Override
        public int getId() {
            // This returns 37, the last id with getBiHua 2.
            return 37;
        }
    },
    //三笔：44
    bs38() {
        // bs38 opens group 3. Its ordinal is 37, its id is 38 and getBiHua returns 3, one more
        // than for bs37 just before it.
        @Override
        public String getBuShou() {
            return "艹";
        }

        @Override
        public int getBiHua() {
            // All 44 constants from bs38 to bs81 return 3 here, at indexes 37 to 80 of values().
            return 3;
        }
        @Override
        public int getId() {
            return 38;
        }
    },
    bs39() {
        @Override
        public String getBuShou() {
            return "屮";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 39;
        }
    },
    bs40() {
        @Override
        public String getBuShou() {
            return "彳";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 40;
        }
    },
    bs41() {
        @Override
        public String getBuShou() {
            return "巛";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 41;
        }
    },
    bs42() {
        @Override
        public String getBuShou() {
            return "川";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 42;
        }
    },
    /**
     * bs43 has group number 3, and bs199 has group number 7 and a different character. They are
     * two unrelated constants as far as this enum is concerned.
     */
    bs43() {
        @Override
        public String getBuShou() {
            return "辶";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 43;
        }
    },
    bs44() {
        @Override
        public String getBuShou() {
            return "寸";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 44;
        }
    },
    bs45() {
        @Override
        public String getBuShou() {
            return "大";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 45;
        }
    },
    bs46() {
        @Override
        public String getBuShou() {
            return "飞";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 46;
        }
    },
    bs47() {
        @Override
        public String getBuShou() {
            return "干";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 47;
        }
    },
    bs48() {
        @Override
        public String getBuShou() {
            return "工";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 48;
        }
    },
    bs49() {
        @Override
        public String getBuShou() {
            return "弓";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 49;
        }
    },
    bs50() {
        @Override
        public String getBuShou() {
            return "廾";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 50;
        }
    },
    bs51() {
        @Override
        public String getBuShou() {
            return "广";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 51;
        }
    },
    bs52() {
        @Override
        public String getBuShou() {
            return "己";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 52;
        }
    },
    bs53() {
        @Override
        public String getBuShou() {
            return "彐";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 53;
        }
    },
    bs54() {
        @Override
        public String getBuShou() {
            return "彑";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 54;
        }
    },
    bs55() {
        @Override
        public String getBuShou() {
            return "巾";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 55;
        }
    },
    /**
     * bs56 returns a character distinct from bs72's, although the two look alike. Text matching
     * must use the exact code point, or a lookup for one of them will miss.
     */
    bs56() {
        @Override
        public String getBuShou() {
            return "口";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 56;
        }
    },
    /**
     * bs57 in group 3 and bs248 in group 10 return different characters, so each keeps its own id:
     * 57 and 248.
     */
    bs57() {
        @Override
        public String getBuShou() {
            return "马";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 57;
        }
    },
    /**
     * bs58 (id 58, group 3) and bs227 (id 227, group 8) are separate constants with different
     * literals.
     */
    bs58() {
        @Override
        public String getBuShou() {
            return "门";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 58;
        }
    },
    bs59() {
        @Override
        public String getBuShou() {
            return "宀";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 59;
        }
    },
    bs60() {
        @Override
        public String getBuShou() {
            return "女";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 60;
        }
    },
    bs61() {
        @Override
        public String getBuShou() {
            return "犭";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 61;
        }
    },
    bs62() {
        @Override
        public String getBuShou() {
            return "山";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 62;
        }
    },
    bs63() {
        @Override
        public String getBuShou() {
            return "彡";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 63;
        }
    },
    bs64() {
        @Override
        public String getBuShou() {
            return "尸";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 64;
        }
    },
    /**
     * bs65 (group 3) and bs229 (group 8) return different characters. Input holding either
     * character maps to only one of them.
     */
    bs65() {
        @Override
        public String getBuShou() {
            return "饣";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 65;
        }
    },
    bs66() {
        @Override
        public String getBuShou() {
            return "士";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 66;
        }
    },
    /**
     * bs67 in group 3 and bs116 in group 4 return different characters and have different ids, 67
     * and 116.
     */
    bs67() {
        @Override
        public String getBuShou() {
            return "扌";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 67;
        }
    },
    /**
     * bs68 (group 3) and bs118 (group 4) are separate entries. Their characters differ, so
     * String.equals never matches one against the other.
     */
    bs68() {
        @Override
        public String getBuShou() {
            return "氵";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 68;
        }
    },
    /**
     * bs69 in group 3, and bs191 and bs192 in group 6, return three different characters with ids
     * 69, 191 and 192.
     */
    bs69() {
        @Override
        public String getBuShou() {
            return "纟";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 69;
        }
    },
    /**
     * bs70 and bs52 return different characters, although both are in group 3. Their ids, 70 and
     * 52, keep them apart in any map keyed by id or by character.
     */
    bs70() {
        @Override
        public String getBuShou() {
            return "巳";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 70;
        }
    },
    bs71() {
        @Override
        public String getBuShou() {
            return "土";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 71;
        }
    },
    /**
     * bs72 returns a character distinct from bs56's. Both are in group 3, so getBiHua cannot tell
     * them apart and only the literal or the id can.
     */
    bs72() {
        @Override
        public String getBuShou() {
            return "囗";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 72;
        }
    },
    bs73() {
        @Override
        public String getBuShou() {
            return "兀";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 73;
        }
    },
    bs74() {
        @Override
        public String getBuShou() {
            return "夕";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 74;
        }
    },
    bs75() {
        @Override
        public String getBuShou() {
            return "小";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 75;
        }
    },
    /**
     * bs76 (group 3) and bs125 (group 4) have different literals and are separate constants.
     */
    bs76() {
        @Override
        public String getBuShou() {
            return "忄";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 76;
        }
    },
    bs77() {
        @Override
        public String getBuShou() {
            return "幺";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 77;
        }
    },
    bs78() {
        @Override
        public String getBuShou() {
            return "弋";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 78;
        }
    },
    bs79() {
        @Override
        public String getBuShou() {
            return "尢";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 79;
        }
    },
    bs80() {
        @Override
        public String getBuShou() {
            return "夂";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            return 80;
        }
    },
    /**
     * bs81 closes group 3 at ordinal 80. The running total 37 + 44 = 81 equals its id.
     */
    bs81() {
        @Override
        public String getBuShou() {
            return "子";
        }

        @Override
        public int getBiHua() {
            return 3;
        }
        @Override
        public int getId() {
            // This returns 81, the last id with getBiHua 3.
            return 81;
        }
    },
    //四笔：52
    bs82() {
        // bs82 opens group 4 at ordinal 81, the first index where getBiHua returns 4.
        @Override
        public String getBuShou() {
            // bs82 and bs193 (group 7) return different characters. Each one is found only by its
            // own literal.
            return "贝";
        }

        @Override
        public int getBiHua() {
            // All 52 constants from bs82 to bs133 return 4 here, at indexes 81 to 132, which makes
            // this the largest group.
            return 4;
        }
        @Override
        public int getId() {
            return 82;
        }
    },
    bs83() {
        @Override
        public String getBuShou() {
            return "比";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 83;
        }
    },
    bs84() {
        @Override
        public String getBuShou() {
            return "灬";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 84;
        }
    },
    /**
     * bs85 (group 4), bs195 (group 7) and bs221 (group 8) return three different characters. A
     * lookup has to choose among them by the exact literal.
     */
    bs85() {
        @Override
        public String getBuShou() {
            return "长";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 85;
        }
    },
    /**
     * bs86 (group 4) and bs196 (group 7) are separate constants with ids 86 and 196.
     */
    bs86() {
        @Override
        public String getBuShou() {
            return "车";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 86;
        }
    },
    bs87() {
        @Override
        public String getBuShou() {
            return "歹";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 87;
        }
    },
    bs88() {
        @Override
        public String getBuShou() {
            return "斗";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 88;
        }
    },
    bs89() {
        @Override
        public String getBuShou() {
            return "厄";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 89;
        }
    },
    bs90() {
        @Override
        public String getBuShou() {
            return "方";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 90;
        }
    },
    /**
     * bs91 in group 4 and bs232 in group 9 return different characters, so a character lookup
     * gives at most one of them.
     */
    bs91() {
        @Override
        public String getBuShou() {
            return "风";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 91;
        }
    },
    bs92() {
        @Override
        public String getBuShou() {
            return "父";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 92;
        }
    },
    bs93() {
        @Override
        public String getBuShou() {
            return "戈";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 93;
        }
    },
    bs94() {
        @Override
        public String getBuShou() {
            return "卝";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 94;
        }
    },
    bs95() {
        @Override
        public String getBuShou() {
            return "户";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 95;
        }
    },
    bs96() {
        @Override
        public String getBuShou() {
            return "火";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 96;
        }
    },
    bs97() {
        @Override
        public String getBuShou() {
            return "旡";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 97;
        }
    },
    /**
     * bs98 (group 4) and bs202 (group 7) return different characters with ids 98 and 202.
     */
    bs98() {
        @Override
        public String getBuShou() {
            return "见";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 98;
        }
    },
    bs99() {
        @Override
        public String getBuShou() {
            return "斤";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 99;
        }
    },
    bs100() {
        @Override
        public String getBuShou() {
            return "耂";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 100;
        }
    },
    bs101() {
        @Override
        public String getBuShou() {
            return "毛";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 101;
        }
    },
    bs102() {
        @Override
        public String getBuShou() {
            return "木";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 102;
        }
    },
    bs103() {
        @Override
        public String getBuShou() {
            return "肀";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 103;
        }

    },
    /**
     * bs104 returns a different character from bs105 just after it. Both report group number 4, so
     * only the literal or the id tells them apart.
     */
    bs104() {
        @Override
        public String getBuShou() {
            return "牛";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 104;
        }
    },
    bs105() {
        @Override
        public String getBuShou() {
            return "牜";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 105;
        }
    },
    bs106() {
        @Override
        public String getBuShou() {
            return "爿";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 106;
        }
    },
    bs107() {
        @Override
        public String getBuShou() {
            return "片";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 107;
        }
    },
    /**
     * bs108 and bs109 sit next to each other in group 4 with different characters and consecutive
     * ids, 108 and 109.
     */
    bs108() {
        @Override
        public String getBuShou() {
            return "攴";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 108;
        }
    },
    bs109() {
        @Override
        public String getBuShou() {
            return "攵";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 109;
        }
    },
    bs110() {
        @Override
        public String getBuShou() {
            return "气";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 110;
        }
    },
    bs111() {
        @Override
        public String getBuShou() {
            return "欠";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 111;
        }
    },
    bs112() {
        @Override
        public String getBuShou() {
            return "犬";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 112;
        }
    },
    /**
     * bs113 returns a character distinct from bs128's, although they look alike and are both in
     * group 4. Matching has to compare the exact code point.
     */
    bs113() {
        @Override
        public String getBuShou() {
            return "日";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 113;
        }
    },
    bs114() {
        @Override
        public String getBuShou() {
            return "氏";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 114;
        }
    },
    /**
     * bs115 (group 4) and bs153 (group 5) are separate constants whose characters differ.
     */
    bs115() {
        @Override
        public String getBuShou() {
            return "礻";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 115;
        }
    },
    bs116() {
        @Override
        public String getBuShou() {
            return "手";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 116;
        }
    },
    bs117() {
        @Override
        public String getBuShou() {
            return "殳";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 117;
        }
    },
    bs118() {
        @Override
        public String getBuShou() {
            return "水";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 118;
        }
    },
    bs119() {
        @Override
        public String getBuShou() {
            return "瓦";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 119;
        }
    },
    bs120() {
        @Override
        public String getBuShou() {
            return "尣";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 120;
        }
    },
    bs121() {
        @Override
        public String getBuShou() {
            return "王";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 121;
        }
    },
    /**
     * bs122 (group 4) and bs239 (group 9) return different characters and keep separate ids.
     */
    bs122() {
        @Override
        public String getBuShou() {
            return "韦";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 122;
        }
    },
    bs123() {
        @Override
        public String getBuShou() {
            return "文";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 123;
        }
    },
    bs124() {
        @Override
        public String getBuShou() {
            return "毋";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 124;
        }
    },
    bs125() {
        @Override
        public String getBuShou() {
            return "心";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 125;
        }
    },
    bs126() {
        @Override
        public String getBuShou() {
            return "牙";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 126;
        }
    },
    bs127() {
        @Override
        public String getBuShou() {
            return "爻";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 127;
        }
    },
    bs128() {
        @Override
        public String getBuShou() {
            // bs128's literal differs from bs113's, so the same group number 4 covers two distinct
            // characters that look alike.
            return "曰";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 128;
        }
    },
    bs129() {
        @Override
        public String getBuShou() {
            return "月";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 129;
        }
    },
    bs130() {
        @Override
        public String getBuShou() {
            return "爫";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 130;
        }
    },
    bs131() {
        @Override
        public String getBuShou() {
            return "支";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 131;
        }
    },
    bs132() {
        @Override
        public String getBuShou() {
            return "止";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            return 132;
        }
    },
    /**
     * bs133 closes group 4 at ordinal 132. The running total 81 + 52 = 133 equals its id.
     */
    bs133() {
        @Override
        public String getBuShou() {
            return "爪";
        }

        @Override
        public int getBiHua() {
            return 4;
        }
        @Override
        public int getId() {
            // This returns 133, the last id with getBiHua 4.
            return 133;
        }
    },
    //五笔：29
    bs134() {
        // bs134 opens group 5 at ordinal 133.
        @Override
        public String getBuShou() {
            return "白";
        }

        @Override
        public int getBiHua() {
            // All 29 constants from bs134 to bs162 return 5 here, at indexes 133 to 161.
            return 5;
        }
        @Override
        public int getId() {
            return 134;
        }
    },
    bs135() {
        @Override
        public String getBuShou() {
            return "癶";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 135;
        }
    },
    bs136() {
        @Override
        public String getBuShou() {
            return "歺";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 136;
        }
    },
    bs137() {
        @Override
        public String getBuShou() {
            return "甘";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 137;
        }
    },
    bs138() {
        @Override
        public String getBuShou() {
            return "瓜";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 138;
        }
    },
    bs139() {
        @Override
        public String getBuShou() {
            return "禾";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 139;
        }
    },
    /**
     * bs140 (group 5), bs224 and bs225 (both group 8) return three different characters with ids
     * 140, 224 and 225.
     */
    bs140() {
        @Override
        public String getBuShou() {
            return "钅";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 140;
        }
    },
    bs141() {
        @Override
        public String getBuShou() {
            return "立";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 141;
        }
    },
    /**
     * bs142 in group 5 and bs266 in group 15 return different characters. A lookup by literal
     * finds only one of them.
     */
    bs142() {
        @Override
        public String getBuShou() {
            return "龙";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 142;
        }
    },
    bs143() {
        @Override
        public String getBuShou() {
            return "矛";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 143;
        }
    },
    bs144() {
        @Override
        public String getBuShou() {
            return "皿";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 144;
        }
    },
    bs145() {
        @Override
        public String getBuShou() {
            return "母";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 145;
        }
    },
    bs146() {
        @Override
        public String getBuShou() {
            return "目";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 146;
        }
    },
    bs147() {
        @Override
        public String getBuShou() {
            return "疒";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 147;
        }
    },
    /**
     * bs148 (group 5) and bs254 (group 11) are separate constants with different literals.
     */
    bs148() {
        @Override
        public String getBuShou() {
            return "鸟";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 148;
        }
    },
    bs149() {
        @Override
        public String getBuShou() {
            return "皮";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 149;
        }
    },
    bs150() {
        @Override
        public String getBuShou() {
            return "生";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 150;
        }
    },
    bs151() {
        @Override
        public String getBuShou() {
            return "石";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 151;
        }
    },
    bs152() {
        @Override
        public String getBuShou() {
            return "矢";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 152;
        }
    },
    bs153() {
        @Override
        public String getBuShou() {
            return "示";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 153;
        }
    },
    bs154() {
        @Override
        public String getBuShou() {
            return "罒";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 154;
        }
    },
    bs155() {
        @Override
        public String getBuShou() {
            return "田";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 155;
        }
    },
    bs156() {
        @Override
        public String getBuShou() {
            return "玄";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 156;
        }
    },
    bs157() {
        @Override
        public String getBuShou() {
            return "穴";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 157;
        }
    },
    bs158() {
        @Override
        public String getBuShou() {
            return "疋";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 158;
        }
    },
    bs159() {
        @Override
        public String getBuShou() {
            return "业";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 159;
        }
    },
    /**
     * bs160 (group 5) and bs187 (group 6) return different characters and have ids 160 and 187.
     */
    bs160() {
        @Override
        public String getBuShou() {
            return "衤";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 160;
        }
    },
    bs161() {
        @Override
        public String getBuShou() {
            return "用";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 161;
        }
    },
    /**
     * bs162 closes group 5 at ordinal 161. The running total 133 + 29 = 162 equals its id.
     */
    bs162() {
        @Override
        public String getBuShou() {
            return "玉";
        }

        @Override
        public int getBiHua() {
            return 5;
        }
        @Override
        public int getId() {
            return 162;
        }
    },
    //六笔：30
    bs163() {
        // bs163 opens group 6 at ordinal 162. All 30 constants up to bs192 return 6, at indexes
        // 162 to 191.
        @Override
        public String getBuShou() {
            return "耒";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 163;
        }
    },
    /**
     * bs164 (group 6) and bs38 (group 3) return different characters, so each one is reached only
     * through its own literal.
     */
    bs164() {
        @Override
        public String getBuShou() {
            return "艸";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 164;
        }
    },
    bs165() {
        @Override
        public String getBuShou() {
            return "臣";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 165;
        }
    },
    bs166() {
        @Override
        public String getBuShou() {
            return "虫";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 166;
        }
    },
    bs167() {
        @Override
        public String getBuShou() {
            return "而";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 167;
        }
    },
    bs168() {
        @Override
        public String getBuShou() {
            return "耳";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 168;
        }
    },
    bs169() {
        @Override
        public String getBuShou() {
            return "缶";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 169;
        }
    },
    bs170() {
        @Override
        public String getBuShou() {
            return "艮";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 170;
        }
    },
    bs171() {
        @Override
        public String getBuShou() {
            return "虍";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 171;
        }
    },
    bs172() {
        @Override
        public String getBuShou() {
            return "臼";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 172;
        }
    },
    bs173() {
        @Override
        public String getBuShou() {
            return "米";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 173;
        }
    },
    /**
     * bs174 (group 6) and bs264 (group 14) are separate constants with different characters.
     */
    bs174() {
        @Override
        public String getBuShou() {
            return "齐";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 174;
        }
    },
    bs175() {
        @Override
        public String getBuShou() {
            return "肉";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 175;
        }
    },
    bs176() {
        @Override
        public String getBuShou() {
            return "色";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 176;
        }
    },
    bs177() {
        @Override
        public String getBuShou() {
            return "舌";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 177;
        }
    },
    bs178() {
        @Override
        public String getBuShou() {
            return "覀";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 178;
        }
    },
    /**
     * bs179 in group 6 and bs241 in group 9 return different characters with ids 179 and 241.
     */
    bs179() {
        @Override
        public String getBuShou() {
            return "页";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 179;
        }
    },
    bs180() {
        @Override
        public String getBuShou() {
            return "先";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 180;
        }
    },
    bs181() {
        @Override
        public String getBuShou() {
            return "行";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 181;
        }
    },
    bs182() {
        @Override
        public String getBuShou() {
            return "血";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 182;
        }
    },
    bs183() {
        @Override
        public String getBuShou() {
            return "羊";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 183;
        }
    },
    bs184() {
        @Override
        public String getBuShou() {
            return "聿";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 184;
        }
    },
    bs185() {
        @Override
        public String getBuShou() {
            return "至";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 185;
        }
    },
    bs186() {
        @Override
        public String getBuShou() {
            return "舟";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 186;
        }
    },
    bs187() {
        @Override
        public String getBuShou() {
            return "衣";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 187;
        }
    },
    bs188() {
        @Override
        public String getBuShou() {
            return "竹";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 188;
        }
    },
    bs189() {
        @Override
        public String getBuShou() {
            return "自";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 189;
        }
    },
    bs190() {
        @Override
        public String getBuShou() {
            return "羽";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 190;
        }
    },
    /**
     * bs191 and bs192 are neighbours in group 6 with distinct characters. A search by getBuShou
     * can tell them apart only through the exact code point.
     */
    bs191() {
        @Override
        public String getBuShou() {
            return "糸";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 191;
        }
    },
    /**
     * bs192 closes group 6 at ordinal 191. The running total 162 + 30 = 192 equals its id.
     */
    bs192() {
        @Override
        public String getBuShou() {
            return "糹";
        }

        @Override
        public int getBiHua() {
            return 6;
        }
        @Override
        public int getId() {
            return 192;
        }
    },
    //七笔：24
    bs193() {
        // bs193 opens group 7 at ordinal 192. All 24 constants up to bs216 return 7, at indexes
        // 192 to 215.
        @Override
        public String getBuShou() {
            return "貝";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 193;
        }
    },
    bs194() {
        @Override
        public String getBuShou() {
            return "采";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 194;
        }
    },
    bs195() {
        @Override
        public String getBuShou() {
            return "镸";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 195;
        }
    },
    bs196() {
        @Override
        public String getBuShou() {
            return "車";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 196;
        }
    },
    bs197() {
        @Override
        public String getBuShou() {
            return "辰";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 197;
        }
    },
    bs198() {
        @Override
        public String getBuShou() {
            return "赤";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 198;
        }
    },
    bs199() {
        @Override
        public String getBuShou() {
            return "辵";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 199;
        }
    },
    bs200() {
        @Override
        public String getBuShou() {
            return "豆";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 200;
        }
    },
    bs201() {
        @Override
        public String getBuShou() {
            return "谷";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 201;
        }
    },
    bs202() {
        @Override
        public String getBuShou() {
            return "見";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 202;
        }
    },
    bs203() {
        @Override
        public String getBuShou() {
            return "角";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 203;
        }
    },
    bs204() {
        @Override
        public String getBuShou() {
            return "克";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 204;
        }
    },
    bs205() {
        @Override
        public String getBuShou() {
            return "里";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 205;
        }
    },
    /**
     * bs206 (group 7) and bs250 (group 11) return different characters and keep separate ids.
     */
    bs206() {
        @Override
        public String getBuShou() {
            return "卤";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 206;
        }
    },
    /**
     * bs207 (group 7) and bs253 (group 11) are separate constants with different literals.
     */
    bs207() {
        @Override
        public String getBuShou() {
            return "麦";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 207;
        }
    },
    bs208() {
        @Override
        public String getBuShou() {
            return "身";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 208;
        }
    },
    bs209() {
        @Override
        public String getBuShou() {
            return "豕";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 209;
        }
    },
    bs210() {
        @Override
        public String getBuShou() {
            return "辛";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 210;
        }
    },
    bs211() {
        @Override
        public String getBuShou() {
            return "言";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 211;
        }
    },
    bs212() {
        @Override
        public String getBuShou() {
            return "邑";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 212;
        }
    },
    bs213() {
        @Override
        public String getBuShou() {
            return "酉";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 213;
        }
    },
    bs214() {
        @Override
        public String getBuShou() {
            return "豸";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 214;
        }
    },
    bs215() {
        @Override
        public String getBuShou() {
            return "走";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 215;
        }
    },
    /**
     * bs216 closes group 7 at ordinal 215. The running total 192 + 24 = 216 equals its id.
     */
    bs216() {
        @Override
        public String getBuShou() {
            return "足";
        }

        @Override
        public int getBiHua() {
            return 7;
        }
        @Override
        public int getId() {
            return 216;
        }
    },
    //八笔：15
    bs217() {
        // bs217 opens group 8 at ordinal 216. All 15 constants up to bs231 return 8, at indexes
        // 216 to 230.
        @Override
        public String getBuShou() {
            return "青";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 217;
        }
    },
    /**
     * bs218 returns a character distinct from bs217's, although both are in group 8 and look
     * alike. The ids 217 and 218 keep them apart.
     */
    bs218() {
        @Override
        public String getBuShou() {
            return "靑";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 218;
        }
    },
    bs219() {
        @Override
        public String getBuShou() {
            return "雨";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 219;
        }
    },
    /**
     * bs220 (group 8) and bs265 (group 15) return different characters, with ids 220 and 265.
     */
    bs220() {
        @Override
        public String getBuShou() {
            return "齿";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 220;
        }
    },
    bs221() {
        @Override
        public String getBuShou() {
            return "長";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 221;
        }
    },
    bs222() {
        @Override
        public String getBuShou() {
            return "非";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 222;
        }
    },
    bs223() {
        @Override
        public String getBuShou() {
            return "阜";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 223;
        }
    },
    bs224() {
        @Override
        public String getBuShou() {
            return "金";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 224;
        }
    },
    bs225() {
        @Override
        public String getBuShou() {
            return "釒";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 225;
        }
    },
    bs226() {
        @Override
        public String getBuShou() {
            return "隶";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 226;
        }
    },
    bs227() {
        @Override
        public String getBuShou() {
            return "門";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 227;
        }
    },
    bs228() {
        @Override
        public String getBuShou() {
            return "靣";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 228;
        }
    },
    bs229() {
        @Override
        public String getBuShou() {
            return "飠";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 229;
        }
    },
    /**
     * bs230 (group 8) and bs255 (group 11) are separate entries with different literals.
     */
    bs230() {
        @Override
        public String getBuShou() {
            return "鱼";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 230;
        }
    },
    /**
     * bs231 closes group 8 at ordinal 230. The running total 216 + 15 = 231 equals its id.
     */
    bs231() {
        @Override
        public String getBuShou() {
            return "隹";
        }

        @Override
        public int getBiHua() {
            return 8;
        }
        @Override
        public int getId() {
            return 231;
        }
    },
    //九笔11
    bs232() {
        // bs232 opens group 9 at ordinal 231. All 11 constants up to bs242 return 9, at indexes
        // 231 to 241.
        @Override
        public String getBuShou() {
            return "風";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 232;
        }
    },
    bs233() {
        @Override
        public String getBuShou() {
            return "革";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 233;
        }
    },
    bs234() {
        @Override
        public String getBuShou() {
            return "骨";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 234;
        }
    },
    bs235() {
        @Override
        public String getBuShou() {
            return "鬼";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 235;
        }
    },
    bs236() {
        @Override
        public String getBuShou() {
            return "韭";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 236;
        }
    },
    bs237() {
        @Override
        public String getBuShou() {
            return "面";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 237;
        }
    },
    bs238() {
        @Override
        public String getBuShou() {
            return "首";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 238;
        }
    },
    bs239() {
        @Override
        public String getBuShou() {
            return "韋";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 239;
        }
    },
    bs240() {
        @Override
        public String getBuShou() {
            return "香";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 240;
        }
    },
    bs241() {
        @Override
        public String getBuShou() {
            return "頁";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        @Override
        public int getId() {
            return 241;
        }
    },
    bs242() {
        @Override
        public String getBuShou() {
            return "音";
        }

        @Override
        public int getBiHua() {
            return 9;
        }
        // bs242 closes group 9 at ordinal 241. The running total 231 + 11 = 242 equals its id.
        @Override
        public int getId() {
            return 242;
        }
    },
    //十笔6
    bs243() {
        // bs243 opens group 10 at ordinal 242. All six constants up to bs248 return 10, at indexes
        // 242 to 247.
        @Override
        public String getBuShou() {
            return "髟";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 243;
        }
    },
    bs244() {
        @Override
        public String getBuShou() {
            return "鬯";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 244;
        }
    },
    bs245() {
        @Override
        public String getBuShou() {
            return "鬥";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 245;
        }
    },
    bs246() {
        @Override
        public String getBuShou() {
            return "高";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 246;
        }
    },
    bs247() {
        @Override
        public String getBuShou() {
            return "鬲";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 247;
        }
    },
    /**
     * bs248 closes group 10 at ordinal 247. The running total 242 + 6 = 248 equals its id.
     */
    bs248() {
        @Override
        public String getBuShou() {
            return "馬";
        }

        @Override
        public int getBiHua() {
            return 10;
        }
        @Override
        public int getId() {
            return 248;
        }
    },
    //11画
    bs249() {
        // bs249 opens group 11 at ordinal 248. The seven constants bs249 to bs255 return 11, at
        // indexes 248 to 254.
        @Override
        public String getBuShou() {
            return "黄";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 249;
        }
    },
    bs250() {
        @Override
        public String getBuShou() {
            return "鹵";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 250;
        }
    },
    bs251() {
        @Override
        public String getBuShou() {
            return "鹿";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 251;
        }
    },
    bs252() {
        @Override
        public String getBuShou() {
            return "麻";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 252;
        }
    },
    bs253() {
        @Override
        public String getBuShou() {
            return "麥";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 253;
        }
    },
    bs254() {
        @Override
        public String getBuShou() {
            return "鳥";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 254;
        }
    },
    /**
     * bs255 closes group 11 at ordinal 254. The running total 248 + 7 = 255 equals its id.
     */
    bs255() {
        @Override
        public String getBuShou() {
            return "魚";
        }

        @Override
        public int getBiHua() {
            return 11;
        }
        @Override
        public int getId() {
            return 255;
        }
    },
    //12画
    bs256() {
        // bs256 opens group 12 at ordinal 255. The five constants bs256 to bs260 return 12, at
        // indexes 255 to 259.
        @Override
        public String getBuShou() {
            return "鼎";
        }

        @Override
        public int getBiHua() {
            return 12;
        }
        @Override
        public int getId() {
            return 256;
        }
    },
    bs257() {
        @Override
        public String getBuShou() {
            return "黑";
        }

        @Override
        public int getBiHua() {
            return 12;
        }
        @Override
        public int getId() {
            return 257;
        }
    },
    bs258() {
        @Override
        public String getBuShou() {
            return "黽";
        }

        @Override
        public int getBiHua() {
            return 12;
        }
        @Override
        public int getId() {
            return 258;
        }
    },
    bs259() {
        @Override
        public String getBuShou() {
            return "黍";
        }

        @Override
        public int getBiHua() {
            return 12;
        }
        @Override
        public int getId() {
            return 259;
        }
    },
    /**
     * bs260 closes group 12. The running total 255 + 5 = 260 equals its id.
     */
    bs260() {
        @Override
        public String getBuShou() {
            return "黹";
        }

        @Override
        public int getBiHua() {
            return 12;
        }
        @Override
        public int getId() {
            return 260;
        }
    },
    //十三笔
    bs261() {
        // bs261 opens group 13 at ordinal 260. Only bs261 and bs262 return 13.
        @Override
        public String getBuShou() {
            return "鼓";
        }

        @Override
        public int getBiHua() {
            return 13;
        }
        @Override
        public int getId() {
            return 261;
        }
    },
    bs262() {
        @Override
        public String getBuShou() {
            return "鼠";
        }

        @Override
        public int getBiHua() {
            return 13;
        }
        @Override
        public int getId() {
            return 262;
        }
    },
    //十四笔
    bs263() {
        // bs263 opens group 14 at ordinal 262. Only bs263 and bs264 return 14.
        @Override
        public String getBuShou() {
            return "鼻";
        }

        @Override
        public int getBiHua() {
            return 14;
        }
        @Override
        public int getId() {
            return 263;
        }
    },
    bs264() {
        @Override
        public String getBuShou() {
            return "齊";
        }

        @Override
        public int getBiHua() {
            return 14;
        }
        @Override
        public int getId() {
            return 264;
        }
    },
    //十五笔
    bs265() {
        // bs265 opens group 15 at ordinal 264. bs265, bs266 and bs267 are the only constants
        // returning 15, which is the largest group number.
        @Override
        public String getBuShou() {
            return "齒";
        }

        @Override
        public int getBiHua() {
            return 15;
        }
        @Override
        public int getId() {
            return 265;
        }
    },
    bs266() {
        @Override
        public String getBuShou() {
            return "龍";
        }

        @Override
        public int getBiHua() {
            return 15;
        }
        @Override
        public int getId() {
            return 266;
        }
    },
    /**
     * bs267 is the last constant, and the semicolon after its body ends the constant list. A new
     * constant has to go before that semicolon, and it needs the next id, 268, to keep getId()
     * equal to ordinal() + 1.
     */
    bs267() {
        @Override
        public String getBuShou() {
            return "龠";
        }

        @Override
        public int getBiHua() {
            return 15;
        }
        @Override
        public int getId() {
            // This returns 267, which equals values().length. The range of valid ids is therefore
            // 1 to 267, and values()[id - 1] throws ArrayIndexOutOfBoundsException for 0, for
            // negative ids or for anything above 267.
            return 267;
        }
    };

    /**
     * Declaring this abstract makes the enum itself abstract, so every constant must supply a body
     * that returns its character, or the enum does not compile. Each body here returns a fresh
     * reference to a string literal, so callers get no per-call state.
     */
    public abstract String getBuShou();
    /**
     * Each constant must implement this. Across values() the results run from 1 to 15 without gaps
     * and never go down, so the first index of group k can be found by scanning or by binary
     * search. For example, group 2 starts at index 8.
     */
    public abstract int getBiHua();
    /**
     * Each constant must implement this. The shown bodies return 1 to 267 in declaration order
     * with no repeats, so the id can serve as a unique key, for example in a map from id to
     * constant built from values().
     */
    public abstract int getId();

}
