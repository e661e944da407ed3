/*
 * Wraps one obj entry holding a serial number, a question and its answer, all as strings and all
 * read-only from code.
 */
package com.meldebex.bean;

public class SafeSetUpBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String serialNo;
        private String question;
        private String answer;
        public String getSerialNo() { return serialNo; }
        public String getQuestion() { return question; }
        public String getAnswer() { return answer; }
    }
}
