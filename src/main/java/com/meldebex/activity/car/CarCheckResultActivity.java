/*
 * Shows the result of a vehicle check. It reads a list of check items, plus expiry and maintenance
 * values, from the launching Intent, colours the header by a score, and groups the items into an
 * expandable list by status. init does all setup once from onCreate. While sorting, each item
 * passes through setHint0, setHint1 or setHint2, which pick the screen the row opens and may
 * rewrite its text. onChildClick later starts that screen and forwards the stored values. The hint
 * methods share the Intent values and the launch timestamp, so those fields must be loaded before
 * the sorting loop runs.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.adapter.CarCheckResultAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CarCheckBean;
import com.meldebex.bean.CarCheckResultBean;
import com.meldebex.main.R;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the child-click listener of its own list in init, so row taps arrive in
 * onChildClick.
 */
public class CarCheckResultActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    /**
     * Intent keys shared with the launcher and with the screens opened from a row; EXTRA_ACC and
     * EXTRA_ONLINE are only read here, and EXTRA_STATUS is only written, in onChildClick.
     */
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_ACC = "acc";
    public static final String EXTRA_CAR_CHECK_BEAN = "carCheckBean";
    public static final String EXTRA_INSURANCE_TIME = "insuranceTime";
    public static final String EXTRA_DRIVE_TIME = "driveTime";
    public static final String EXTRA_TRAVEL_TIME = "travelTime";
    public static final String EXTRA_MAINTAIN_DISTANCE_MILE = "maintainDistanceMile";
    public static final String EXTRA_MAINTAIN_MILEAGE = "maintainMileage";
    public static final String EXTRA_MAINTAIN_STATUS = "maintainStatus";

    private RelativeLayout rl_title;
    private RelativeLayout rl_check;
    private ImageView iv_check;
    private TextView tv_integral;
    private TextView tv_hint;
    private ExpandableListView elv_result;

    /**
     * Header colours for the three score bands chosen in init: at least 90, at least 60, and below
     * 60.
     */
    private int mGreen = Color.parseColor("#98D669");
    private int mRed = Color.parseColor("#FB675B");
    private int mOrange = Color.parseColor("#FFB73E");
    /**
     * Highest status seen among the items; it starts at 0 and only rises in the init loop, then
     * picks the summary hint text.
     */
    private int mStatus;
    private int mMaintainDistanceMile;
    private int mMaintainMileage;
    private int mMaintainStatus;
    /**
     * Groups shown by the adapter; the list is handed to the adapter while still empty, filled
     * later in init, and followed by notifyDataSetChanged.
     */
    private List<CarCheckResultBean> mCarCheckResultBeens = new ArrayList<>();
    private List<CarCheckBean> mCarCheckBeens;
    /**
     * Captured once when the activity object is created, so every expiry comparison in the hint
     * methods uses the same instant instead of reading the clock per item.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000; the next two fields
     * are 60 and 90 days worked out the same way and compared with a strict less-than.
     */
    private long mThirtyDay = 2592000000L;
    private long mSixtyDay = 5184000000L;
    private long mNinetyDay = 7776000000L;

    /**
     * Expiry times on the same millisecond scale as System.currentTimeMillis, since they are
     * subtracted from it; 0, which is also the default when the extra is missing, means the value
     * was never filled in.
     */
    private long mInsuranceTime;
    private long mDriveTime;
    private long mTravelTime;
    private CarCheckResultAdapter mCarCheckResultAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_car_check_result);
        init();
    }

    private void init() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        elv_result = (ExpandableListView) findViewById(R.id.elv_result);
        elv_result.setOnChildClickListener(this);
        // The extra must be a serialized list of CarCheckBean, and the cast is unchecked.
        mCarCheckBeens = (List<CarCheckBean>) getIntent().getSerializableExtra(EXTRA_CAR_CHECK_BEAN);
        // The score is read from the first item below, so an empty or missing list has to stop
        // here; finish only schedules closing, so the return is what keeps the rest of init from
        // running.
        if (mCarCheckBeens == null || mCarCheckBeens.isEmpty()) {
            finish();
            CommonToast.show("数据异常");
            return;
        }
        mInsuranceTime = getIntent().getLongExtra(EXTRA_INSURANCE_TIME, 0);
        mDriveTime = getIntent().getLongExtra(EXTRA_DRIVE_TIME, 0);
        mTravelTime = getIntent().getLongExtra(EXTRA_TRAVEL_TIME, 0);
        mMaintainMileage = getIntent().getIntExtra(EXTRA_MAINTAIN_MILEAGE, 0);
        mMaintainDistanceMile = getIntent().getIntExtra(EXTRA_MAINTAIN_DISTANCE_MILE, 0);
        // A default of -1 marks the maintenance status as missing, and the ic_car_check6 branches
        // test for it before looking at distance.
        mMaintainStatus = getIntent().getIntExtra(EXTRA_MAINTAIN_STATUS, -1);

        // The score comes from the first item only, not from all items.
        double count = mCarCheckBeens.get(0).getCount();

        setTitle("车辆检测");
        // The int cast truncates, so 89.6 is shown as "89分" but, being below 90, still takes the
        // mOrange branch below.
        tv_integral.setText((int) count + "分");

        mCarCheckResultAdapter = new CarCheckResultAdapter(this, mCarCheckResultBeens);
        elv_result.setAdapter(mCarCheckResultAdapter);
        // A null indicator removes the default expand arrow from group rows.
        elv_result.setGroupIndicator(null);
        if (count >= 90) {
            setStatusBarColor(mGreen);
            rl_title.setBackgroundColor(mGreen);
            rl_check.setBackgroundColor(mGreen);
            iv_check.setImageResource(R.mipmap.ic_car_check_result0);
        } else if (count >= 60) {
            setStatusBarColor(mOrange);
            rl_title.setBackgroundColor(mOrange);
            rl_check.setBackgroundColor(mOrange);
            iv_check.setImageResource(R.mipmap.ic_car_check_result1);
        } else {
            setStatusBarColor(mRed);
            rl_title.setBackgroundColor(mRed);
            rl_check.setBackgroundColor(mRed);
            iv_check.setImageResource(R.mipmap.ic_car_check_result2);
        }

        // Buckets for status 0, 1 and 2. A status outside these joins no group but still raises
        // mStatus; if it ends up highest, no case in the summary switch matches and tv_hint keeps
        // its layout text.
        List<CarCheckBean> normal = new ArrayList<>();
        List<CarCheckBean> attention = new ArrayList<>();
        List<CarCheckBean> supervision = new ArrayList<>();
        for (int i = 0; i < mCarCheckBeens.size(); i++) {
            CarCheckBean carCheckBean = mCarCheckBeens.get(i);
            int status = carCheckBean.getStatus();
            if (mStatus < status) mStatus = status;
            switch (status) {
                case 0:
                    // Each hint call changes the bean in place before it is added, so the adapter
                    // and onChildClick see the rewritten name and target class.
                    setHint0(carCheckBean);
                    normal.add(carCheckBean);
                    break;
                case 1:
                    setHint1(carCheckBean);
                    attention.add(carCheckBean);
                    break;
                case 2:
                    setHint2(carCheckBean);
                    supervision.add(carCheckBean);
                    break;
            }
        }
        // The summary follows the worst status: one status-2 item among many normal ones gives the
        // warning text.
        switch (mStatus) {
            case 0:
                tv_hint.setText("车辆一切正常，请继续保持哟");
                break;
            case 1:
                tv_hint.setText("注意！隐患事项，请及时处理");
                break;
            case 2:
                tv_hint.setText("警告！紧急事项，请尽快处理");
                break;
        }
        // Groups are added most urgent first (status 2, then 1, then 0); an empty bucket gets no
        // group header at all.
        if (!supervision.isEmpty()) {
            CarCheckResultBean carCheckResultBean = new CarCheckResultBean();
            carCheckResultBean.setIcon(R.mipmap.ic_car_check_status2_big);
            carCheckResultBean.setName("需处理项");
            carCheckResultBean.setCarCheckBeens(supervision);
            mCarCheckResultBeens.add(carCheckResultBean);
        }
        if (!attention.isEmpty()) {
            CarCheckResultBean carCheckResultBean = new CarCheckResultBean();
            carCheckResultBean.setIcon(R.mipmap.ic_car_check_status1_big);
            carCheckResultBean.setName("需注意项");
            carCheckResultBean.setCarCheckBeens(attention);
            mCarCheckResultBeens.add(carCheckResultBean);
        }
        if (!normal.isEmpty()) {
            CarCheckResultBean carCheckResultBean = new CarCheckResultBean();
            carCheckResultBean.setIcon(R.mipmap.ic_car_check_status0_big);
            carCheckResultBean.setName("正常项");
            carCheckResultBean.setCarCheckBeens(normal);
            mCarCheckResultBeens.add(carCheckResultBean);
        }

        // The expand loop runs after the notify so that getGroupCount counts the groups just
        // added; every group starts open.
        mCarCheckResultAdapter.notifyDataSetChanged();
        for (int i = 0; i < mCarCheckResultAdapter.getGroupCount(); i++) {
            elv_result.expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child must be a CarCheckBean. Its target class comes from the hint
        // methods, and an item whose icon matched no case has none, so tapping it opens nothing.
        CarCheckBean carCheckBean = (CarCheckBean) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (carCheckBean.getCls() != null) {
            Intent intent = new Intent(CarCheckResultActivity.this, carCheckBean.getCls());
            // Forwards the values read in init, under the same keys, together with the tapped
            // item's own status.
            intent.putExtra(EXTRA_INSURANCE_TIME, mInsuranceTime);
            intent.putExtra(EXTRA_DRIVE_TIME, mDriveTime);
            intent.putExtra(EXTRA_TRAVEL_TIME, mTravelTime);
            intent.putExtra(EXTRA_MAINTAIN_DISTANCE_MILE, mMaintainDistanceMile);
            intent.putExtra(EXTRA_MAINTAIN_MILEAGE, mMaintainMileage);
            intent.putExtra(EXTRA_STATUS, carCheckBean.getStatus());
            startActivity(intent);
        }
        // Returns true even when nothing opens, so the click always counts as handled.
        return true;
    }

    /**
     * Handles status-2 items. Icons are matched by exact resource id; an icon outside
     * ic_car_check0 to ic_car_check6 leaves the bean untouched with no target class.
     */
    private void setHint2(CarCheckBean carCheckBean) {
        switch (carCheckBean.getIcon()) {
            case R.mipmap.ic_car_check0:
                // ACC and ONLINE are read straight from the Intent, and a missing extra counts as
                // 0; if either is 0, the row opens ObdFaultActivity, otherwise CarStateActivity.
                if (getIntent().getIntExtra(EXTRA_ACC, 0) == 0 || getIntent().getIntExtra(EXTRA_ONLINE, 0) == 0) {
                    carCheckBean.setName("尚未启动车辆，请启动车辆后重新检测");
                    carCheckBean.setCls(ObdFaultActivity.class);
                } else {
                    carCheckBean.setName("检测到OBD故障，请及时处理");
                    carCheckBean.setCls(CarStateActivity.class);
                }
                break;
            case R.mipmap.ic_car_check1:
                carCheckBean.setName("检测电池发现异常，请尽快处理");
                carCheckBean.setCls(CarStateActivity.class);
                break;
            case R.mipmap.ic_car_check2:
                // Only the target is set here; the item keeps the name it arrived with.
                carCheckBean.setCls(SecurityDriveActivity.class);
                break;
            case R.mipmap.ic_car_check3:
                // The order of tests matters. 0 is caught first as missing data, then remaining
                // time of 0 or less as expired, then the 30, 60 and 90 day tiers; 90 days or more
                // keeps the existing name.
                if (mInsuranceTime == 0) {
                    carCheckBean.setName("请完善保险信息，行车安全有保障");
                    carCheckBean.setCls(InsuranceInfoActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀! 保险都过期了，赶快去续保~");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mThirtyDay) {
                    // Remaining milliseconds become days, rounded up: 129,600,000 ms is 1.5 days,
                    // ceil gives 2, so the text says under 2 days. A remaining time of 0 was
                    // caught above and never reaches this line.
                    double surplusDay = (double) (mInsuranceTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离保险到期不足" + day + "天了，还不去续保？");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离保险到期不足二个月，赶快去续保吧");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离保险到期不足三个月，赶快去续保吧");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else {
                    carCheckBean.setCls(InsuranceActivity.class);
                }
                break;
            case R.mipmap.ic_car_check4:
                // Same tiers as the insurance branch, but a missing licence date opens
                // DriveInfoActivity and every other tier opens DriveActivity.
                if (mDriveTime == 0) {
                    carCheckBean.setName("请完善驾照信息，驾照换证有提醒");
                    carCheckBean.setCls(DriveInfoActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀！驾照都过期了，赶快去换证~");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mThirtyDay) {
                    double surplusDay = (double) (mDriveTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离驾照到期不足" + day + "天了，还不去换证？");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离驾照到期不足二个月，赶快去换证吧");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离驾照到期不足三个月，赶快去换证吧");
                    carCheckBean.setCls(DriveActivity.class);
                } else {
                    carCheckBean.setCls(DriveActivity.class);
                }
                break;
            case R.mipmap.ic_car_check5:
                // Same tiers again for the travel date, with TravelInfoActivity when missing and
                // TravelActivity otherwise.
                if (mTravelTime == 0) {
                    carCheckBean.setName("请完善行驶证信息，按时年审好习惯");
                    carCheckBean.setCls(TravelInfoActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀！年审都过期了，赶快去年审~");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mThirtyDay) {
                    double surplusDay = (double) (mTravelTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离年审到期不足" + day + "天了，还不去年审？");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离年审到期不足二个月，赶快去年审吧");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离年审到期不足三个月，赶快去年审吧");
                    carCheckBean.setCls(TravelActivity.class);
                } else {
                    carCheckBean.setCls(TravelActivity.class);
                }
                break;
            case R.mipmap.ic_car_check6:
                // Maintenance status is checked before distance, so -1 (missing extra) and 0 both
                // decide the row before the distance is read.
                if (mMaintainStatus == -1) {
                    carCheckBean.setName("请完善车辆保养信息，爱车保养陪伴长~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainStatus == 0) {
                    carCheckBean.setName("保养信息已过期，请记得更新保养信息哦~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile == 0) {
                    carCheckBean.setName("请完善车辆保养信息，爱车保养陪伴长");
                    carCheckBean.setCls(MaintainInfoActivity.class);
                } else if (mMaintainDistanceMile <= 0) {
                    carCheckBean.setName("保养信息已过期，请记得更新保养信息哦~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 100) {
                    carCheckBean.setName("距离保养到期不足" + mMaintainDistanceMile + "公里了，快去保养吧");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 300) {
                    carCheckBean.setName("距离保养到期不足300公里了，赶快去保养");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 500) {
                    carCheckBean.setName("距离保养到期不足500公里了，赶快去保养");
                    carCheckBean.setCls(MaintainActivity.class);
                } else {
                    carCheckBean.setCls(MaintainActivity.class);
                }
                break;
        }
    }

    /**
     * Handles status-1 items. It differs from setHint2 only for ic_car_check0 to ic_car_check2;
     * the date and maintenance icons use the same tiers and targets.
     */
    private void setHint1(CarCheckBean carCheckBean) {
        switch (carCheckBean.getIcon()) {
            case R.mipmap.ic_car_check0:
                // Only the target is set, so the item keeps its incoming name.
                carCheckBean.setCls(CarStateActivity.class);
                break;
            case R.mipmap.ic_car_check1:
                carCheckBean.setName("暂时无法进行发动机检测数据，请重新检测");
                // Opens ObdFaultActivity here, whereas the same icon at status 2 opens
                // CarStateActivity.
                carCheckBean.setCls(ObdFaultActivity.class);
                break;
            case R.mipmap.ic_car_check2:
                carCheckBean.setName("有不好的驾驶行为，易造成交通事故");
                // Unlike the status-2 case, this icon gets a fixed text here.
                carCheckBean.setCls(SecurityDriveActivity.class);
                break;
            case R.mipmap.ic_car_check3:
                if (mInsuranceTime == 0) {
                    carCheckBean.setName("请完善保险信息，行车安全有保障");
                    carCheckBean.setCls(InsuranceInfoActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀! 保险都过期了，赶快去续保~");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mThirtyDay) {
                    double surplusDay = (double) (mInsuranceTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离保险到期不足" + day + "天了，还不去续保？");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离保险到期不足二个月，赶快去续保吧");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else if (mInsuranceTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离保险到期不足三个月，赶快去续保吧");
                    carCheckBean.setCls(InsuranceActivity.class);
                } else {
                    carCheckBean.setCls(InsuranceActivity.class);
                }
                break;
            case R.mipmap.ic_car_check4:
                if (mDriveTime == 0) {
                    carCheckBean.setName("请完善驾照信息，驾照换证有提醒");
                    carCheckBean.setCls(DriveInfoActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀！驾照都过期了，赶快去换证~");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mThirtyDay) {
                    double surplusDay = (double) (mDriveTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离驾照到期不足" + day + "天了，还不去换证？");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离驾照到期不足二个月，赶快去换证吧");
                    carCheckBean.setCls(DriveActivity.class);
                } else if (mDriveTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离驾照到期不足三个月，赶快去换证吧");
                    carCheckBean.setCls(DriveActivity.class);
                } else {
                    carCheckBean.setCls(DriveActivity.class);
                }
                break;
            case R.mipmap.ic_car_check5:
                if (mTravelTime == 0) {
                    carCheckBean.setName("请完善行驶证信息，按时年审好习惯");
                    carCheckBean.setCls(TravelInfoActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis <= 0) {
                    carCheckBean.setName("哎呀！年审都过期了，赶快去年审~");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mThirtyDay) {
                    double surplusDay = (double) (mTravelTime - mCurrentTimeMillis) / (24 * 60 * 60 * 1000);
                    int day = (int) Math.ceil(surplusDay);
                    carCheckBean.setName("距离年审到期不足" + day + "天了，还不去年审？");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mSixtyDay) {
                    carCheckBean.setName("距离年审到期不足二个月，赶快去年审吧");
                    carCheckBean.setCls(TravelActivity.class);
                } else if (mTravelTime - mCurrentTimeMillis < mNinetyDay) {
                    carCheckBean.setName("距离年审到期不足三个月，赶快去年审吧");
                    carCheckBean.setCls(TravelActivity.class);
                } else {
                    carCheckBean.setCls(TravelActivity.class);
                }
                break;
            case R.mipmap.ic_car_check6:
                if (mMaintainStatus == -1) {
                    carCheckBean.setName("请完善车辆保养信息，爱车保养陪伴长~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainStatus == 0) {
                    carCheckBean.setName("保养信息已过期，请记得更新保养信息哦~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile == 0) {
                    carCheckBean.setName("请完善车辆保养信息，爱车保养陪伴长");
                    carCheckBean.setCls(MaintainInfoActivity.class);
                } else if (mMaintainDistanceMile <= 0) {
                    carCheckBean.setName("保养信息已过期，请记得更新保养信息哦~");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 100) {
                    carCheckBean.setName("距离保养到期不足" + mMaintainDistanceMile + "公里了，快去保养吧");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 300) {
                    carCheckBean.setName("距离保养到期不足300公里了，赶快去保养");
                    carCheckBean.setCls(MaintainActivity.class);
                } else if (mMaintainDistanceMile < 500) {
                    carCheckBean.setName("距离保养到期不足500公里了，赶快去保养");
                    carCheckBean.setCls(MaintainActivity.class);
                } else {
                    carCheckBean.setCls(MaintainActivity.class);
                }

                break;
        }
    }

    /**
     * Handles normal items: names are never changed, only the target class is set, with one fixed
     * screen per icon id.
     */
    private void setHint0(CarCheckBean carCheckBean) {
        switch (carCheckBean.getIcon()) {
            case R.mipmap.ic_car_check0:
                carCheckBean.setCls(CarStateActivity.class);
                break;
            case R.mipmap.ic_car_check1:
                carCheckBean.setCls(CarStateActivity.class);
                break;
            case R.mipmap.ic_car_check2:
                carCheckBean.setCls(SecurityDriveActivity.class);
                break;
            case R.mipmap.ic_car_check3:
                carCheckBean.setCls(InsuranceActivity.class);
                break;
            case R.mipmap.ic_car_check4:
                carCheckBean.setCls(DriveActivity.class);
                break;
            case R.mipmap.ic_car_check5:
                carCheckBean.setCls(TravelActivity.class);
                break;
            case R.mipmap.ic_car_check6:
                carCheckBean.setCls(MaintainActivity.class);
                break;
        }
    }

    /**
     * Status-bar colouring exists only from Lollipop onward; on older devices this does nothing,
     * while the header backgrounds set in init still change.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This flag is needed for the window to draw the status bar background, so that
            // setStatusBarColor takes effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
