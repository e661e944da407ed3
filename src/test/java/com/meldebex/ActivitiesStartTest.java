/*
 * Robolectric test that runs once for each activity declared in the manifest. Each run builds an
 * intent naming the activity, fills it with the extras a typical caller supplies, and drives the
 * activity through setup. The parameter source reads the manifest text with a regex, and extras()
 * picks key/value pairs by simple class name. put() stores each value through the typed Intent
 * method that matches it. The test then runs main-looper tasks until the StandIn's handled counter
 * stops rising.
 */
package com.meldebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.*;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.google.gson.Gson;
import com.meldebex.bean.*;
import com.meldebex.bean.social.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.Serializable;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import backend.StandIn;

/** Every activity of the manifest is created and resumed, with the extras its callers pass. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ActivitiesStartTest {

    /**
     * Parameters come from a plain text scan, so only activity tags whose name attribute directly
     * follows "<activity " are picked up. The captured name must be a full class name because it
     * is passed to Class.forName, and each one-element array becomes a separate run named by that
     * class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        List<Object[]> all = new ArrayList<>();
        // The group captures the letters, digits, underscores and dots of the name attribute.
        Matcher m = Pattern.compile("<activity android:name=\"([\\w.]+)\"").matcher(manifest);
        while (m.find()) all.add(new Object[]{m.group(1)});
        return all;
    }

    private final String mName;

    /**
     * The runner calls this once for each parameter array, passing its single class name.
     */
    public ActivitiesStartTest(String name) {
        mName = name;
    }

    @Test
    public void createsAndResumes() throws Exception {
        // Started first, because its handled counter drives the wait at the end.
        StandIn server = StandIn.start();
        // The component's package is fixed to com.meldebex.main, while the class name comes from
        // the manifest.
        Intent intent = new Intent().setClassName("com.meldebex.main", mName);
        // Lookup uses the simple name; a parameter such as a.b.CarTypeActivity becomes
        // CarTypeActivity.
        Object[] extras = extras(mName.substring(mName.lastIndexOf('.') + 1));
        if (extras != NONE) intent.putExtras(new Bundle()); // a caller's putExtra/putExtras(bundle): getExtras() is not null
        // Entries are read two at a time, a String key and then its value, so each extras array
        // must hold an even number of entries.
        for (int i = 0; i < extras.length; i += 2) put(intent, (String) extras[i], extras[i + 1]);
        // setup() carries the activity through create, start, resume and becoming visible, and any
        // exception thrown there fails this run.
        Robolectric.buildActivity(Class.forName(mName).asSubclass(Activity.class), intent).setup();
        // the first requests' answers come on OkHttp's threads: let them land until the stand-in is quiet (at most 6 s)
        for (int seen = -1, i = 0; i < 60 && seen != server.handled.get(); i++) {
            // Because seen starts at -1, at least one round runs, and the loop ends after the
            // first 100 ms in which the count did not move; e.g. counts 0, 3, 5, 5 end it after
            // three rounds.
            seen = server.handled.get();
            Thread.sleep(100);
            // Idling after each sleep runs the callbacks posted in the meantime; any follow-up
            // request they send raises the count and keeps the loop going.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final Gson GSON = new Gson();
    /**
     * Only this exact instance, returned by the default branch, skips the empty Bundle, since the
     * test compares it with !=.
     */
    private static final Object[] NONE = {};
    /**
     * Epoch-millisecond longs that put() stores as long extras.
     */
    private static final long JUN_2026 = 1782777600000L, MAR_2027 = 1803945600000L, SEP_2026 = 1790726400000L;
    /** What CarCheckResultActivity passes to the screen of a tapped item (CarCheckBean.setCls). */
    private static final Object[] CHECK_ITEM = {"insuranceTime", JUN_2026, "driveTime", MAR_2027, "travelTime", SEP_2026,
            "maintainDistanceMile", 2300, "maintainMileage", 123, "status", 1};

    /** Activity simple name -> extras as key, value pairs (values as the representative caller builds them). */
    private static Object[] extras(String activity) {
        // Values keep the Java types the callers use, such as int, long, double, String,
        // Parcelable or Serializable beans, because put() and the activities' typed getters depend
        // on them; e.g. "level" is the int 2, not "2".
        switch (activity) {
            case "LoginThirdActivity": // LoginActivity after a QQ sign-in
                return new Object[]{"thirdpartyHeader", "/upload/head/1.png", "thirdpartyNickname", "小明", "thirdpartyId", "9F3A6C1E",
                        "thirdpartyType", "qq"};
            case "AreaActivity": // CityActivity
                return new Object[]{"cityId", "c1", "cityName", "深圳市"};
            case "CityActivity": // ProvinceActivity
                return new Object[]{"provinceId", "p0", "provinceName", "广东省", "level", 2};
            case "ProvinceActivity": // AddDeliveryAddressActivity
                return new Object[]{"level", 2};
            case "BatteryActivity": // CarStateActivity
                return new Object[]{"odbBV", 12.6};
            case "CarCheckExplainActivity": // DriveActivity
                return new Object[]{"flag", 4};
            case "CarCheckResultActivity": { // CarCheckActivity
                // Six beans are created in a fixed name order, then handed to
                // CarCheckBean.jsonToCarCheckBeans with a sample reply whose list has one entry
                // per bean.
                List<CarCheckBean> beans = new ArrayList<>();
                for (String n : "发动机检测,电池健康,保险,驾照,行驶证,保养".split(",")) {
                    beans.add(new CarCheckBean());
                    beans.get(beans.size() - 1).setName(n);
                }
                CarCheckBean.jsonToCarCheckBeans("{\"obj\":{\"count\":92,\"list\":[0,0,1,0,0,1]}}", beans);
                return new Object[]{"carCheckBean", beans, "insuranceTime", JUN_2026, "driveTime", MAR_2027, "travelTime", SEP_2026,
                        "maintainStatus", 1, "maintainDistanceMile", 2300, "maintainMileage", 123, "acc", 1, "online", 1};
            }
            // All these screens get the same CHECK_ITEM array instance.
            case "CarStateActivity": case "DriveActivity": case "DriveInfoActivity": case "InsuranceActivity":
            case "InsuranceInfoActivity": case "MaintainActivity": case "MaintainInfoActivity": case "ObdFaultActivity":
            case "SecurityDriveActivity": case "TravelActivity": case "TravelInfoActivity":
                return CHECK_ITEM;
            case "CarSeriesActivity": // CarBrandActivity
                return new Object[]{"brandId", "b1"};
            case "CarTypeActivity": // CarSeriesActivity
                return new Object[]{"seriesId", "s11"};
            case "EditCarActivity": // MyCarActivity
                // Gson parses this lenient JSON, with unquoted names and single-quoted strings,
                // straight into the bean.
                return new Object[]{"carBean", GSON.fromJson("{id:'car1',carNumber:'粤B12345',dId:'dev1',cpId:'b1',cpName:'奥迪',cxId:'s11',"
                        + "cxName:'A4L',cxgId:'t111',cxgName:'2017款 35 TFSI',device:{categoryId:'V-OBD',controller:'1',versionNo:'180101-01',"
                        + "newVersionNo:'180301-01',newRemark:'提升定位精度'}}", CarBean.class)};
            case "EditMaintainRecordActivity": case "MaintainRecordDetailsActivity": // MaintainRecordDetailsActivity / MaintainRecordActivity
                return new Object[]{"maintainRecordBean", GSON.fromJson("{id:'rec1',maintainTime:'2024-05-01 00:00:00',maintainMil:'12000',"
                        + "money:'480',proList:[{maintainPro:{id:1,name:'机油'}}]}", MaintainRecordBean.class)};
            case "ElectronicFenceActivity": case "ElectronicFenceAddActivity": // CarDynamicActivity / ElectronicFenceActivity
                // LatLng is Parcelable, so put() stores it as a Parcelable extra.
                return new Object[]{"EXTRA_CAR_LATLNG", new LatLng(22.5431, 114.0579)};
            case "ElectronicFenceSetActivity": // ElectronicFenceAddActivity
                return new Object[]{"radius", 2000, "lon", 114.0579, "lat", 22.5431};
            case "FaultCodeActivity": // CarStateActivity
                // list() wraps the Gson array in an ArrayList; the list reaches
                // putParcelableArrayListExtra only if its first element is Parcelable, and
                // otherwise it goes in as Serializable.
                return new Object[]{"faultCodeBeens", list(GSON.fromJson("[{code:'P0300'},{code:'P0171'}]", FaultCodeBean[].class))};
            case "MaintainRecordActivity": // MaintainActivity
                return new Object[]{"mileage", "12300"};
            case "NavigationServiceActivity": // NavigationActivity
                return new Object[]{"EndLatlng", new LatLng(22.5333, 113.9305)};
            case "NearStoreActivity": // HomeActivity
                return new Object[]{"title", "加油站", "search", "加油站"};
            case "SetShareTimeActivity": // PositionShareDialog
                return new Object[]{"share", 1};
            case "IntegralDetailsActivity": // MyActivity
                return new Object[]{"integral", 120};
            case "MOreFunctionActivity": case "VoiceActivity": // HomeActivity (cardFunctions flags)
                // Splitting on the lookahead (?!^) breaks the string into single characters, so
                // the extra is a String[] with one "1" per character.
                return new Object[]{"pose_title", "11111111111111111".split("(?!^)")};
            case "WebActivity": // HomeActivity
                // The color is an int from Color.parseColor, so it goes in through the int
                // overload.
                return new Object[]{"url", "https://carservice.example/android/lotteryapp/lottery/toLottery?memberId=1", "color", Color.parseColor("#FF423A")};
            case "WebInformationActivity": { // SocialInformationActivity
                InfoMationInfo info = GSON.fromJson("{id:'inf1',infName:'用车小贴士',infContentUrl:'inf/1.html',pubTime:'2024-06-01',readNum:12}",
                        InfoMationInfo.class);
                return new Object[]{"title", "资讯详情", "id", "inf1", "InfoMationInfo", info, "url", "https://api.example/android/inf/1.html"};
            }
            case "AddDeliveryAddressActivity": // DeliveryAddressActivity
                return new Object[]{"DeliveryAddressBean", GSON.fromJson("{id:'a1',name:'张三',phone:'13800138000',province:'广东省',city:'深圳市',"
                        + "region:'南山区',address:'科技园1号',isDef:1}", DeliveryAddressBean.class)};
            case "RemindActivity": // MsgCenterActivity
                return new Object[]{"title", "保养提醒", "categoryId", 2};
            case "CommonAddressActivity": // NavigationActivity
                return new Object[]{"type", 1};
            case "NavigationActivity": // VoiceActivity
                // The PoiResult built by poiResult() is stored as a Parcelable.
                return new Object[]{"data", poiResult()};
            case "PhotoWallActivity": // AddNewPostActivity
                return new Object[]{"NeedCount", 9};
            case "RechargeActivity": // RechargeBigNewActivity
                return new Object[]{"simNo", "1064812345678"};
            case "BindingPhoneActivity": case "SafePasswordSetUpActivity": // SafePasswordSetUpActivity / ReviseEntryPasswordActivity
                return new Object[]{"strPassword", "123456"};
            case "PhoneAttestationActivity": case "SetUpPpreventActivity": // SetUpPpreventActivity / ReviseEntryPasswordActivity
                return new Object[]{"question", "您的出生地是？", "answer", "深圳"};
            case "ReviseEntryPasswordActivity": // SafeSetUpActivity
                return new Object[]{"serialNo", "123456", "question", "您的出生地是？", "answer", "深圳"};
            case "ReviseEntryPasswordToActivity": // ReviseEntryPasswordActivity
                return new Object[]{"strPassword", "123456", "newPassword", "654321"};
            case "AddActivity": // Self1Adapter
                return new Object[]{"groupNo", "G1001", "id", "act1", "sfz", "1"};
            // Three screens read the same announcement bean under the key "date", with the member
            // role given as a String.
            case "AnnouncementEditActivity": case "ReadAnnouncementListActivity": case "PublishNewActivity": // no caller / AnnouncementEditActivity
                return new Object[]{"date", GSON.fromJson("{id:'ann1',groupNo:'G1001',title:'集合',content:'周六8点南山集合',"
                        + "modifyTime:'2024-06-01 10:00:00',readCount:3,member:{account:'13800138000',name:'张三'}}", CrowdAnnounCementBean.ObjBean.class),
                        "memberRole", "1"};
            case "ConservatorActivity": case "MemberActivity": case "MySelfDrivingActivity": case "SelectActivity":
            case "RewriteNameActivity": // SelfParadeActivity (Conservator/RewriteName: no caller)
                return new Object[]{"id", "club1"};
            case "MemberMagerActivity": // ConservatorActivity
                return new Object[]{"id", "club1", "BS", "m1"};
            case "LeadingOutNameActivity": // SelfManageActivity
                return new Object[]{"id", "act1", "groupNo", "G1001"};
            case "DetailedInformationActivity": // FoundNewActivity
                return new Object[]{"detail", "沿海公路自驾一日游", "image", "/upload/club/1.png"};
            case "FoundNewActivity": // SelfParadeActivity
                return new Object[]{"id", "club1", "name", "深圳自驾俱乐部"};
            case "GatherPlaceActivity": // FoundNewActivity
                return new Object[]{"type", "集合点", "address", ""};
            case "SignUpSetUpActivity": // FoundNewActivity
                // Every value here is a String, including flags such as "1".
                return new Object[]{"telehone", "1", "idcard", "1", "getCreateTime", "2026-07-01 08:00", "Type", "1"};
            case "SelfManageActivity": // SelectActivityAdapter
                return new Object[]{"bean", GSON.fromJson("{id:'act1',groupNo:'G1001',title:'沿海自驾',startTime:'2026-07-05 08:00:00',"
                        + "endTime:'2026-07-05 18:00:00',cost:100,idCard:'1',status:1,memberCount:5,club:{id:'club1',enterpriseName:'深圳自驾俱乐部'},"
                        + "approachList:[{address:'大梅沙'}]}", SelfFragmentBean1.ObjBean.RowsBean.class)};
            case "SelfParadeActivity": case "SelfSetActivity": // HomeActivity / SelfParadeActivity
                return new Object[]{"bean", GSON.fromJson("{status:1,club:{id:'club1',enterpriseName:'深圳自驾俱乐部',introduction:'周末自驾',"
                        + "headPortrait:'/upload/club/1.png',activityCount:2,activityMemberCount:12}}", InquiryClueStatusBean.ObjBean.class)};
            case "AddFriendActivity": // SocialABookFragment
                return new Object[]{"type", 2};
            case "AddNewPostActivity": // SocialCFriendFragment
                return new Object[]{"type", 1};
            case "CarFriendDetailActivity": // CarFriendsAdapter
                // EXTRA_CARS is a String[], stored through the Serializable branch.
                return new Object[]{"EXTRA_ID", "topic1", "EXTRA_CARS", new String[]{"奥迪 A4L"}, "EXTRA_HEADER", "/upload/head/1.png",
                        "EXTRA_NICK_NAME", "小明", "EXTRA_ACCOUNTS", "13800138000"};
            case "FriendDynamicActivity": case "OwnerSpaceActivity": case "VerifyFriendActivity": // OwnerSpaceActivity / MyFriendsActivity
                return new Object[]{"friend", friend(), "type", 1};
            case "GroupApplyActivity": // AddFriendActivity
                return new Object[]{"type", 2, "group", GSON.fromJson("{id:'grp1',groupNo:'100001',name:'深圳车友群',imgPath:'/upload/group/1.png'}",
                        GroupSearchBean.class)};
            case "GroupChoiceFriendActivity": // CreateGroupActivity passes an empty bundle
                // Being a new array rather than NONE, this still makes the test attach an empty
                // Bundle.
                return new Object[]{};
            case "MsgActivity": // SocialCFriendActivity
                return new Object[]{"EXTRA_MSG_BEENS", list(GSON.fromJson("{topicId:'topic1',topicContent:'提车',"
                        + "topicTime:'2024-06-01 10:00:00',commentId:'cm1',commentContent:'恭喜',topicType:1,member:{account:'13900139000',nickName:'小红'}}",
                        MsgsBean.class))};
            // Position 0 points at the only image in the list.
            case "PhotoviewListActivity": // CarFriendDetailActivity
                return new Object[]{"list", list(GSON.fromJson("{imgPath:'/upload/topic/1.png',"
                        + "webimgPath:'https://api.example/android//upload/topic/1.png'}", UploadImage.class)), "position", 0};
            case "SearchFriendResultActivity": // AddFriendActivity1
                return new Object[]{"EXTRA_DATA", list(GSON.fromJson("{id:'u2',account:'13900139000',nickName:'小红',"
                        + "imgPath:'/upload/head/2.png',sex:'女'}", AddFriendBean.class))};
            case "NewFriendsDetailActivity": // started by intent only (no caller), with the request it shows
                return new Object[]{"newFriend", GSON.fromJson("{applyStatus:'1',remark:'你好',friend:{id:'u2',account:'13900139000',nickName:'小红'}}",
                        NewFriendInfo.class)};
            default: // no extras
                return NONE;
        }
    }

    /**
     * Returns a real java.util.ArrayList because put() checks for that type before calling
     * putParcelableArrayListExtra; a bare Arrays.asList list would fall through to the
     * Serializable branch.
     */
    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * One friend bean used by three screens, freshly parsed on each call.
     */
    private static FriendInfo friend() {
        return GSON.fromJson("{id:'u2',account:'13900139000',name:'李红',nickName:'小红',imgPath:'/upload/head/2.png',sex:'女'}", FriendInfo.class);
    }

    /** A one-place PoiResult, as the search SDK hands it over (a Parcel is its only public way in). */
    private static PoiResult poiResult() {
        // The location is assigned to the public field after Gson fills in the rest.
        PoiInfo p = GSON.fromJson("{uid:'poi1',name:'深圳北站',address:'龙华区民治街道',city:'深圳市'}", PoiInfo.class);
        p.location = new LatLng(22.6097, 114.0290);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(1);
        parcel.writeTypedList(Arrays.asList(p));
        // Rewinds to the start so createFromParcel reads the values in the order they were
        // written; without it, reading would begin past the data.
        parcel.setDataPosition(0);
        return PoiResult.CREATOR.createFromParcel(parcel);
    }

    @SuppressWarnings("unchecked")
    private static void put(Intent intent, String key, Object v) {
        // Branch order matters. Boxed numbers are unboxed first, so the int, long and double
        // overloads store primitives for getIntExtra, getLongExtra and getDoubleExtra. Parcelable
        // is tried before the Serializable fallback, since a value may implement both. An
        // ArrayList whose first item is Parcelable goes in as a parcelable list.
        if (v instanceof Integer) intent.putExtra(key, (int) (Integer) v);
        else if (v instanceof Long) intent.putExtra(key, (long) (Long) v);
        else if (v instanceof Double) intent.putExtra(key, (double) (Double) v);
        else if (v instanceof Parcelable) intent.putExtra(key, (Parcelable) v);
        else if (v instanceof ArrayList && ((ArrayList<?>) v).get(0) instanceof Parcelable)
            intent.putParcelableArrayListExtra(key, (ArrayList<Parcelable>) v);
        else intent.putExtra(key, (Serializable) v); // String, String[] and bean lists land as the same typed values
    }
}
