/*
 * Lists the members of a club activity in a ListView, showing role, display name, avatar, car
 * number and fleet number on each row, and in one mode lets the user edit a member's fleet number.
 * The biaoshi string passed to the constructor selects the mode on every bind: empty leaves rows
 * inert, "50" makes the fleet-number text open an edit dialog, and "100" makes the whole row
 * clickable. A confirmed edit is serialised with Gson into a one-element JSON array and sent
 * through HttpApi.ReviseCarNumber after the activity's loading dialog is shown, so the activity's
 * mCommonLoadDialog must be ready before rows are bound. Rows are recycled through a holder kept
 * in the view tag.
 */
package com.meldebex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.activity.selfdriving.MemberMagerActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.bean.NumBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberMagerAdapter extends BaseAdapter {
    private List<MemderHeadBean.ObjBean> mlist;
    private MemberMagerActivity context;
    /**
     * Mode string that is checked again on every getView call; see the branches at the end of
     * getView.
     */
    private String biaoshi;
    private List<NumBean> numBeen;
    private View view;
    private ViewHodler hodler;
    /**
     * NumBean built by the most recent confirm in the edit dialog; it is replaced on each confirm.
     */
    private NumBean bean;

    public MemberMagerAdapter(MemberMagerActivity context, List<MemderHeadBean.ObjBean> mList, String biaoshi, List<NumBean> numBeen) {
        mlist = mList;
        this.context = context;
        this.biaoshi = biaoshi;
        this.numBeen = numBeen;
    }

    @Override
    public int getCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        hodler = new ViewHodler();
        if (convertView == null) {
            //加载布局
            convertView = View.inflate(context, R.layout.item_member, null);
            //保存下来
            convertView.setTag(hodler);
            hodler.mImg = convertView.findViewById(R.id.iv_member);
            hodler.tv_member_shulian = convertView.findViewById(R.id.tv_member_shulian);
            hodler.tv_member_time = convertView.findViewById(R.id.tv_member_time);
            hodler.tv_member_mingcheng = convertView.findViewById(R.id.tv_member_mingcheng);
            hodler.tv_member_car = convertView.findViewById(R.id.tv_member_car);
            hodler.rlt_member = convertView.findViewById(R.id.rlt_member);
            // The car-number view is made visible only when a row is first inflated. Recycled rows
            // keep that visibility, so every row shows it.
            hodler.tv_member_car.setVisibility(View.VISIBLE);
        } else {
            //如果复用 拿原来的办
            hodler = (ViewHodler) convertView.getTag();
        }
        final MemderHeadBean.ObjBean objBean = mlist.get(position);
        if (objBean != null) {
            // memberRole 1 is shown as group owner (群主) and 2 as administrator (管理员). Any other
            // value clears the text, so a recycled row does not keep a stale role.
            if (objBean.getMemberRole() == 2) {
                hodler.tv_member_shulian.setText("管理员");
            }else if (objBean.getMemberRole() == 1) {
                hodler.tv_member_shulian.setText("群主");
            }else {
                hodler.tv_member_shulian.setText("");
            }
            MemderHeadBean.ObjBean.MemberBean member = objBean.getMember();
            if (member != null) {
                // The display name falls back from the nickname to the account with its first
                // seven characters cut off. For example, the 11-character account "ABCDEFGHIJK"
                // shows "HIJK", and Math.min keeps a shorter account such as "ABCDE" from
                // throwing, giving an empty string instead.
                if (VerifyUtils.isNull(member.getNickName())) {
                    if (VerifyUtils.isNull(member.getAccount())) {
                        hodler.tv_member_mingcheng.setText("   ");
                    }else {
                        String account = member.getAccount();
                        String substring = account.substring(Math.min(7, account.length()), account.length());
                        hodler.tv_member_mingcheng.setText(substring);
                    }
                } else {
                    hodler.tv_member_mingcheng.setText(member.getNickName());
                }

                if (!VerifyUtils.isNull(member.getImgPath())) {
                    Picasso.with(context).load("https://api.backend.example/android/" + member.getImgPath()).placeholder(R.mipmap.ic_default_header)
                            .into(hodler.mImg);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_default_header).into(hodler.mImg);
                }
            }else {
                Picasso.with(context).load(R.mipmap.ic_default_header).into(hodler.mImg);
                hodler.tv_member_mingcheng.setText("    ");
            }
            // The car number is written as blank spaces when the car or its number is missing, so
            // every branch sets the text and a reused row is overwritten.
            MemderHeadBean.ObjBean.MemberCarBean car = objBean.getMemberCar();
            if (car != null) {
                if (!VerifyUtils.isNull(car.getCarNumber())) {
                    hodler.tv_member_car.setText(car.getCarNumber());
                }else {
                    hodler.tv_member_car.setText("   ");
                }
            }else {
                hodler.tv_member_car.setText("   ");
            }
            final MemderHeadBean.ObjBean.ActivityMemberBean activityMember = objBean.getActivityMember();
            if (activityMember != null) {
                // The fleet number is converted to a String before the emptiness check, and that
                // same string is what gets shown.
                if (!VerifyUtils.isNull(String.valueOf(activityMember.getFleetNo()))) {
                    hodler.tv_member_time.setText(String.valueOf(activityMember.getFleetNo()));
                }else{
                    hodler.tv_member_time.setText("  ");
                }
            }else {
                hodler.tv_member_time.setText("  ");
            }
            /**
             * 编辑车队编号
             */
            if (VerifyUtils.isNull(biaoshi)) {
                hodler.tv_member_time.setClickable(false);
                hodler.rlt_member.setClickable(false);
            } else if ("50".equals(biaoshi)) { //车队编号
                hodler.tv_member_time.setClickable(true);
                hodler.rlt_member.setClickable(false);
                hodler.tv_member_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new PopDialog from layout_member_dolag. tv_member_pd
                        // confirms the entered number and tv_member_px cancels.
                        inidDolag();
                    }
                    private void inidDolag() {
                        final PopDialog mDialog = new PopDialog();
                        mDialog.initCentralityDialog(context, R.layout.layout_member_dolag);
                        final EditText edt_member_dolag = mDialog.view.findViewById(R.id.edt_member_dolag);
                        TextView tv_member_pd = mDialog.view.findViewById(R.id.tv_member_pd);
                        TextView tv_member_px = mDialog.view.findViewById(R.id.tv_member_px);
                        mDialog.mShow();
                        tv_member_pd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without an activity-member record there is no id to send, so the
                                // dialog simply closes.
                                if (objBean.getActivityMember() == null) {
                                    mDialog.mdismiss();
                                    return;
                                }
                                // The request carries the activity-member id, a club-activity id
                                // taken from objBean's own id, and the trimmed text of the edit
                                // field as the fleet number.
                                bean = new NumBean();
                                bean.setId(objBean.getActivityMember().getId());
                                objBean.getActivityMember();
                                NumBean.ClubActivityBean clubActivityBean = new NumBean.ClubActivityBean();
                                clubActivityBean.setId(objBean.getId());
                                bean.setClubActivity(clubActivityBean);
                                bean.setFleetNo(edt_member_dolag.getText().toString().trim());
                                Gson gson = new Gson();
                                String s = gson.toJson(bean);
                                // The object is wrapped in square brackets so the request body is
                                // a JSON array holding this single entry.
                                String s1 = "[" + s + "]";
                                // The loading dialog is shown before the request is sent, and this
                                // listener does not close it.
                                context.mCommonLoadDialog.show();
                                HttpApi.getInstance().ReviseCarNumber(context, s1);
                                // The edit dialog closes as soon as the request is handed to
                                // HttpApi, without waiting for a response.
                                mDialog.mdismiss();
                            }
                        });
                        tv_member_px.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.mdismiss();
                            }
                        });
                    }
                });
            } else if ("100".equals(biaoshi)) {
                hodler.tv_member_time.setClickable(false);
                hodler.rlt_member.setClickable(true);

                hodler.rlt_member.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }

        return convertView;
    }

    class ViewHodler {
        private CircleImageView mImg;
        private TextView tv_member_shulian;
        private TextView tv_member_time;
        private TextView tv_member_mingcheng;
        private TextView tv_member_car;
        private RelativeLayout rlt_member;
    }

}
