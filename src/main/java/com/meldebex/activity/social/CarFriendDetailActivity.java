/*
 * Shows one car-friend post with its comments and lets the user comment, like, delete the post or
 * delete a comment. The avatar, nickname and plates come from the launching Intent. The post
 * itself is loaded from the server when the screen opens and again after each comment. Each
 * request shows the shared loading dialog, passes its reply through checkResult and sends the
 * expected tag to mCommonHandler, and messageCallBack then updates the views. mComments is the
 * list the comment adapter draws, and mCarFriendDetailBean holds the last loaded post, staying
 * null until the first load returns.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.meldebex.adapter.social.CarFriendCommentAdapter;
import com.meldebex.adapter.social.CarFriendImageAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CarFriendDetailBean;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.EaseExpandGridView;
import com.meldebex.widget.social.ExpandListView;
import com.meldebex.widget.ExpressionView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:车友详情
 */
public class CarFriendDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys a caller sets to open this screen; EXTRA_ID is required, while the others
     * only fill the header area before the load finishes.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_HEADER = "EXTRA_HEADER";
    public static final String EXTRA_NICK_NAME = "EXTRA_NICK_NAME";
    public static final String EXTRA_CARS = "EXTRA_CARS";
    public static final String EXTRA_ACCOUNTS = "EXTRA_ACCOUNTS";
    /**
     * Backing list shared with mAdapter; it is only changed in place (clear, addAll, remove) so
     * the adapter keeps the same reference, and notifyDataSetChanged must follow each change.
     */
    private List<CarFriendDetailBean.TopicCommentsBean> mComments = new ArrayList<>();
    private ImageView iv_header;
    private TextView tv_nickName;
    private TextView tv_cars;
    private ExpandListView listview;
    private CarFriendCommentAdapter mAdapter;
    private CarFriendDetailBean mCarFriendDetailBean;
    private LinearLayout bootom;
    private EditText etInput;
    /**
     * Starts true with the expression panel hidden; input_iv flips it, and false means the panel
     * is showing.
     */
    private boolean isFace = true;
    /**
     * Expression tokens the panel may insert; each is exactly five characters long, which onDelete
     * relies on when it cuts a trailing token.
     */
    private String[] face = new String[]{"[@01]", "[@02]", "[@03]", "[@04]", "[@05]",
            "[@06]", "[@07]", "[@08]", "[@09]", "[@10]",
            "[@11]", "[@12]", "[@13]", "[@14]", "[@15]",
            "[@16]", "[@17]", "[@18]", "[@19]", "[@20]"};
    private String mId;
    /**
     * Account of the post's author, compared with the signed-in account to decide whether the
     * delete button shows.
     */
    private String mAccounts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carfriend_detail);

        // The adapter must exist before listview.setAdapter below, because initAdaper is what
        // creates it.
        initAdaper();
        iv_header = (ImageView) findViewById(R.id.l_headerimg);
        tv_nickName = (TextView) findViewById(R.id.l_name);
        tv_cars = (TextView) findViewById(R.id.l_car_1);
        listview = (ExpandListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);

        findViewById(R.id.l_good).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.l_ll_user).setOnClickListener(this);
        findViewById(R.id.l_delete).setOnClickListener(this);

        findViewById(R.id.input_iv).setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.input_et);
        // The expression panel is added to the bottom container and starts hidden; taps on
        // input_iv show and hide it.
        ExpressionView eView = new ExpressionView(this, myListener);
        bootom = (LinearLayout) findViewById(R.id.bottom);
        bootom.addView(eView);
        bootom.setVisibility(View.GONE);

        setTitle("评论");

        mId = getIntent().getStringExtra(EXTRA_ID);
        String header = getIntent().getStringExtra(EXTRA_HEADER);
        String nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        mAccounts = getIntent().getStringExtra(EXTRA_ACCOUNTS);
        String[] cars = getIntent().getStringArrayExtra(EXTRA_CARS);

        // Without an id nothing can be loaded, so the screen closes at once; the return keeps the
        // rest of the setup from running.
        if (mId == null) {
            CommonToast.show("数据异常");
            finish();
            return;
        }

        //当昵称为空时显示车友账号
        if (nickName == null && mAccounts != null) {
            nickName = mAccounts;
            // An 11-character account is masked by keeping the first three and last two
            // characters, e.g. "13812345678" becomes "138******78"; other lengths are shown
            // unchanged.
            if (nickName.length() == 11) {
                String cellPhone0 = nickName.substring(0, 3);
                String cellPhone1 = nickName.substring(9);
                nickName = cellPhone0 + "******" + cellPhone1;
            }
        }

        // Loads the avatar from the server path given in EXTRA_HEADER, with the default header
        // image shown while loading and on error.
        Picasso.with(this)
                .load("https://api.example/android/" + header)
                .placeholder(R.mipmap.ic_default_header)
                .error(R.mipmap.ic_default_header)
                .into(iv_header);

        tv_nickName.setText(nickName);

        //车牌号
        if (cars != null) {
            String str = "";
            for (int i = 0; i < cars.length; i++) {
                // Only 7-character plates are shown, keeping the first two and last two characters
                // around "***", e.g. "ABCDEFG" becomes "AB***FG" followed by three spaces; plates
                // of any other length are skipped.
                if (cars[i].length() == 7) {
                    String chep = cars[i].substring(0, 2) + "***" + cars[i].substring(5);
                    str += (chep + "   ");
                }
            }
            tv_cars.setText(str);
        }

        mCommonLoadDialog.show();
        // Starts the first load; the remaining views are filled in messageCallBack when tag 30025
        // arrives.
        getCommentList(mId);
    }

    private ExpressionView.OnMyViewClickListener myListener = new ExpressionView.OnMyViewClickListener() {
        @Override
        public void onSelect(String text) {
            // Appends the chosen token at the end of the text, whatever the cursor position, then
            // moves the cursor after it.
            etInput.setText(etInput.getText().toString() + text);
            etInput.setSelection(etInput.getText().toString().length());
        }

        @Override
        public void onDelete() {
            String s = etInput.getText().toString();
            // Removes only a whole trailing token: if the last five characters equal an entry in
            // face they are cut, e.g. "hi[@03]" becomes "hi"; otherwise, or with fewer than five
            // characters, the text stays unchanged.
            if (s.length() >= 5) {
                String f = s.substring(s.length() - 5);
                boolean b = false;
                for (int i = 0; i < face.length; i++) {
                    if (f.equals(face[i])) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    etInput.setText(s.substring(0, s.length() - 5));
                    etInput.setSelection(etInput.getText().toString().length());
                }
            }
        }
    };

    private void initAdaper() {
        // The adapter's delete callback passes the tapped row position on to setCommentDel.
        mAdapter = new CarFriendCommentAdapter(this, mComments, new CarFriendCommentAdapter.IDeleteCommentCallBack() {
            @Override
            public void onCommentDel(int position) {
                setCommentDel(position);
            }
        });
    }

    /**
     * Builds full-URL image entries from the loaded post's image paths for the photo viewer; it is
     * called only from the grid click, which exists only after the bean has loaded.
     */
    private List<UploadImage> getUpLoadImageList() {
        List<UploadImage> list = new ArrayList<>();
        List<String> paths = mCarFriendDetailBean.getImgList();
        for (int i = 0; i < paths.size(); i++) {
            UploadImage p = new UploadImage();
            p.setWebimgPath("https://api.example/android/" + paths.get(i));
            list.add(p);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                String input = etInput.getText().toString();
                // Blank input stops here with a toast; a null bean means the post has not loaded
                // yet, so there is no id to comment on.
                if (VerifyUtils.isNull(input)) {
                    CommonToast.show("评论不能为空！");
                    return;
                }
                if (mCarFriendDetailBean == null)
                    return;
                setCarFriendComment(mCarFriendDetailBean.getId(), input);
                break;
            case R.id.l_delete:
                // The whole post is deleted only after the user confirms; it uses mId from the
                // Intent rather than the loaded bean, so it works before the load finishes.
                CommonHintDialog hintDialog = new CommonHintDialog(this, "确定删除该动态", "确定", "取消", new CommonHintDialog.CommonHintCallBack() {
                    @Override
                    public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
                        if (isOk) {
                            setCarFriendsDelete(mId);
                            return;
                        }
                    }
                });
                hintDialog.show();
                break;
            case R.id.l_good:
                if (mCarFriendDetailBean == null)
                    return;
                final TextView tv_one = (TextView) findViewById(R.id.tv_one);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.good_anim);

                // Already liked: the "已赞" label animates for one second and no request is sent.
                if (mCarFriendDetailBean.getIsLike() == 1) {
                    tv_one.setText("已赞");
                    tv_one.setVisibility(View.VISIBLE);
                    tv_one.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_one.setVisibility(View.GONE);
                        }
                    }, 1000);
                    return;
                }

                // Marks the post liked locally before the request, so a second tap shows the
                // already-liked label instead of sending again; the count text changes only when
                // tag 30022 arrives.
                mCarFriendDetailBean.setIsLike(1);
                tv_one.setText("+1");
                setCarFriendsGood(mCarFriendDetailBean.getId());
                TextView tvGood = (TextView) findViewById(R.id.l_good);
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.social_good_s, 0, 0, 0);
                tv_one.setVisibility(View.VISIBLE);
                tv_one.startAnimation(animation);
                // Hides the floating label one second after its animation starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_one.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
            case R.id.input_iv:
                // Each tap flips isFace; false swaps the icon and shows the expression panel,
                // while true restores the other icon, performs a click on the input field and
                // hides the panel.
                isFace = !isFace;
                if (!isFace) {
                    ImageView imageView = (ImageView) findViewById(R.id.input_iv);
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.face_input));
                    bootom.setVisibility(View.VISIBLE);
                } else {
                    ImageView ivInput = (ImageView) findViewById(R.id.input_iv);
                    ivInput.setImageDrawable(getResources().getDrawable(R.mipmap.text_input));
                    etInput.performClick();
                    bootom.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 删除车友详情
     */
    private void setCarFriendsDelete(String id) {
        // The requests below share one pattern: show the loading dialog, let checkResult accept
        // the reply, and forward only the expected tag so messageCallBack does the view work.
        mCommonLoadDialog.show();
        HttpApi.getInstance().doDelCarFriend(id, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    // Tag 30021 is handled in messageCallBack by closing the screen with
                    // RESULT_OK.
                    if (tag == 30021) {
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    /**
     * 点赞车友详情列表
     */
    protected void setCarFriendsGood(String id) {
        mCommonLoadDialog.show();
        HttpApi.getInstance().doGoodCarFriend(id, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    // Tag 30022 makes messageCallBack toast and show the like count plus one.
                    if (tag == 30022) {
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    /**
     * 发表评论
     */
    private void setCarFriendComment(String id, String commentText) {
        mCommonLoadDialog.show();
        HttpApi.getInstance().doSocialComment(id, commentText, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    // Tag 30023 makes messageCallBack clear the input and reload the post.
                    if (tag == 30023) {
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    /**
     * 删除评论
     */
    private void setCommentDel(int position) {
        // Positions past the end of the list are ignored; the comment id is captured before the
        // request, so the reply does not depend on the position still pointing at the same row.
        if (position < mComments.size()) {
            final String id = mComments.get(position).getId();
            mCommonLoadDialog.show();
            HttpApi.getInstance().doCommentDelete(id, new OkHttpWrapper.HttpResultCallBack() {
                @Override
                public void httpResultCallBack(int tag, String result, int progress) {
                    if (checkResult(tag, result)) {
                        if (tag == 30024) {
                            // Looked up by id when the reply arrives, because the list may have been
                            // cleared and refilled by a reload in the meantime.
                            for (int i = 0; i < mComments.size(); i++) {
                                if (id != null && id.equals(mComments.get(i).getId())) {
                                    mComments.remove(i);
                                    break;
                                }
                            }
                            // The handler message only toasts and refreshes the adapter; the list
                            // itself was already changed in this callback.
                            mCommonHandler.sendEmptyMessage(tag);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(String id) {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCommentList(id, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30025) {
                        // Parsing and the list refill happen in the callback, and the views are
                        // updated only afterwards in messageCallBack; clearing and adding keeps
                        // the list object the adapter holds, and a null comment list leaves it
                        // empty.
                        mCarFriendDetailBean = GsonUtils.jsonToBean(result, CarFriendDetailBean.class);
                        List<CarFriendDetailBean.TopicCommentsBean> comments = mCarFriendDetailBean.getTopicComments();
                        mComments.clear();
                        if (comments != null)
                            mComments.addAll(comments);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        // Each tag matches one request callback above; any other tag reaches only the superclass.
        super.messageCallBack(msg);
        int tag = msg.what;

        if (tag == 30023) {
            // After a successful comment the input is cleared and the whole post reloaded, which
            // brings in the new comment and the updated counts.
            etInput.setText("");
            getCommentList(mId);

        } else if (tag == 30024) {
            CommonToast.show("删除成功！");
            mAdapter.notifyDataSetChanged();

        } else if (tag == 30022) {
            // Shows the loaded like count plus one, because likeNum in the bean is not changed
            // locally.
            CommonToast.show("已赞！");
            ((TextView) findViewById(R.id.l_good)).setText("" + (mCarFriendDetailBean.getLikeNum() + 1));

        } else if (tag == 30021) {
            CommonToast.show("删除成功！");
            // Returns RESULT_OK with the launching Intent, so the caller gets back the original
            // extras, including EXTRA_ID.
            setResult(RESULT_OK, getIntent());
            finish();

        } else if (tag == 30025) {
            LogUtils.showResult("messageCallBack", "mComments:" + mComments.size());
            mAdapter.notifyDataSetChanged();

            LatLng latlong = new LatLng(mCarFriendDetailBean.getLat(), mCarFriendDetailBean.getLon());
            // The stored location is read as strings; if either part is empty, meLatLng stays null
            // and the distance shows "--".
            String lat = SPAccounts.getString("locationLat", "");
            String lon = SPAccounts.getString("locationLon", "");
            LatLng meLatLng = null;
            if (!VerifyUtils.isNull(lat) && !VerifyUtils.isNull(lon)) {
                meLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            }
            double d = DistanceUtil.getDistance(latlong, meLatLng);
            TextView tvDistance = (TextView) findViewById(R.id.l_distance);
            if (meLatLng != null) {
                // Under 1000 the distance is shown as whole meters, e.g. 845.7 becomes "845m";
                // otherwise it is divided by 1000 and passed to ConvertUtils.rounding with 2
                // before the "km" suffix, e.g. 2345 is passed on as 2.345.
                String text = d < 1000 ? (int) d + "m" : ConvertUtils.rounding(d / 1000, 2) + "km";
                tvDistance.setText(text);
            } else {
                tvDistance.setText("--");
            }

            // pubTime is split at the space into a date part and a time part, and the date part is
            // compared with AppUtils.getCurrentDate, so both must use the same format. A match
            // shows "今天 " plus the first five characters of the time part; otherwise the date part
            // from its sixth character on is shown before those five characters.
            String[] time = mCarFriendDetailBean.getPubTime().split(" ");
            String currTime = AppUtils.getCurrentDate();

            TextView tvTime = (TextView) findViewById(R.id.l_time);
            if (currTime.equals(time[0]))
                tvTime.setText("今天 " + time[1].substring(0, 5));
            else
                tvTime.setText(time[0].substring(5) + " " + time[1].substring(0, 5));

            ((TextView) findViewById(R.id.l_eye)).setText("" + mCarFriendDetailBean.getClickNum());
            ((TextView) findViewById(R.id.l_comment)).setText("" + mCarFriendDetailBean.getCommentNum());
            ((TextView) findViewById(R.id.l_good)).setText("" + mCarFriendDetailBean.getLikeNum());
            ((TextView) findViewById(R.id.l_title)).setText(mCarFriendDetailBean.getTopicContent());

            // The image grid is rebuilt on each load, and tapping an image opens the photo viewer
            // with the full list and the tapped position.
            EaseExpandGridView gv = (EaseExpandGridView) findViewById(R.id.gridView);
            gv.setAdapter(new CarFriendImageAdapter(this, mCarFriendDetailBean.getImgList()));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) getUpLoadImageList());
                    bundle.putInt("position", position);
                    startActivity(new Intent(CarFriendDetailActivity.this, PhotoviewListActivity.class).putExtras(bundle));
                }
            });

            TextView tvGood = (TextView) findViewById(R.id.l_good);
            // The like icon follows the server's isLike value on every load, overriding any local
            // change made by a tap.
            if (mCarFriendDetailBean.getIsLike() == 1) {
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.social_good_s, 0, 0, 0);
            } else {
                tvGood.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.social_good, 0, 0, 0);
            }

            // The delete button shows only when the signed-in account stored in SPSettings equals
            // EXTRA_ACCOUNTS; a missing extra never matches, since equals with null returns false.
            String accounts = SPSettings.getString("accounts", "");
            if (accounts.equals(mAccounts)) {
                findViewById(R.id.l_delete).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.l_delete).setVisibility(View.GONE);
            }
        }
    }
}
