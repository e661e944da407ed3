/*
 * Wraps one Baidu LocationClient in a process-wide singleton. startLocation records single or
 * continuous mode and starts the client. Each fix arrives in onLocation, which stops the client in
 * single mode, drops fixes of other types, saves lat/lon to SPAccounts and then hands a
 * LocationBean to the current listener. Listener and mode are shared by all callers, so
 * setLocationListener replaces any earlier listener and the latest startLocation call decides the
 * mode.
 */
package com.meldebex.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meldebex.bean.LocationBean;
import com.meldebex.sharedPreferences.SPAccounts;

/**
 * 百度定位：定位结果保存到SPAccounts（locationLat/locationLon，字符串），并回调监听
 */
public class LocationUtil {

    public interface OnLocationListener {
        void onLocationResult(LocationBean locationResult);
    }

    private static LocationUtil sInstance;
    private final LocationClient mLocationClient;
    private OnLocationListener mListener;
    private boolean mIsContinuous;

    private LocationUtil(Context context) {
        // The application context keeps the singleton from holding an activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onLocation(bdLocation);
            }

            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
    }

    /**
     * synchronized so two threads can't create two clients; only the first call's context is used.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationUtil(context);
        }
        return sInstance;
    }

    public void setLocationListener(OnLocationListener listener) {
        mListener = listener;
    }

    /**
     * @param isContinuous true持续定位，false定位一次后停止
     */
    public void startLocation(boolean isContinuous) {
        mIsContinuous = isContinuous;
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 5000 ms between fixes in continuous mode; 0 asks for a single fix.
        option.setScanSpan(isContinuous ? 5000 : 0);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private void onLocation(BDLocation bdLocation) {
        // The client is stopped before the checks, so a single request also ends when the fix is
        // null or of another type, and then no listener call follows.
        if (!mIsContinuous) {
            mLocationClient.stop();
        }
        if (bdLocation == null || !isValidLocType(bdLocation.getLocType())) {
            return;
        }
        // The coordinates are saved as strings before the listener runs, even when no listener is
        // set.
        SPAccounts.put(SPAccounts.KEY_LAT, String.valueOf(bdLocation.getLatitude()));
        SPAccounts.put(SPAccounts.KEY_LON, String.valueOf(bdLocation.getLongitude()));
        if (mListener != null) {
            LocationBean bean = new LocationBean();
            bean.setLatitude(bdLocation.getLatitude());
            bean.setLontitude(bdLocation.getLongitude());
            bean.setAddress(bdLocation.getAddrStr());
            mListener.onLocationResult(bean);
        }
    }

    /**
     * GPS, network, offline and cached results are accepted; any other type, such as an error
     * code, is dropped.
     */
    private static boolean isValidLocType(int locType) {
        return locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation
                || locType == BDLocation.TypeCacheLocation;
    }
}
