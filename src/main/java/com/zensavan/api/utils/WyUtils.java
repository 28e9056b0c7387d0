package com.zensavan.api.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：     提供工具类 <br />
 */
public class WyUtils {

    /**
     * @describe: 检查字符串是否为 null 或 空
     */
    public static boolean checkStringIsNull(String string) {
        return null == string || string.isEmpty();
    }
    /**
     * @describe: 检查所有字符串是非为 null 或 空
     */
    public static boolean checkAllStringNotNull(String ... strings){
        if(null == strings) return false;
        for (String string : strings) {// 循环检查
            if(checkStringIsNull(string)) return false; // 任务一个字符串出现空或 null 直接返回 false
        }
        return true; // 没有问题
    }
    /**
     * @describe: 查看一个字符串在一个文本中出现了多少次
     */
    public static int charInTextCount(String all, String she){
        if(!checkAllStringNotNull(all, she)) return 0; // 有一个参数为 null 或空直接返回 0
        return (all.length() - all.replace(she, "").length()) / she.length(); // 获取字符串包含数量
    }

    /**
     * @describe: 返回指定格式化后的时间
     */
    public static String dateFormat(long time, String format){
        String f = checkStringIsNull(format) ? "yyyy年MM月dd日 HH时mm分ss秒" : format; // 检查文本是否为 null 或空
        SimpleDateFormat s = new SimpleDateFormat(f);
        return s.format(new Date(time));
    }
    /**
     * @describe: 返回指定的格式化时间： yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat(long time){
        return dateFormat(time, "yyyy-MM-dd HH:mm:ss");
    }
    /**
     * @describe: 返回指定的格式化时间： yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat(){
        return dateFormat(System.currentTimeMillis());
    }

    /**
     * @describe: 读取 properties.xml 文件的内容
     */
    public static ConcurrentHashMap<String,Object> readPropertiesOfXml(String path) throws IOException {
        Properties properties = new Properties();
        ConcurrentHashMap<String, Object> map =  new ConcurrentHashMap<>();
        File file = new File(path);// 加载文件对象
        if(file.exists()){// 校验文件是否存在
            properties.loadFromXML(new BufferedInputStream(new FileInputStream(file)));// 加载文件
            properties.forEach((key, value) -> map.putIfAbsent((String) key, value));// 构建新的 map 返回
        }
        return Optional.ofNullable(map).orElse(new ConcurrentHashMap<>());
    }

}
