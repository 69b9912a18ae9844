package com.lorrorex.utils;

/**
 * @ClassName: CodeCheckUtil.java
 * 输入校验工具类
 */
public class CodeCheckUtil {

    /**
     * 是否符合正则
     */
    public static boolean isCheckdPass(String value, String regex) {
        return value.matches(regex);
    }

    /**
     * 字符长度, 一个汉字算2个字符, 其他算1个
     */
    public static int getLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
}
