package com.velroren.pyb.win;

import java.lang.reflect.Field;

/** The older screens' singletons emptied, as in a new process (their fields are private). */
final class Older {

    private Older() {
    }

    static void fresh() throws ReflectiveOperationException {
        empty(com.velroren.pyb.gson.PybImageHelper.class, "helper");
        empty(com.velroren.pyb.gson.PybUserInfoHelper.class, "helper");
        empty(com.velroren.pyb.gson.PybWxHelper.class, "pybWxHelper");
        empty(com.velroren.pyb.net.IconDown.class, "iconDown");
    }

    private static void empty(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
