/*
 * Computes great-circle distances between GPS coordinates with the haversine formula and formats
 * them as kilometre strings. getDistance measures from the app's last located position and returns
 * an empty string if locating failed.
 */
package com.fentetix.utility;

import com.fentetix.location.Location;

import java.text.DecimalFormat;

/**
 * 计算GPS坐标距离的工具类
 */
public class LocationTools {
   /**
    * 地球半径（米）
    */
   private final static double EARTH_RADIUS = 6378137.0;
   
   /**
    * 根据gps坐标与当前定位位置计算返回距离
    *
    * @param Lnog 经度
    * @param Lat 纬度
    * @return 距离字符串，定位失败或坐标无效时返回空串
    */
   public static String getDistance(double Lnog, double Lat) {
      Location location = Location.getInstance();
      if (!location.mIsLocateSuccess) {
         return "";
      }
      // Any negative coordinate counts as invalid, so points west of Greenwich or south of the
      // equator also give an empty string.
      if (Lnog < 0 || Lat < 0) {
         return "";
      }
      // The given point goes first and the device's position second, each as longitude then
      // latitude.
      return gps2kmStr(Lnog, Lat, location.mLongitude, location.mLatitude);
   }

   /**
    * 计算两个gps坐标之间的距离（公里）
    */
   public static double gps2km(double Lnog1, double Lat1, double Lnog2, double Lat2) {
       double Lat1_R = (Lat1 * Math.PI) / 180.0;
       double Lat2_R = (Lat2 * Math.PI) / 180.0;

       // a and b are the two haversine terms; asin(sqrt(a + b)) is half the central angle.
       double a = Math.pow(Math.sin((Lat1_R - Lat2_R) / 2), 2);
       double b = Math.cos(Lat1_R) * Math.cos(Lat2_R)
          * Math.pow(Math.sin(((Lnog1 - Lnog2) * Math.PI) / 180.0 / 2), 2);
       double s = 2 * Math.asin(Math.sqrt(a + b)) * EARTH_RADIUS;
       // Math.round returns a long, so this is integer division and leaves whole metres; e.g. one
       // degree of latitude gives about 111319.49 m, kept as 111319 and returned as 111.319 km.
       s = Math.round(s * 10000) / 10000;
       return s / 1000;
   }
   
   /**
    * 计算两个gps坐标之间的距离，返回带"km"单位的字符串
    */
   public static String gps2kmStr(double Lnog1, double Lat1, double Lnog2, double Lat2) {
      double km = gps2km(Lnog1, Lat1, Lnog2, Lat2);
      // At most one decimal: 111.319 prints as "111.3km" and 2.0 as "2km".
      DecimalFormat df = new DecimalFormat("0.#");
      return df.format(km) + "km";
   }
}
