/*
 * Shows a single date from the launching intent and offers two buttons, one opening
 * TravelInfoActivity and the other CarCheckExplainActivity with flag 2.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.utils.TimeUtils;

public class TravelActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_dataTime;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		init();
	}

	private void init() {
		tv_dataTime = (TextView) findViewById(R.id.tv_dataTime);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.bt_overdue).setOnClickListener(this);
		setTitle("年审");

		// travelTime is read as a long, 0 when the extra is absent, and TimeUtils.getDataTime
		// formats it with the yyyy-MM-dd pattern.
		tv_dataTime.setText(TimeUtils.getDataTime(getIntent().getLongExtra("travelTime", 0), "yyyy-MM-dd"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			startActivity(new Intent(this, TravelInfoActivity.class));
			break;
		case R.id.bt_overdue:
			startActivity(new Intent(this, CarCheckExplainActivity.class).putExtra("flag", 2));
			break;
		}
	}

}
