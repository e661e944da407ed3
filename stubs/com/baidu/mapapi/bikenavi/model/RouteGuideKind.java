// Stand-in for the Baidu walk/bike navi SDK's RouteGuideKind (the kind of manoeuvre at a guidance point).
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    INVALID, FRONT, RIGHT_FRONT, RIGHT, RIGHT_BACK, BACK, LEFT_BACK, LEFT, LEFT_FRONT, RING, START, DEST
}
