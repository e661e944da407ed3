// Stand-in for the Ximalaya open SDK Track: title and small cover URL of one audio track.
package com.ximalaya.ting.android.opensdk.model.track;

public class Track {
    private String trackTitle;
    private String coverUrlSmall;

    public Track(String trackTitle, String coverUrlSmall) {
        this.trackTitle = trackTitle;
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }
}
