/*
 * Adds letter headers and a SectionIndexer to CommonAdapter for lists already sorted by letter.
 * Each row's letter comes from LetterUtils.getLetter, and a row shows its letter only when it
 * differs from the row above. Every row is its own section, so getSections has one entry per row
 * and getPositionForSection maps a row to the first row with the same letter.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldebex.main.R;
import com.meldebex.utils.LetterUtils;

import java.util.List;

/**
 * 带字母索引的列表适配器：数据已按首字母排序（LetterUtils.letterSort），
 * 每组第一行显示字母标题（布局中的R.id.tv_letter），配合LetterSidebarView使用
 */
public class CommonIndexesAdapter<T> extends CommonAdapter<T> implements SectionIndexer {

    public CommonIndexesAdapter(Context context, List<T> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, T bean) {
        TextView tv_letter = holder.getView(R.id.tv_letter);
        // Layouts without tv_letter get no header handling.
        if (tv_letter == null) {
            return;
        }
        // For letters A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides its header.
        String letter = LetterUtils.getLetter(bean);
        // 每组第一行显示字母
        if (position == 0 || !letter.equals(LetterUtils.getLetter(getItem(position - 1)))) {
            tv_letter.setVisibility(View.VISIBLE);
            tv_letter.setText(letter);
        } else {
            tv_letter.setVisibility(View.GONE);
        }
    }

    /**
     * 每一行对应一个字母，下标即列表位置
     */
    @Override
    public Object[] getSections() {
        String[] sections = new String[getCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = LetterUtils.getLetter(getItem(i));
        }
        return sections;
    }

    // 该行字母第一次出现的位置
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Indexes outside the list return -1.
        if (sectionIndex < 0 || sectionIndex >= getCount()) {
            return -1;
        }
        String letter = LetterUtils.getLetter(getItem(sectionIndex));
        // For letters A, B, B, C, section 2 scans forward and stops at row 1, so the index jumps
        // to the first B.
        for (int i = 0; i < getCount(); i++) {
            if (letter.equals(LetterUtils.getLetter(getItem(i)))) {
                return i;
            }
        }
        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sections are rows, so a position and its section index are the same number.
        return position;
    }
}
