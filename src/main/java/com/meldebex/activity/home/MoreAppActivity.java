/*
 * Sets up a vertical RecyclerView and fills mDatas with one-character strings.
 */
package com.meldebex.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private List<String> mDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        init();

    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mDatas = new ArrayList<String>();
        // The loop runs from 'A' up to but excluding 'z', giving 57 strings that include the six
        // punctuation characters lying between 'Z' and 'a'.
        for (int i = 'A'; i < 'z'; i++) {
            mDatas.add("" + (char) i);
        }
    }
}
