/*
 * Page of reminders: rows plus a separate int total that nothing ties to rows.size(). Each row's
 * check flag is the only value with a setter.
 */
package com.meldebex.bean;

import java.util.List;

public class RemindBean {
    private List<Row> rows;
    private int total;
    public List<Row> getRows() { return rows; }
    public int getTotal() { return total; }
    public static class Row {
        private String id;
        private String content;
        private String createTime;
        private boolean check;
        public String getId() { return id; }
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }
    }
}
