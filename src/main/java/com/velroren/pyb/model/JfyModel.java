/*
 * Read-only holder pairing a key string with two ToolsJfModel values, all set once in the
 * constructor.
 */
package com.velroren.pyb.model;

public class JfyModel {

    private String key;
    private ToolsJfModel fycModel;
    private ToolsJfModel jycModel;

    public JfyModel(String key, ToolsJfModel jyPinyin, ToolsJfModel yyfy) {
        this.key = key;
        // The second argument becomes jycModel and the third fycModel.
        this.jycModel = jyPinyin;
        this.fycModel = yyfy;
    }

    public ToolsJfModel getFycModel() {
        return fycModel;
    }

    public ToolsJfModel getJycModel() {
        return jycModel;
    }

    public String getKey() {
        return key;
    }
}
