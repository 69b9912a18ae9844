package com.lorrorex.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @ClassName: FormatUtil.java
 * 格式化工具类(手机号、金额、时间)
 */
public class FormatUtil {

    /**
     * 手机号中间四位显示为*, 如138****5678
     */
    public static String phoneNumFormat(String phone) {
        if (phone != null && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 金额保留两位小数并加千分位, 如1,234.50
     */
    public static String moneyFormat(String money) {
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * 秒数转为 时:分:秒, 如01:05:09
     */
    public static String secondToHms(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
