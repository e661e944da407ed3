package com.meldebex.bean;

/**
 * Wraps obj, which holds a single cardFunctions string, readable only through getters.
 */
public class BlockFunctionBean {
    private ObjBean obj;
    public ObjBean getObj() { return obj; }
    public static class ObjBean {
        private String cardFunctions;
        public String getCardFunctions() { return cardFunctions; }
    }
}
