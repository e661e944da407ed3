/*
 * Shows the contacts screen: rows that open the friends, group-creation, friends-circle and add
 * screens, plus a collapsible list of the user's groups with a count. The group list is fetched
 * again in every onResume. The network callback replaces the contents of mGroupInfos and posts tag
 * 30008 to mCommonHandler, and messageCallBack updates the count and rebinds the adapter for that
 * tag. Views are looked up in initView from onActivityCreated, which runs before onResume, so they
 * exist before the first reply is handled.
 */
package com.meldebex.fragment.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.social.AddFriendActivity;
import com.meldebex.activity.social.CreateGroupActivity;
import com.meldebex.activity.social.FriendsCircleActivity;
import com.meldebex.activity.social.MyFriendsActivity;
import com.meldebex.adapter.social.ABookGroupAdapter;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.social.GroupInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class SocialABookFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ABookGroupAdapter mAdapter;
    /**
     * Created once in the constructor and refilled in place, so the same list object is what the
     * adapter receives on every update.
     */
    private List<GroupInfo>mGroupInfos;
    private OnFragmentInteractionListener mListener;

    public SocialABookFragment() {
        mGroupInfos=new ArrayList<>();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView tvGroupCount;
    private ImageView ivExpandDown;
    private ListView mListView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SocialABookFragment.
     */
    public static SocialABookFragment newInstance(String param1, String param2) {
        SocialABookFragment fragment = new SocialABookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor rather than
        // newInstance, so both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_social_abook, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView relies on getView(), which is only non-null after onCreateView has returned a
        // view.
        initView();
    }

    public void onButtonPressed(Uri uri) {
        // Forwards only while a listener is set; onDetach clears it so a detached host is not
        // called.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Most rows open their own screen; the group title row toggles the group list instead of
        // navigating.
        switch (v.getId()){
            case R.id.rl_my_friend:
                startActivity(new Intent(getContext(),MyFriendsActivity.class));
                break;
            case R.id.rl_add_group:
                startActivity(new Intent(getContext(),CreateGroupActivity.class));
                break;
            case R.id.rl_friends:
                startActivity(new Intent(getContext(),FriendsCircleActivity.class));
                break;
            case R.id.rl_group_title:
                // The arrow icon follows the list state: right arrow when the list is collapsed,
                // down arrow when it is expanded.
                if (mListView.getVisibility()==View.VISIBLE){
                    mListView.setVisibility(View.GONE);
                    ivExpandDown.setImageResource(R.mipmap.ic_click_right);
                }else {
                    mListView.setVisibility(View.VISIBLE);
                    ivExpandDown.setImageResource(R.mipmap.ic_expand_down);
                }
                break;
            case R.id.iv_add_group:
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                startActivity(new Intent(getContext(),AddFriendActivity.class).putExtras(bundle));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the groups whenever the fragment comes back into view, for
        // example after returning from the group-creation screen.
        getGroupList();
    }

    private void initView() {
        View mView = getView();
        tvGroupCount = (TextView) mView.findViewById(R.id.tv_group_count);
        ivExpandDown = (ImageView) mView.findViewById(R.id.iv_expand_down);
        mView.findViewById(R.id.rl_friends).setOnClickListener(this);
        mView.findViewById(R.id.rl_my_friend).setOnClickListener(this);
        mView.findViewById(R.id.rl_add_group).setOnClickListener(this);
        mView.findViewById(R.id.rl_group_title).setOnClickListener(this);
        mView.findViewById(R.id.iv_add_group).setOnClickListener(this);
        // The adapter starts empty and only gets data in messageCallBack once a group reply has
        // arrived.
        mAdapter=new ABookGroupAdapter(getContext());
        //初始化
        mListView = (ListView) mView.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void getGroupList(){
        // With no stored user id the request is still sent, with an empty member id.
        String memberId = SPAccounts.getString("userId","");
        HttpApi.getInstance().getGroupList(memberId, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Only a reply that checkResult accepts and whose tag is 30008 updates the list;
                // any other reply leaves the current groups in place.
                if (checkResult(tag,result)&&tag==30008) {
                    List<GroupInfo> groupInfos = GsonUtils.jsonToBeans(result, GroupInfo.class);
                    // Clearing before adding replaces the groups, so repeated onResume calls do
                    // not pile up duplicates.
                    mGroupInfos.clear();
                    mGroupInfos.addAll(groupInfos);
                    // Views are not touched in this callback; the 30008 message posted to
                    // mCommonHandler is what messageCallBack matches to update them.
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what==30008){
            // The count is the number of groups parsed from the reply, e.g. three groups show "3".
            tvGroupCount.setText(""+mGroupInfos.size());
            mAdapter.setData(mGroupInfos);
            mAdapter.notifyDataSetChanged();
        }
    }
}
