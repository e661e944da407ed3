// Stand-in for the PickTime library's OnChangeLisener: the date while the user is still picking.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
