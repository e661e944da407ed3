/*
 * Reply wrapper reduced to one path, obj.rows[].clubActivity.id, so a reader gets only the club
 * activity id of each row. Other keys in the reply have no field to land in.
 */
package com.meldebex.bean;

import java.util.List;

public class SetUpBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private List<RowsBean> rows;
        public List<RowsBean> getRows() { return rows; }
        public static class RowsBean {
            private ClubActivityBean clubActivity;
            public ClubActivityBean getClubActivity() { return clubActivity; }
            public static class ClubActivityBean {
                private String id;
                public String getId() { return id; }
            }
        }
    }
}
