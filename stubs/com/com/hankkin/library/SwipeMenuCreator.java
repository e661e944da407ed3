// Stand-in for the hankkin swipe-menu library's SwipeMenuCreator: fills the menu of a list row.
package com.com.hankkin.library;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
