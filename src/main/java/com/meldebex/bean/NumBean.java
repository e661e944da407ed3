/*
 * Mutable record of an id, a fleetNo and a nested activity holding only its own id.
 * getClubActivity returns null until setClubActivity stores one, and the stored object is shared,
 * not copied.
 */
package com.meldebex.bean;

public class NumBean {
    private String id;
    private String fleetNo;
    private ClubActivityBean clubActivity;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFleetNo() { return fleetNo; }
    public void setFleetNo(String fleetNo) { this.fleetNo = fleetNo; }
    public ClubActivityBean getClubActivity() { return clubActivity; }
    public void setClubActivity(ClubActivityBean clubActivity) { this.clubActivity = clubActivity; }
    public static class ClubActivityBean {
        private String id;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }
}
