/*
 * Endpoint addresses for public bike station data, one constant per city, grouped by server. Seven
 * constants share one identical address. Five use one shared host and differ only in a per-city
 * map folder before ibikestation.asp. The last three each have their own host but keep the same
 * ibikestation.asp page name.
 */
package com.lorratia.bikeinfo.utils;

public class DataSouce {
    /**
     * Every constant in this first group holds the same address, so it does not tell these cities
     * apart.
     */
    public static final String WENZHOU_BIKE = "http://www.wjbicycle.com/";
    public static final String ZHENJIANG_BIKE = "http://www.wjbicycle.com/"; //镇江
    public static final String ZAOZHUANG_BIKE = "http://www.wjbicycle.com/"; //枣庄
    public static final String XUZHOU_BIKE = "http://www.wjbicycle.com/"; //徐州
    public static final String YIXING_BIKE = "http://www.wjbicycle.com/"; //宜兴
    public static final String ANJI_BIKE = "http://www.wjbicycle.com/"; //安吉
    public static final String SUZHOU_GONGYEYUAN_BIKE = "http://www.wjbicycle.com/"; //苏州工业园区

    /**
     * This group differs only in the map folder segment of the path.
     */
    public static final String SUZHOU_BIKE = "http://218.93.33.59:85/map/szmap/ibikestation.asp";
    public static final String KUNSHAN_BIKE = "http://218.93.33.59:85/map/ksmap/ibikestation.asp";
    public static final String CHANGSHU_BIKE = "http://218.93.33.59:85/map/csmap/ibikestation.asp"; //常熟
    public static final String WUJIANG_BIKE = "http://218.93.33.59:85/map/wjmap/ibikestation.asp"; //吴江
    public static final String NANTONG_BIKE = "http://218.93.33.59:85/map/ntmap/ibikestation.asp"; // 南通

    public static final String YANTAI_BIKE = "http://www.ytzxc.com/ytmap/ibikestation.asp"; //烟台
    public static final String SHAOXING_BIKE = "http://www.sxbicycle.com/sxmap/ibikestation.asp"; //绍兴
    public static final String HEIHE_BIKE = "http://www.heihebike.com/hhmap/ibikestation.asp"; //黑河

}
