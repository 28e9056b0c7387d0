/*
 * Builds a sample Words object with a headword and two lists of Secret entries, fan and jin, then
 * prints it as JSON through the shared WyGson instance. The public fields and the getter/setter
 * pairs are two equal ways to reach the same three values.
 */
package com.zensavan.api.error;

import com.zensavan.api.tool.WyGson;

import java.util.ArrayList;
import java.util.List;

import unnamed.Secret;

public class Words {
    public String word;
    public List<Secret> jin;
    public List<Secret> fan;

    /**
     * Sets the word, puts one Secret each into fan and jin through their setters, then serializes
     * the whole object in a single toJson call at the end, so the output shows all three fields.
     */
    public static void main(String[] args) {
        Words words =new Words();
        words.setWord("公开");
        Secret secret=new Secret(22);
        List<String> spellings=new ArrayList<>();
        spellings.add("mimi");
        spellings.add("mimd");
        List<String> list=new ArrayList<>();
        list.add("这是秘密的意思1");
        list.add("这是秘密的意思2");
        List<Secret> secrets=new ArrayList<>();
        secrets.add(secret);
        words.setFan(secrets);

        Secret secret1=new Secret(23);
        List<String> spellings1=new ArrayList<>();
        spellings1.add("ancang");
        spellings1.add("anzang");
        List<String> list1=new ArrayList<>();
        list1.add("这是暗藏的意思1");
        list1.add("这是暗藏的意思2");
        List<Secret> secrets1=new ArrayList<>();
        secrets1.add(secret1);
        words.setJin(secrets1);
        System.out.println(WyGson.getInstance().toJson(words));
    }

    public Words() {

    }


    public List<Secret> getFan() {
        return fan;
    }

    public List<Secret> getJin() {
        return jin;
    }

    public String getWord() {
        return word;
    }

    public void setFan(List<Secret> fan) {
        this.fan = fan;
    }

    public void setJin(List<Secret> jin) {
        this.jin = jin;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
