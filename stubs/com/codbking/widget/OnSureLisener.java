// Stand-in for the PickTime library's OnSureLisener: the date picked when the user confirms.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
