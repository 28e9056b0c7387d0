/*
 * Builds one string in the public content field through init overloads, then converts it to bytes,
 * URL encoding or Base64 form. Each init returns this for chaining and replaces content only when
 * its input is non-null, so a null input keeps the previous text. Every converter returns null
 * when content is null or empty, and also when the charset is unknown.
 */
package com.zensavan.small;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ShadowCode {
  public String content;

  public boolean checkNull(){
    return content == null || content.isEmpty();
  }
  public ShadowCode init(String val){
    this.content = val;
    return this;
  }
  public ShadowCode init(ArrayList<Object> vals){
    if(vals != null){
      ArrayList<String> temp = new ArrayList<>();
      // Null elements are dropped and the rest are turned to text with toString and joined with no
      // separator, so [1, null, "a"] gives "1a".
      vals.stream().filter(Objects::nonNull).collect(Collectors.toList()).forEach(ten -> temp.add(ten.toString()));
      content = temp.stream().collect(Collectors.joining());
    }
    return this;
  }
  public ShadowCode init(ArrayList<Object> vals , String konec){
    if(vals != null){
      ArrayList<String> temp = new ArrayList<>();
      vals.stream().filter(Objects::nonNull).collect(Collectors.toList()).forEach(ten -> temp.add(ten.toString()));
      content = temp.stream().collect(Collectors.joining(konec));
    }
    return this;
  }
  public ShadowCode init(String...vals){
    // An empty varargs array leaves content untouched; null elements are skipped.
    if(vals != null && vals.length > 0){
      content = Arrays.asList(vals).stream().filter(Objects::nonNull).collect(Collectors.joining());
    }
    return this;
  }
  public ShadowCode init(String konec , String...vals){
    if(vals != null && vals.length > 0){
      // Unlike the other joins, empty strings are dropped too, so separator "," with values "a",
      // "", null, "b" gives "a,b".
      content = Arrays.asList(vals).stream().filter(t -> t != null && !t.isEmpty()).collect(Collectors.joining(konec));
    }
    return this;
  }
  public ShadowCode init(Map<String , Object> vals , String 矛){
    if(vals != null){
      // Each entry becomes key-value, with a null value shown as 0, in the map's iteration order,
      // so x=1 and y=null joined by ";" give "x-1;y-0".
      content = vals.keySet().stream().map(key -> key + "-" + (vals.get(key)==null? 0 : vals.get(key))).collect(Collectors.joining(矛));
    }
    return this;
  }
  public byte[] toBytes(){
    if(checkNull()){
      return null;
    }
    try {
      return content.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
  public byte[] toBytes(String charsetName){
    if(checkNull()){
      return null;
    }
    try {
      return content.getBytes(charsetName);
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
  public String toUrlEncode(){
    if(checkNull()){
      return null;
    }
    try {
      // URLEncoder applies form encoding over UTF-8, so a space becomes + rather than %20.
      return URLEncoder.encode(content, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
  public String toUrlDecoder(){
    if(checkNull()){
      return null;
    }
    try {
      return URLDecoder.decode(content, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
  public String toBase64Encode(){
    if(checkNull()){
      return null;
    }
    // toBytes cannot return null here because content was just checked; the Base64 text is built
    // from its UTF-8 bytes.
    return Base64.getEncoder().encodeToString(toBytes());
  }
  public String toBase64Decoder(){
    if(checkNull()){
      return null;
    }
    try {
      // Invalid Base64 throws IllegalArgumentException, which is reported as null. The decoded
      // bytes are read as UTF-8.
      return new String(Base64.getDecoder().decode(content), "UTF-8");
    }
    catch (Exception e){
      return null;
    }
  }
}
