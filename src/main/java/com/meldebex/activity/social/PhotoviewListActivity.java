package com.meldebex.activity.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.fragment.photo.FragmentPhoto;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看
 */
public class PhotoviewListActivity extends BaseActivity implements View.OnClickListener{

    private String title = "图片预览";
    private List<UploadImage> paths = new ArrayList<>();
    private int position;
    private TextView curr_select;
    private TextView remark;
    private ViewPager viewpager;

    private List<FragmentPhoto> fragmentlist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolist);
        // With no extras there is nothing to show, so the screen closes silently. A missing "list"
        // shows a toast first.
        if(getIntent().getExtras() == null){
            finish();
            return;
        }
        paths = (List<UploadImage>) getIntent().getSerializableExtra("list");
        if(paths == null){
            Toast.makeText(getApplicationContext(),"缺少必要参数",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Defaults to 0 when absent. It must index into paths, and an empty list fails in
        // initView.
        position = getIntent().getExtras().getInt("position");
        initView();
        initViewpager();
    }

    private void initView(){
        curr_select = (TextView) findViewById(R.id.curr_select);
        remark = (TextView) findViewById(R.id.remark);
        // The position is 0-based but the label is 1-based: position 2 of 5 shows "(3/5)".
        curr_select.setText("(" + (position+1) + "/" + paths.size() + ")");
        remark.setText(paths.get(position).getRemark());
    }


    @Override
    public void onClick(View v) {

    }


    private void initViewpager() {
        fragmentlist = new ArrayList<FragmentPhoto>();
        FragmentPhoto fragment = null;
        for (int i = 0; i < paths.size(); i++) {
            // Falls back to getWebimgPath when getImgPath is empty, so each page gets whichever
            // path is set.
            if(VerifyUtils.isNull(paths.get(i).getImgPath())){
                fragment = new FragmentPhoto();
                Bundle bundle = new Bundle();
                bundle.putString("path", paths.get(i).getWebimgPath());
                fragment.setArguments(bundle);
            }else{
                fragment = new FragmentPhoto();
                Bundle bundle = new Bundle();
                bundle.putString("path", paths.get(i).getImgPath());
                fragment.setArguments(bundle);
            }
            // Fragments are built once, one per path and in list order, so a page index equals its
            // list index.
            fragmentlist.add(fragment);
        }

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyViewpagerAdapter(getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Keeps the counter and remark in step with the page swiped to.
                curr_select.setText("("+(arg0 + 1) + "/" + paths.size() + ")");
                remark.setText(paths.get(arg0).getRemark());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Set after the adapter so the opening page matches the label initView already wrote.
        viewpager.setCurrentItem(position);
    }

    /**
     * ViewPager适配器 
     */
    private class MyViewpagerAdapter extends FragmentPagerAdapter {
        public MyViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentlist.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentlist != null ? fragmentlist.size() : 0;
        }
    }




}
