/*
 * Emoji picker panel showing a grid of 21 face images. Tapping one of the first 20 reports its
 * text code, such as "[@01]", and tapping the last reports a delete. Both events go to the
 * listener passed to the constructor. The grid's adapter draws icons from the same list that the
 * click handler uses to find the delete position.
 */
package com.meldebex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldebex.main.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionView extends LinearLayout {

    private GridView gridview;
    /**
     * Drawable resource ids in display order. Index i matches face[i] for i below 20, and the
     * extra 21st entry is the delete icon.
     */
    private List<Integer> list = new ArrayList<Integer>();
    private Context mContext;
    private OnMyViewClickListener Listener;
    private String[] face=new String[]{"[@01]","[@02]","[@03]","[@04]","[@05]","[@06]","[@07]","[@08]","[@09]","[@10]",
            "[@11]","[@12]","[@13]","[@14]","[@15]","[@16]","[@17]","[@18]","[@19]","[@20]"};

    public ExpressionView(Context context, OnMyViewClickListener myListener) {
        super(context);
        mContext=context;
        Listener=myListener;
        initData();
        View view= LayoutInflater.from(mContext).inflate(R.layout.view_chat_expression,null);
        gridview= (GridView) view.findViewById(R.id.gridview);
        gridview.setAdapter(new adapter());
        addView(view);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 21 images, position 20 is the delete key, and positions 0 to 19 index face
                // directly.
                if (position==list.size()-1){
                    // The listener is called without a null check, so the constructor needs a
                    // non-null listener.
                    Listener.onDelete();
                }else{
                    String s=face[position];
                    Listener.onSelect(s);
                }
            }
        });
    }

    private void initData() {
        list.add(R.mipmap.face_1);
        list.add(R.mipmap.face_2);
        list.add(R.mipmap.face_3);
        list.add(R.mipmap.face_4);
        list.add(R.mipmap.face_5);
        list.add(R.mipmap.face_6);
        list.add(R.mipmap.face_7);
        list.add(R.mipmap.face_8);
        list.add(R.mipmap.face_9);
        list.add(R.mipmap.face_10);
        list.add(R.mipmap.face_11);
        list.add(R.mipmap.face_12);
        list.add(R.mipmap.face_13);
        list.add(R.mipmap.face_14);
        list.add(R.mipmap.face_15);
        list.add(R.mipmap.face_16);
        list.add(R.mipmap.face_17);
        list.add(R.mipmap.face_18);
        list.add(R.mipmap.face_19);
        list.add(R.mipmap.face_20);
        list.add(R.mipmap.face_21);
    }

    private class adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list==null?0:position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new cell is inflated and tagged with its holder once, and
            // recycled cells reuse the cached ImageView lookup.
            if (convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_imageview,null);
                holder.iv= (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // Resolves this position's resource id through the enclosing LinearLayout's resources.
            holder.iv.setImageDrawable(getResources().getDrawable(list.get(position)));
            return convertView;
        }

        class ViewHolder{
            ImageView iv;
        }
    }

    /**
     * Receives picker taps. onSelect gets a face code string, and onDelete fires for the last
     * cell.
     */
    public interface OnMyViewClickListener{
        public void onSelect(String s);
        public void onDelete();
    }
}
