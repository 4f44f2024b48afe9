/*
 * Fixed lookup tables from codes to Chinese display labels for payment method, fund transfer
 * status and bank type. VALUES maps a table name to that table's code map, and get reads one label
 * by table and code.
 */
package com.norbero.homecare.tools;

import java.util.HashMap;
import java.util.Map;

public class Dics {
    /**
     * Double-brace initialization builds each map as an anonymous HashMap subclass. The maps stay
     * mutable and can be changed at run time.
     */
    public static final Map<String, Map<String, String>> VALUES = new HashMap<String, Map<String, String>>() {
        {
            put("payway", new HashMap<String, String>(){
                {
                    put("1", "按月还款，等额本息");
                    put("2", "按月付息，一次性还本");
                    put("3", "一次性还本付息");
                }
            });
            put("FundStatus", new HashMap<String, String>(){
                {
                    put("0", "未划转");
                    put("1", "已划转");
                    put("2", "划转中");
                    put("3", "红包退回");
                    put("9", "划转失败");
                }
            });
            put("BankType", new HashMap<String, String>(){
                {
                    put("ICBC", "中国工商银行");
                    put("CCB", "中国建设银行");
                    put("ABC", "中国农业银行");
                    put("BOC", "中国银行");
                    put("BOCOM", "交通银行");
                    put("CMB", "招商银行");
                    put("CMBC", "中国民生银行");
                    put("CEB", "光大银行");
                    put("CITIC", "中信银行");
                    put("CIB", "兴业银行");
                    put("HXBC", "华夏银行");
                    put("SPDB", "上海浦东发展银行");
                    put("GDB", "广东发展银行");
                    put("PSBC", "中国邮政储蓄银行");
                    put("BOBJ", "北京银行");
                    put("TCCB", "天津银行");
                    put("BOS", "上海银行");
                    put("PAB", "平安银行");
                    put("NBCB", "宁波银行");
                    put("NJCB", "南京银行");
                }
            });

        }
    };

    /**
     * An unknown table name or code gives "", never null, so callers can show the result directly.
     * For example, "BankType" with "CMB" gives 招商银行.
     */
    public static String get(String type, String key) {
        String outval = "";
        if (VALUES.containsKey(type)) {
            Map<String, String> map = VALUES.get(type);
            if (map.containsKey(key)) {
                outval = map.get(key);
            }
        }
        return outval;
    }
}
