/*
 * Form for creating a club activity or, when a "bean" extra is present, editing an existing one.
 * Place, detail, sign-up and cover choices come back from child screens into onActivityResult,
 * which stores them in fields and updates the labels. submit validates the form, copies the fields
 * into a FoundNewBean, and sends AddClueActivity when mId is null or ReviseClueActivity otherwise.
 * A successful result is reposted through mCommonHandler, and messageCallBack finishes the screen,
 * returning the title only after an edit.
 */
package com.meldebex.activity.selfdriving;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.FoundNewBean;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发起/编辑俱乐部活动：集合点/途经点/目的地（GatherPlaceActivity）、详情（DetailedInformationActivity）、
 * 报名设置（SignUpSetUpActivity），新增 AddClueActivity，编辑 ReviseClueActivity（结果码 17091617）
 */
public class FoundNewActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Result code handed back to the caller after a successful edit.
     */
    private static final int DESCRODE_ACTIVITY = 17091617;
    /**
     * onActivityResult uses these only to tell the three place pickers and the cover picker apart;
     * detail and sign-up results are recognised by their result codes.
     */
    private final int REQUEST_GATHER = 1, REQUEST_APPROACH = 2, REQUEST_DESTINATION = 3, REQUEST_DETAIL = 4, REQUEST_SIGNUP = 5, REQUEST_COVER = 6;
    private EditText et_title, et_cost;
    private TextView tv_start_time, tv_end_time, tv_gather, tv_approach, tv_destination, tv_detail, tv_signup;
    private ImageView iv_cover;
    /**
     * mId doubles as the mode flag: null creates and non-null edits. mIdCard starts as "0", so a
     * new activity sends that value unless sign-up settings change it.
     */
    private String mId, mClubId, mClubName, mDetail, mImage, mPhone, mCutoffTime, mIdCard = "0", mCutoffFlag;
    /**
     * Each place is {name, latitude, longitude}; mGather and mDestination hold one each, and
     * mApproach holds any number in pick order.
     */
    private String[] mGather;
    private File mCover;
    private List<String[]> mApproach = new ArrayList<>();
    private String[] mDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_found_new);
        et_title = (EditText) findViewById(R.id.et_title);
        et_cost = (EditText) findViewById(R.id.et_cost);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_gather = (TextView) findViewById(R.id.tv_gather);
        tv_approach = (TextView) findViewById(R.id.tv_approach);
        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_signup = (TextView) findViewById(R.id.tv_signup);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        // One listener serves all these views and dispatches by id in onClick.
        for (View v : new View[]{tv_start_time, tv_end_time, tv_gather, tv_approach, tv_destination, tv_detail, tv_signup, iv_cover, findViewById(R.id.bt_ok)}) {
            v.setOnClickListener(this);
        }
        mClubId = getIntent().getStringExtra("id");
        mClubName = getIntent().getStringExtra("name");
        SelfFragmentBean1.ObjBean.RowsBean bean = (SelfFragmentBean1.ObjBean.RowsBean) getIntent().getSerializableExtra("bean");
        // Edit mode fills only title, times, cost, detail and the ID card flag; places, phone,
        // cover and cutoff are not taken from the bean.
        if (bean != null) {
            //编辑已有活动
            setTitle("编辑活动");
            ((Button) findViewById(R.id.bt_ok)).setText("保存修改");
            // A non-null mId switches submit to the revise call and relaxes its gather point and
            // sign-up checks.
            mId = String.valueOf(bean.getId());
            et_title.setText(bean.getTitle());
            tv_start_time.setText(bean.getStartTime());
            tv_end_time.setText(bean.getEndTime());
            et_cost.setText(String.valueOf(bean.getCost()));
            mDetail = bean.getDetail();
            tv_detail.setText(mDetail);
            mIdCard = bean.getIdCard();
        } else {
            setTitle("发起活动");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                // The same dialog serves both time fields, and the clicked TextView receives the
                // chosen date.
                final TextView tv = (TextView) v;
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are 0-based, hence the +1; month and day are
                        // zero-padded to two digits.
                        tv.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_gather:
                pickPlace("集合点", REQUEST_GATHER);
                break;
            case R.id.tv_approach:
                pickPlace("途经点", REQUEST_APPROACH);
                break;
            case R.id.tv_destination:
                pickPlace("目的地", REQUEST_DESTINATION);
                break;
            case R.id.tv_detail:
                // Passes the current detail text and image value to the detail screen.
                startActivityForResult(new Intent(this, DetailedInformationActivity.class).putExtra("detail", mDetail)
                        .putExtra("image", mImage), REQUEST_DETAIL);
                break;
            case R.id.tv_signup:
                // mIdCard holds "0" or the bean's value, while phone, cutoff time and flag stay
                // null until sign-up settings have returned once.
                startActivityForResult(new Intent(this, SignUpSetUpActivity.class).putExtra("telehone", mPhone)
                        .putExtra("idcard", mIdCard).putExtra("getCreateTime", mCutoffTime).putExtra("Type", mCutoffFlag), REQUEST_SIGNUP);
                break;
            case R.id.iv_cover:
                // The chosen image's URI comes back with REQUEST_COVER and RESULT_OK.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_COVER);
                break;
            case R.id.bt_ok:
                submit();
                break;
        }
    }

    private void pickPlace(String type, int request) {
        // The request code, not the label, decides which field the result fills in
        // onActivityResult.
        startActivityForResult(new Intent(this, GatherPlaceActivity.class).putExtra("type", type).putExtra("address", ""), request);
    }

    private void submit() {
        String title = et_title.getText().toString().trim();
        String start = tv_start_time.getText().toString().trim(), end = tv_end_time.getText().toString().trim();
        String cost = et_cost.getText().toString().trim();
        if (VerifyUtils.isNull(title)) {
            CommonToast.show("请输入活动标题");
        } else if (VerifyUtils.isNull(start) || VerifyUtils.isNull(end)) {
            CommonToast.show("请选择活动时间");
        } else if (mId == null && mGather == null) {
            CommonToast.show("请选择集合点");
        } else if (VerifyUtils.isNull(mPhone) && mId == null) {
            CommonToast.show("请完成报名设置");
        } else {
            List<FoundNewBean.ApproachList> list = new ArrayList<>();
            // A copy, so appending the destination leaves mApproach unchanged; the destination
            // goes last, after all approach points.
            List<String[]> points = new ArrayList<>(mApproach);
            if (mDestination != null) {
                points.add(mDestination);
            }
            for (String[] p : points) {
                FoundNewBean.ApproachList approach = new FoundNewBean.ApproachList();
                // Index 0 is the name, 1 the latitude and 2 the longitude, as built in
                // onActivityResult.
                approach.setAddress(p[0]);
                approach.setLatitude(p[1]);
                approach.setLongitude(p[2]);
                list.add(approach);
            }
            FoundNewBean bean = new FoundNewBean();
            bean.setId(mId);
            bean.setClub_id(mClubId);
            bean.setClub_name(mClubName);
            bean.setTitle(title);
            bean.setStartTime(start);
            bean.setEndTime(end);
            bean.setCost(cost);
            bean.setDetail(mDetail);
            bean.setImage(mImage);
            bean.setImageFile(mCover);
            bean.setTelephone(mPhone);
            bean.setCutoffTime(mCutoffTime);
            bean.setIdCard(mIdCard);
            // Gather fields stay unset when no gather point was picked, which validation allows
            // only while editing.
            if (mGather != null) {
                bean.setGather_address(mGather[0]);
                bean.setGather_latitude(mGather[1]);
                bean.setGather_longitude(mGather[2]);
            }
            bean.setmList(list);
            mCommonLoadDialog.show();
            // The HTTP result tag later tells messageCallBack which of the two calls succeeded.
            if (mId == null) {
                HttpApi.getInstance().AddClueActivity(this, bean);
            } else {
                HttpApi.getInstance().ReviseClueActivity(this, bean);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no intent changes nothing.
        if (data == null) {
            return;
        }
        // Dispatch first checks each child's own result code; only the cover pick is matched by
        // request code.
        if (resultCode == GatherPlaceActivity.DESCRODE_OK) {
            String[] place = {data.getStringExtra("mTitle1"), data.getStringExtra("latitude"), data.getStringExtra("longitude")};
            if (requestCode == REQUEST_GATHER) {
                mGather = place;
                tv_gather.setText("集合点：" + place[0]);
            } else if (requestCode == REQUEST_APPROACH) {
                mApproach.add(place);
                // The first point appends its prefix and later ones a separator, so picking A and
                // then B appends "途经点：A" and then "、B". Points can be added here but not removed.
                tv_approach.append((mApproach.size() == 1 ? "途经点：" : "、") + place[0]);
            } else if (requestCode == REQUEST_DESTINATION) {
                mDestination = place;
                tv_destination.setText("目的地：" + place[0]);
            }
        } else if (resultCode == DetailedInformationActivity.DETAILED_INFO) {
            // The image value comes back under "date" and the text under "content".
            mImage = data.getStringExtra("date");
            mDetail = data.getStringExtra("content");
            tv_detail.setText(mDetail);
        } else if (resultCode == SignUpSetUpActivity.DESCRODE_PHONE) {
            // Kept for submit and passed back to the sign-up screen when it is opened again.
            mPhone = data.getStringExtra("phone");
            mCutoffFlag = data.getStringExtra("time");
            // "time" 为 "1" 时开关打开、不设截止时间；否则截止时间为所选时间
            mCutoffTime = "1".equals(mCutoffFlag) ? null : data.getStringExtra("times");
            mIdCard = data.getStringExtra("sfz");
            // An ID card value of "1" adds the ID card note to the label.
            tv_signup.setText("报名电话：" + mPhone + ("1".equals(mIdCard) ? "  需身份证" : ""));
        } else if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data.getData() != null) {
            // Resolves the picked content URI to a file path through the DATA column.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor or a null path leaves the previous cover in place.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    mCover = new File(cursor.getString(0));
                    Picasso.with(this).load(mCover).into(iv_cover);
                }
                cursor.close();
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // Only the tag is forwarded; the response body is not used.
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // A new activity finishes without setting a result.
        if (msg.what == HttpApi.ADD_CLUE_ACTIVITY) {
            CommonToast.show("发布成功");
            finish();
        } else if (msg.what == HttpApi.REVISE_CLUE_ACTIVITY) {
            CommonToast.show("修改成功");
            // After an edit, the caller receives DESCRODE_ACTIVITY with the trimmed title under
            // "date".
            setResult(DESCRODE_ACTIVITY, new Intent().putExtra("date", et_title.getText().toString().trim()));
            finish();
        }
    }
}
