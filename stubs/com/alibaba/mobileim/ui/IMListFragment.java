// Stand-in for the OpenIM SDK conversation/contact list fragments: a title and the lines the kit holds, as plain text.
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IMListFragment extends Fragment {
    private List<String> mLines = new ArrayList<>();

    public static IMListFragment newInstance(String title, List<String> lines) {
        IMListFragment f = new IMListFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        f.setArguments(b);
        f.mLines = lines;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(getContext());
        StringBuilder sb = new StringBuilder(getArguments() == null ? "" : getArguments().getString("title", ""));
        for (String line : mLines) sb.append('\n').append(line);
        tv.setText(sb);
        return tv;
    }
}
