/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing the caller's choices,
 * and reports which one was tapped. The constructor splits the children of ll_choose into text
 * rows at even positions and the views between them at odd positions. It then fills rows from
 * contents and makes each used row, and the view after it, visible. Tapping a row dismisses the
 * dialog, then passes the row index and text to ChooseCallBack. The dialog appears only after show
 * is called.
 */
package com.meldebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.main.R;

import java.util.ArrayList;
import java.util.List;

public class CommonChooseDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
   private List<TextView> mTextViews = new ArrayList<>();
    private List<View> mViews = new ArrayList<>();

    public CommonChooseDialog(Context context, String[] contents, final ChooseCallBack chooseCallBack) {
    	mContext = context;

        mView = View.inflate(context, R.layout.layout_dialog_choose, null);
        mDialog = new Dialog(mContext, R.style.dialog_position_share);
        mDialog.setContentView(mView);
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        // A fully transparent window background, so only the areas the layout itself draws are
        // visible.
        win.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        win.setAttributes(params);

        LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.ll_choose);
        //初始化
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // The layout must alternate TextView, other view, TextView, and so on; any view at an
            // even position is cast to TextView.
            if (i % 2 == 0) {
                TextView textView = (TextView) linearLayout.getChildAt(i);
                mTextViews.add(textView);
            } else {
                View view = linearLayout.getChildAt(i);
                mViews.add(view);
            }
        }
        // Contents beyond the available rows are ignored. Rows beyond contents keep whatever
        // visibility the layout gives them.
        for (int i = 0; i < contents.length && i < mTextViews.size(); i++) {
            final int index = i;
            final String content = contents[i];
            TextView textView = mTextViews.get(i);
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
            // Reveals the view after row i; for example, choice 0 shows the child at position 1.
            mViews.get(i).setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss is called before the callback, so the dialog is already closing when
                    // the caller handles the choice.
                    mDialog.dismiss();
                    if (chooseCallBack != null) {
                        chooseCallBack.chooseCallBack(CommonChooseDialog.this, index, content);
                    }
                }
            });

        }
       
    }
    public void show() {
    	mDialog.show();
    }
    
    public interface ChooseCallBack {
    	public void chooseCallBack(CommonChooseDialog dialog, int index, String content);
    }
}
