package com.velroren.pyb.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A command name paired with a thread-safe parameter map created empty.
 */
public class Command {

    private String command;
    private ConcurrentHashMap<String, Object> map;

    public Command(String command) {
        this.command = command;
        this.map = new ConcurrentHashMap<>();
    }

    public String getCommand() {
        return command;
    }

    public ConcurrentHashMap<String, Object> getMap() {
        return map;
    }

    /**
     * ConcurrentHashMap rejects null, so a null key or object throws NullPointerException.
     */
    public void putMap(String key, Object object) {
        this.map.put(key, object);
    }
}
