/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.meldebex.activity.selfdriving;

import com.meldebex.base.BaseActivity;

public class BaiduNavigatorActivity extends BaseActivity{
}
