// Stand-in for the OpenIM sample SearchTribeActivity: a search box whose search finds no group (no IM server here).
package com.taobao.openimui.tribe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its screen in code; a search sends no request and only echoes the typed group number as
 * not found.
 */
public class SearchTribeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("群号");
        Button search = new Button(this);
        search.setText("搜索");
        final TextView result = new TextView(this);
        search.setOnClickListener(v -> result.setText("未找到群：" + input.getText()));
        root.addView(input);
        root.addView(search);
        root.addView(result);
        setContentView(root);
        setTitle("搜索群");
    }
}
