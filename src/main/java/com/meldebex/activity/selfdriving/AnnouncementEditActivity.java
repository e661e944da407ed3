/*
 * Shows one announcement's title, author, time, read count and content, and lets the roles that
 * see the icons delete it or edit it. Delete sends DeleteCrowd. Its checked reply, tag 20016, is
 * parsed into beans and posted to the handler, and messageCallBack then shows the reply message
 * and closes. Edit opens PublishNewActivity with the same bean and closes this screen. Tapping the
 * read count opens ReadAnnouncementListActivity with the bean and role.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CrowdAnnounCementBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * Detail view for one announcement passed as the "date" extra. memberRole "3" hides both the
 * delete and edit icons. "1" or "2" shows delete and edit. Other roles keep the
 * layout defaults.
 */
public class AnnouncementEditActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private ImageView img_back;
    private ImageView img_right_map;
    private ImageView img_right_map2;
    private TextView tv_title_self;
    private TextView tv_crqowd;
    private TextView tv_crow_announcement_name;
    private TextView tv_crow_announcement_content;
    private TextView tv_crow_announcement_content1;
    private TextView tv_crow_announcement_time;
    private TextView tv_crow_announcement_lenshu;
    private PublishBean beans;
    /**
     * The announcement from the "date" extra. The click handlers read its id and pass it on.
     */
    private CrowdAnnounCementBean.ObjBean bean;
    private String memberRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ennouncement_edit);
        initView();
        initIntent();
    }

    private void initIntent() {
        // If the extra is missing, no field is filled in and the layout defaults remain.
        bean = (CrowdAnnounCementBean.ObjBean) getIntent().getSerializableExtra("date");
        memberRole = getIntent().getStringExtra("memberRole");
        if (bean != null) {
            // Read count followed by the suffix "人阅读".
            tv_crow_announcement_lenshu.setText(bean.getReadCount() + "人阅读");
            tv_crqowd.setText(bean.getTitle());
            CrowdAnnounCementBean.ObjBean.MemberBean member = bean.getMember();
            String name;
            // Name fallback: member name, else the account minus its first 7 characters, else
            // "--". For example, "13812345678" becomes "5678". An account of 7 characters or
            // fewer leaves nothing.
            if (VerifyUtils.isNull(member.getName())) {
                if (VerifyUtils.isNull(member.getAccount())) {
                    name = "--";
                } else {
                    String account = member.getAccount();
                    name = account.substring(Math.min(7, account.length()), account.length());
                }
            } else {
                name = member.getName();
            }

            tv_crow_announcement_name.setText(name);

            // modifyTime must hold a date and a time separated by a space, and the date must have
            // at least three "-" parts. Otherwise split indexing throws. The shown text is the
            // second and third date parts with "月" and "日" appended, then the time part unchanged.
            String[] split = bean.getModifyTime().split(" ");
            String date = split[0];
            String[] split1 = date.split("-");
            String time = split1[1] + "月" + split1[2] + "日" + " " + split[1];
            tv_crow_announcement_time.setText(time);
            // Both role branches show content1 and hide content, so the text sits in content1
            // whatever the role.
            if ("3".equals(memberRole)) {
                tv_crow_announcement_content1.setVisibility(View.VISIBLE);
                tv_crow_announcement_content.setVisibility(View.GONE);
                img_right_map.setVisibility(View.GONE);
                img_right_map2.setVisibility(View.GONE);
                tv_crow_announcement_content1.setText(bean.getContent());
            } else if ("2".equals(memberRole) || "1".equals(memberRole)) {
                img_right_map.setVisibility(View.VISIBLE);
                img_right_map2.setVisibility(View.VISIBLE);
                tv_crow_announcement_content.setVisibility(View.GONE);
                tv_crow_announcement_content1.setVisibility(View.VISIBLE);
                tv_crow_announcement_content1.setText(bean.getContent());
            }
        }


    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.Img_back);
        img_right_map = (ImageView) findViewById(R.id.img_right_map);
        img_right_map2 = (ImageView) findViewById(R.id.img_right_map2);
        tv_title_self = (TextView) findViewById(R.id.tv_title_self);
        tv_title_self.setText("公告详情");
        // img_right_map2 gets the edit icon and opens the editor. img_right_map gets the delete
        // icon and sends DeleteCrowd in onClick.
        Picasso.with(this).load(R.mipmap.setup_xg).into(img_right_map2);
        Picasso.with(this).load(R.mipmap.setup_detele).into(img_right_map);
        img_right_map.setOnClickListener(this);
        img_right_map2.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_crqowd = (TextView) findViewById(R.id.tv_crqowd);
        tv_crow_announcement_name = (TextView) findViewById(R.id.tv_crow_announcement_name);
        tv_crow_announcement_content = (TextView) findViewById(R.id.tv_crow_announcement_content);
        tv_crow_announcement_content1 = (TextView) findViewById(R.id.tv_crow_announcement_content1);
        tv_crow_announcement_time = (TextView) findViewById(R.id.tv_crow_announcement_time);
        tv_crow_announcement_lenshu = (TextView) findViewById(R.id.tv_crow_announcement_lenshu);
        tv_crow_announcement_lenshu.setOnClickListener(this);
        // These defaults mean content1 is visible for every role, but its text is set only for
        // roles "1", "2" and "3" in initIntent.
        tv_crow_announcement_content.setVisibility(View.GONE);
        tv_crow_announcement_content1.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Img_back:
                finish();
                break;
            case R.id.img_right_map:
                mCommonLoadDialog.show();
                // The reply comes back with tag 20016 in httpResultCallBack.
                HttpApi.getInstance().DeleteCrowd(this, bean.getId());
                break;
            case R.id.img_right_map2:
                Intent intent = new Intent(this, PublishNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("date", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                // Closes after launching the editor, so leaving the editor does not come back to
                // this detail screen.
                finish();
                break;
            case R.id.tv_crow_announcement_lenshu:

                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("date", bean);
                // Passes the same bean and the role on to the read list.
                startActivity(new Intent(this, ReadAnnouncementListActivity.class).putExtras(bundle1).putExtra("memberRole", memberRole));
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20016) {
                Gson gson = new Gson();
                beans = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Reacts to any handled message once beans is set, without checking msg.what. Only the tag
        // 20016 path sets beans here.
        if (beans != null) {
            CommonToast.show(beans.getMessage());
            finish();
        }
    }
}
