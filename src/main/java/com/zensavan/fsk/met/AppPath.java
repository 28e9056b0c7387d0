package com.zensavan.fsk.met;

import java.io.File;

import unnamed.BaoHelper;

public class AppPath {
    public String name;
    public String path;
    public String allPath;

    /**
     * allPath is path unchanged when path already ends with name as its last part, so a name
     * already at the end is not appended twice. Otherwise the two are joined by BaoHelper.
     */
    public AppPath(String path, String name) {
        super();
        this.path = path;
        this.name = name;
        if (path.endsWith(File.separator + name)) this.allPath = path;
        else this.allPath = BaoHelper.joinPath(path, name);
    }

    public String getAllPath() {
        return allPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setAllPath(String allPath) {
        this.allPath = allPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public AppPath() {
        super();
    }

    public AppPath(String path, String name, String allPath) {
        super();
        this.path = path;
        this.name = name;
        this.allPath = allPath;
    }
}
