// Stand-in for the Baidu search SDK's PoiResult (one page of matching places); Parcelable so it can ride in an Intent.
package com.baidu.mapapi.search.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult implements Parcelable {
    private List<PoiInfo> allPoi;
    /**
     * Only the total count is kept, while the SDK's PoiResult also reports the current page
     * number, page capacity and total page count.
     */
    private int totalPoiNum;

    PoiResult(List<PoiInfo> page, int totalPoiNum) {
        this.totalPoiNum = totalPoiNum;
        allPoi = page.isEmpty() ? null : page;
        error = page.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPoiNum);
        dest.writeTypedList(allPoi == null ? new ArrayList<PoiInfo>() : allPoi);
    }

    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel in) {
            int total = in.readInt();
            return new PoiResult(in.createTypedArrayList(PoiInfo.CREATOR), total);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };
}
