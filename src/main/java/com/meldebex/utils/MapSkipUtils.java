/*
 * Opens driving navigation to the car's position in an external map app. Each public method
 * rejects a null destination with a toast, builds that app's URI and hands it to skip. Baidu
 * receives bd09ll coordinates unchanged, with coord_type saying so. The AMap and Tencent methods
 * first convert the point with bdToGcj.
 */
package com.meldebex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.meldebex.widget.CommonToast;

/**
 * 跳转到第三方地图应用导航（坐标为百度bd09ll，高德和腾讯需转为gcj02）
 */
public class MapSkipUtils {

    // 百度地图：从start（可为空，即当前位置）到end的驾车路线
    public static void OnSkipBaiduMap(Context context, LatLng start, LatLng end) {
        if (end == null) {
            CommonToast.show("暂无车辆位置");
            return;
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
        if (start != null) {
            // The name follows the coordinates after a pipe; the origin is left out entirely when
            // start is null.
            uri.append("&origin=latlng:").append(start.latitude).append(",").append(start.longitude).append("|name:我的位置");
        }
        uri.append("&destination=latlng:").append(end.latitude).append(",").append(end.longitude).append("|name:车辆位置");
        // src passes this app's package name to the map app.
        uri.append("&src=").append(context.getPackageName());
        skip(context, uri.toString(), "com.baidu.BaiduMap", "百度地图");
    }

    // 高德地图
    public static void OnSkipAMap(Context context, LatLng end) {
        if (end == null) {
            CommonToast.show("暂无车辆位置");
            return;
        }
        double[] gcj = bdToGcj(end);
        // gcj[0] is latitude and gcj[1] longitude, matching bdToGcj's return order.
        skip(context, "amapuri://route/plan/?dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=车辆位置&dev=0&t=0&sourceApplication="
                + context.getPackageName(), "com.autonavi.minimap", "高德地图");
    }

    // 腾讯地图
    public static void OnSkipTxMap(Context context, LatLng end) {
        if (end == null) {
            CommonToast.show("暂无车辆位置");
            return;
        }
        double[] gcj = bdToGcj(end);
        skip(context, "qqmap://map/routeplan?type=drive&from=我的位置&to=车辆位置&tocoord=" + gcj[0] + "," + gcj[1]
                + "&referer=" + context.getPackageName(), "com.tencent.map", "腾讯地图");
    }

    private static void skip(Context context, String uri, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to that one app, so if it isn't installed startActivity
        // throws ActivityNotFoundException and the install prompt shows; NEW_TASK lets a
        // non-activity context start it.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            CommonToast.show("请先安装" + appName);
        }
    }

    // bd09 -> gcj02，返回 {lat, lng}
    private static double[] bdToGcj(LatLng latLng) {
        // Angle factor for the small periodic corrections below.
        double pi = Math.PI * 3000.0 / 180.0;
        // Fixed offsets are removed, then radius z and angle theta are nudged by the sine and
        // cosine of the shifted coordinates; z*sin(theta) and z*cos(theta) rebuild latitude and
        // longitude from that polar form.
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
