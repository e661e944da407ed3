/*
 * Builds and sends the app's backend requests. Each public method assembles a form or multipart
 * body from its arguments plus values read from SPAccounts at call time (the session id under
 * "appSid", the user id, and the current car's ids), then hands it to OkHttpWrapper with a tag
 * constant so a shared HttpResultCallBack can tell the replies apart. Most calls POST to paths
 * under RELEASE_API with CacheControl.FORCE_NETWORK; a few use GET against other hosts, and file
 * sends go through OkHttpWrapper.upLoad. getCarDynamic and getCarState chain two requests: they
 * fetch a server timestamp, sign the device id with it, then post the status query, reporting any
 * failure through the caller's callback.
 */
package com.meldebex.net;

import android.content.Context;
import android.text.TextUtils;

import com.meldebex.bean.FoundNewBean;
import com.meldebex.bean.MoblieSystemBean;
import com.meldebex.bean.TimestampResultBean;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.okhttp.OkHttpWrapper.HttpResultCallBack;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.BMapUtil;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.TimeUtils;
import com.meldebex.utils.VerifyUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口类
 */
public class HttpApi {

    /**
     * Lazily created single instance returned by getInstance; the class holds no per-request
     * fields, so every caller shares it without carrying state between calls.
     */
    private static HttpApi sHttpApi;
    /**
     * Base URL read once, when the class initialises, from the JVM system property "meldebex.api",
     * falling back to the built-in default when the property is unset.
     */
    public static final String MAIN_API = System.getProperty("meldebex.api", "https://service.example/android");
    /**
     * Reads the same "meldebex.api" property as MAIN_API, so the two always hold the same value;
     * this is the base that nearly every request path in this class is appended to.
     */
    public static final String RELEASE_API = System.getProperty("meldebex.api", "https://service.example/android");//正式
    public static final String DEBUG_API = "http://203.0.113.10:16081";//测试

    /**
     * Base for the app-version manifest used by getAppVersion, read from the "meldebex.h5"
     * property with its own default, so it can point at a different host from RELEASE_API.
     */
    public static final String H5_API = System.getProperty("meldebex.h5", "https://service.example");//H5接口

    // 用户接口
    public static final int TAG_GET_TIMESTAMP = 1003001; //获取时间戳
    /**
     * Request tags. Each value is passed to OkHttpWrapper with a request and comes back as the
     * first argument of httpResultCallBack, so one callback can switch on it to see which reply
     * arrived; the numbers are identifiers only and carry no ordering.
     */
    public static final int TAG_GET_VERIFY_CODE = 10000;  // 获得验证码
    public static final int TAG_VERIFY_CELL_PHONE = 10001;  // 验证手机
    public static final int TAG_REGIST = 10002;  // 注册
    public static final int TAG_LOGIN = 10003;  // 登录
    public static final int TAG_GET_MY_CAR = 10004;  //我的车辆
    public static final int TAG_GET_CAR_PROVINCE = 10005;  //省份接口
    public static final int TAG_GET_CAR_BRAND = 10006;  //获取车辆品牌
    public static final int TAG_ADD_CAR = 10007;  //添加车辆
    public static final int TAG_DEL_CAR = 10008; //删除车辆
    public static final int TAG_SHARE_POSITION = 10009; // 分享位置
    public static final int TAG_GET_CAR_DYNAMIC = 10010; // 获取车辆动态
    public static final int TAG_GET_ELECTRONIC_FENCE = 10011; // 获取电子围栏
    public static final int TAG_ADD_ELECTRONIC_FENCE = 10012; // 添加电子围栏
    public static final int TAG_DEL_ELECTRONIC_FENCE = 10013; // 删除电子围栏
    public static final int TAG_GET_REMIND_SETTING = 10014; // 获取提醒设置
    public static final int TAG_UPLOAD_REMIND_SETTING = 10015; // 上传提醒设置
    public static final int TAG_GET_REMIND = 10016; // 获取提醒
    public static final int TAG_EDIT_CAR = 10017; // 编辑车辆
    public static final int TAG_GET_VERIFY_CODE_FIND = 10018; //获取验证码(找回密码)
    public static final int TAG_FIND_PASSWORD = 10019; //找回密码
    public static final int TAG_QUERY_INTEGRAL = 10020; //查询积分
    public static final int TAG_GET_PERSONAL_INFO = 10021; //获取个人信息
    public static final int TAG_MODIFY_HEADER = 10022; //修改头像
    public static final int TAG_MODIFY_PERSONAl_INFO = 10023; //修改个人信息
    public static final int TAG_GET_CAR_CHECK = 10024; //获取车辆检测
    public static final int TAG_GET_INSURANCE_DATA = 10025; // 获取保险数据
    public static final int TAG_GET_DRIVE_DATA = 10026; // 获取驾驶数据
    public static final int TAG_GET_TRAVEL_DATA = 10027; // 获取行驶数据
    public static final int TAG_GET_MAINTAIN_DATA = 10028; // 获取保养数据
    public static final int TAG_GET_CAR_STATE = 10029; // 获取车辆状态
    public static final int TAG_SEND_OBD_COMMAND = 10030; // 下发Obd命令
    public static final int TAG_GET_BATTERY = 10031; // 获取电瓶电压
    public static final int TAG_GET_SECURITY_DRIVE_DATA = 10032; // 获取安全驾驶数据
    public static final int TAG_GET_PROVINCE = 10033; // 获取省
    public static final int TAG_GET_CITY = 10034; //获取市
    public static final int TAG_GET_AREA = 10035; // 获取区
    public static final int TAG_SET_INSURANCE_DATA = 10036; // 设置保险数据
    public static final int TAG_SET_DRIVE_DATA = 10037; // 设置驾驶数据
    public static final int TAG_SET_TRAVEL_DATA = 10038; // 设置行驶数据
    public static final int TAG_GET_MAINTAIN_SET = 10039; // 获取保养设置
    public static final int TAG_UPLOAD_MAINTAIN_SET = 10040; // 上传保养设置
    public static final int TAG_SET_MAINTAIN_MANUAL = 10041; // 设置保养手册
    public static final int TAG_GET_MAINTAIN_TYPE = 10042; //获取保养项目
    public static final int TAG_SET_MAINTAIN_TYPE = 10043; //设置保养项目
    public static final int TAG_GET_MAINTAIN_RECORD = 10044; // 获取保养记录
    public static final int TAG_ADD_MAINTAIN_RECORD = 10045; // 添加保养记录
    public static final int TAG_DEL_MAINTAIN_RECORD = 10046; // 删除保养记录
    public static final int TAG_EDIT_MAINTAIN_RECORD = 10047; // 编辑保养记录
    public static final int TAG_SET_DEFAULT_CAR = 10048; // 设置默认车辆
    public static final int TAG_GET_FAULT_CODE = 10049; // 获取车辆故障

    /**
     * App update and account extras; TAG_UPDATE_APP_VERSION marks the file download started by
     * updateAppVersion, while the others tag ordinary form posts.
     */
    public static final int TAG_GET_APP_VERSION = 10050; // 获取App最新版本
    public static final int TAG_UPDATE_APP_VERSION = 10051; // 更新App版本
    public static final int TAG_GET_INTEGRAL_DETAILS = 10052; // 获取积分详情
    public static final int TAG_GET_SHARE_RECORD = 10053; // 获取分享记录
    public static final int TAG_CLOSE_SHARE = 10054; // 关闭分享
    public static final int TAG_GET_INTEGRAL_TASK_STATUS = 10055; // 获取积分任务状态
    public static final int TAG_SIGN = 10056; // 签到
    public static final int TAG_GET_FINAL_DRIVING = 10057; // 获取最后一条行车轨迹
    public static final int TAG_GET_DELIVERY_ADDRESS = 10058; // 获取收货地址
    public static final int TAG_ADD_DELIVERY_ADDRESS = 10059; // 添加收获地址
    public static final int TAG_DEL_DELIVERY_ADDRESS = 10060; // 删除收货地址
    public static final int TAG_EDIT_DELIVERY_ADDRESS = 10061; // 编辑收货地址
    public static final int TAG_SET_DEFAULT_DELIVERY_ADDRESS = 10062; // 设置默认收货地址
    public static final int TAG_UPGRADE_DEVICE = 10063; // 升级设备
    public static final int TAG_SET_MILEAGE = 10064; // 设置里程
    public static final int TAG_GET_COMMENT_LIKE = 10065; // 获取评论点赞列表
    public static final int TAG_SET_READ = 10066; // 设置已读
    public static final int TAG_SEARCH_FRIEND = 10067; // 搜索好友
    public static final int TAG_GET_SEARCH_FRIEND_STATUS = 10068; // 获取搜索好友的状态
    public static final int TAG_MODIFY_SEARCH_FRIEND_STATUS = 10069; // 修改搜索好友的状态
    public static final int TAG_DELETE_MESSAGE = 10070; // 删除消息
    public static final int TAG_CHECK_THIRD_LOGIN = 10071; // 查询第三方登录
    public static final int TAG_BIND_THIRD_LOGIN = 10072; // 绑定第三方登录
    public static final int TAG_THIRD_LOGIN = 10073; // 第三方登录
    public static final int TAG_GET_WX_LOGIN_RESULT = 10074; // 获取微信第三方登录结果
    public static final int TAG_GET_WX_USER_INFO = 10075; //获取微信用户信息
    public static final int TAG_QUERY_BIND_THRID_BY_MEMBER = 10076; //根据账号查询是否绑定第三方
    public static final int TAG_QUERY_UNREAD_APPLY_COUNT = 10077; //查当前用户的未读的好友申请记录总数
    public static final int TAG_UPDATE_UNREAD_APPLY_COUNT = 10078; //更新我的未读的好友申请记录(更新为已读)
    public static final int TAG_DEL_MEM_MESSAGE = 10079; // 删除全部群通知
    /**
     * Club and activity tags, in the 20000 range; the names are listed out of numeric order, so
     * look a value up by its name rather than by its position.
     */
    public static final int ADD_CLUE = 20007;//加入俱乐部
    public static final int ADD_CLUE_ACTIVITY = 20008;//新增俱乐部活动
    public static final int REVISE_CLUE_ACTIVITY = 20027;//修改俱乐部活动
    public static final int CLUE_UPLIAD_MAP = 20001;//上传俱乐部图标
    public static final int CLUE_USER = 20002;//获取自己的俱乐部信息
    public static final int CLUE_CERTIFICATION_BODY = 20003;//俱乐部上传认证
    public static final int CLUE_CERTIFICATION_BODY2 = 20010;//俱乐部上传认证
    public static final int INQURIT_CLUE = 20004;//查询俱乐部活动
    public static final int SEEK_USER_CLUE = 20005;//查找用户的俱乐部
    public static final int CLUE_ACTIVITY_MAP = 20006;//俱乐部活动图片上传
    public static final int INQUIRY_CLUE_STATUS = 20009;//查询加入俱乐部状态
    public static final int INQUIRY_ACTIVITY_INFORMATION = 20012;//查询俱乐部活动信息
    public static final int INQUIRY_MEMDER_HEAD = 20013;//查询查询参加活动全部会员
    public static final int INQUIRY_MEMDER_HEAD_LIST = 20036;//查询群公告及阅读列表
    public static final int INQUIPY_SAVE_MEMDER_HEAD_TAKE_NOTES_LIST = 20038;//查询群公告会员阅读列表
    public static final int SAVE_MEMDER_HEAD_TAKE_NOTES = 20037;//保存群公告阅读记录
    public static final int INQUIPY_SAVE_MEMDER_QUANTITY = 20039;//查询群公告未读数量
    public static final int INQUIPY_CROWD_NOTICE = 20046;//查询群通知消息记录
    public static final int INQUIRY_COMMENTON_LIST = 20014;//查询评论列表
    public static final int INQUIRY_CROWD_LIST = 20015;//查询群公告列表
    public static final int DELETE_CROWD = 20016;//删除公告
    public static final int CROWD_ANNOUNCEMENT = 20010;//保存和修改群公告
    public static final int JOIN_ACTIVITY = 20011;//俱乐部会员参加活动
    public static final int WITHDEAW_FROM_ACTIVITY = 20018;//俱乐部会员退出活动
    public static final int DELETE_CROWD_MEMBER = 20019;//修改对讲机频率
    public static final int CLUE_INQUIRY_ACTIVITY = 20017;   //俱乐部会员查询活动
    public static final int SET_LEADINGOUT_NAME = 20025;   //导出参与活动的会员信息
    public static final int INQUIRY_CLUE_LIST = 20026;   //查询俱乐部加入会员列表
    public static final int DIRECT_GO_CROWD = 20040;   //首页直接获取会员最近参与的活动信息
    public static final int INQUIRY_BLOCK_FUNCTION = 20035;   //查询卡功能
    public static final int INQUIRY_MEMDER_SEFE_INFORMATION = 20030;   //查询会员安全信息
    public static final int SET_MEMDER_SEFE_INFORMATION = 20031;   //设置会员安全信息
    public static final int CHECKUP_SEFE_PASSWORD = 20032;   //检查安全密码
    public static final int RATEOF_BIG_LIST = 20041;   //获取流量套餐包列表
    public static final int RATEOF_PAY_ORDER = 20042;   //流量卡充值生成订单号
    public static final int NEW_RATEOF_PAY_ORDER = 20142;   //流量卡充值生成订单号新的
    public static final int PAY = 20143;   //发起支付
    public static final int ZFB_PAY = 20043;   //支付宝支付
    public static final int WX_PAY = 20044;   //微信支付
    public static final int ORDER_LIST = 20045;   //下发命令列表
    public static final int TAG_GET_BANNER = 20047;   // 获取广告
    public static final int SHARE_ACTIVITY = 20029;   //记录分享活动
    public static final int DELETE_ACTIVITY = 20028;   //删除活动部分
    public static final int PUBLISH_COMMENT_ON = 20022;   //发布评论
    public static final int DELETE_COMMENT_ON = 20021;   //删除评论
    public static final int SET_SHARE_TIME = 20020;   //停止分享时间
    /**
     * Tag for registIm, well outside the 1xxxx to 3xxxx ranges used elsewhere in this class.
     */
    public static final int REGIST_IM = 9999999;   //注册用户
    public static final int ADD_AND_DETELE_MAGER = 20023;   //增加和删除管理员
    public static final int REVISE_CAR_NUMBER = 20024;   //修改车编号
    public static final int RATEOFFLOW_INFORMATION = 20034;   //流量卡信息
    public static final int SET_WIFI_PASSWORD = 20033;   //修改WiFi密码
    /**
     * Emergency-contact and voice-setting tags, numbered in a separate 1808xx block.
     */
    public static final int TAG_GET_Add_LINKMAN = 180801;   //编辑/添加紧急联系人
    public static final int TAG_GET_INQURE_LINKMAN = 180800;   //查询紧急联系人
    public static final int TAG_GET_INQURE_VOICE_SWITH = 180803;   //查询语音播报开关配置
    public static final int TAG_GET_DELETE_LINKMAN = 180802;   //删除紧急联系人
    public static final int TAG_SOCIAL_CAR_FRIEND_DEL = 30021;   //删除车友圈动态
    public static final int TAG_SOCIAL_CAR_FRIEND_GOOD = 30022;   //车友圈动态点赞
    public static final int TAG_GET_REMIND_TYPE = 10116;//查询提醒类别
    public static final int TAG_DEl_REMIND = 10116;//删除提醒
    public static final int TAG_DEL_REMIND_LIST = 101161;//批量删除提醒
    /**
     * Negative values are outcome codes rather than request tags; getCarDynamic and getCarState
     * send TAG_REQ_ERR themselves when the timestamp step cannot be used, so a callback must
     * handle these alongside the positive tags.
     */
    public static final int TAG_LOGIN_ERR = -2;      // 登录过期
    public static final int TAG_NET_ERR = -1;      // 网络错误
    public static final int TAG_REQ_ERR = -3;      // 其他错误
    /**
     * Social tags in the 30000 range; the friend-request trio here is selected by the caller of
     * doFriendRequests, which passes the tag in rather than fixing it.
     */
    public static final int TAG_SOCIAL_FRIEND_REQUESTS = 30001;      // 好友申请
    public static final int TAG_SOCIAL_FRIEND_REQUESTS_AGREE = 30002;      // 同意好友申请
    public static final int TAG_SOCIAL_FRIEND_REQUESTS_REFUSE = 30003;  //   拒绝好友申请
    public static final int TAG_SOCIAL_ADD_FRIEND_SEARCH = 30004;  //   搜索好友
    public static final int TAG_SOCIAL_NEW_FRIENDS = 30005;  //   新的朋友
    public static final int TAG_SOCIAL_MY_FRIENDS_LIST = 30006;//我的好友列表
    public static final int TAG_SOCIAL_CREATE_GROUP = 30007;//创建群组
    public static final int TAG_SOCIAL_GET_GROUP_LIST = 30008;//查询群组列表
    public static final int TAG_SOCIAL_GET_GROUP_MEMBER = 30009;//查询群组成员列表
    public static final int TAG_SOCIAL_ADD_GROUP_SEARCH = 30010;//查询群组
    public static final int TAG_SOCIAL_APPLY_GROUP = 30011;//申请加入群组
    public static final int TAG_SOCIAL_ADD_GROUP_MEMBER = 30012;//添加群组成员
    public static final int TAG_SOCIAL_REMOVE_GROUP_MEMBER = 30013;//删除群组成员
    public static final int TAG_SOCIAL_SET_GROUP_ADMIN = 30014;//添加或删除群组管理员
    public static final int TAG_SOCIAL_EXIT_GROUP = 30015;//退出群组
    public static final int TAG_SOCIAL_REMOVE_GROUP = 30016;//删除群组
    public static final int TAG_SOCIAL_CAR_FRIEND_LIST = 30020;//获取车友圈列表
    public static final int TAG_SOCIAL_COMMENT = 30023;//车友圈评论
    public static final int TAG_SOCIAL_COMMENT_DEL = 30024;//删除评论
    public static final int TAG_SOCIAL_COMMENT_LIST = 30025;//获取评论列表
    public static final int TAG_SOCIAL_ADD_NEW_POST = 30026;//车友圈发帖
    public static final int TAG_SOCIAL_INFOMATION_LIST = 30027;//资讯列表
    public static final int TAG_SOCIAL_INFOMATION_GOOD = 30028;//资讯点赞
    public static final int TAG_SOCIAL_FRIEND_INFO = 30029;//获取会员信息
    public static final int TAG_SOCIAL_FRIEND_DYNAMIC = 30030;//获取会员动态
    public static final int TAG_SOCIAL_FRIEND_DELETE = 30031;//删除好友
    public static final int TAG_SOCIAL_EDIT_GROUP = 30032;//修改群资料
    public static final int TAG_SOCIAL_QUERY_GROUP = 30033;//查询群组
    public static final int TAG_SOCIAL_FRIEND_CIRCLE = 30034;//查询好友位置
    public static final int TAG_SOCIAL_FRIEND_CIRCLE_SET = 30035;//好友隐藏设置
    public static final int TAG_SOCIAL_FRIEND_CIRCLE_STATUS = 30036;//好友隐藏设置状态
    public static final int TAG_GET_JIUYUAN_LIST = 30037;//附近救援
    public static final int TAG_UPLOAD_MOBILE_INFO = 30043;//上传手机系统信息

    /**
     * Private so instances come only from getInstance.
     */
    private HttpApi() {
    }

    public static HttpApi getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if (sHttpApi == null) {
            sHttpApi = new HttpApi();
        }
        return sHttpApi;
    }

    /**
     * 验证手机获取验证码
     *
     * @param tele
     * @param httpResultCallBack
     */
    public void getVerifyCode(String tele, HttpResultCallBack httpResultCallBack) {
        // Posts only the phone number as field "tele"; unlike most methods it attaches no
        // app_member_sid and reads nothing from SPAccounts.
        String api = RELEASE_API + "/sysapp/appRegister/smsValdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tele", tele);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取验证码", httpResultCallBack, TAG_GET_VERIFY_CODE);
    }


    /**
     * 验证手机
     *
     * @param account
     * @param httpResultCallBack
     */
    public void verifyCellPhone(String account, HttpResultCallBack httpResultCallBack) {
        // Sends the account under field "account" with no session id; the result arrives tagged
        // TAG_VERIFY_CELL_PHONE.
        String api = RELEASE_API + "/sysapp/appRegister/checkAccount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "验证手机", httpResultCallBack, TAG_VERIFY_CELL_PHONE);
    }

    /**
     * 注册
     *
     * @param accoun
     * @param password
     * @param httpResultCallBack
     */
    public void regist(String accoun, String password, HttpResultCallBack httpResultCallBack) {
        // Account and password are sent exactly as passed. The organisation key here is "org.id"
        // with the fixed value "cs", and appType is the fixed string "1"; login below sends the
        // same values under "orgId".
        String api = RELEASE_API + "/sysapp/appRegister/insert.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", accoun);
        builder.add("password", password);
        builder.add("org.id", "cs");
        builder.add("appType", "1");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "注册", httpResultCallBack, TAG_REGIST);
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     * @param deviceID
     * @param httpResultCallBack
     */
    public void login(String account, String password, String deviceID, HttpResultCallBack httpResultCallBack) {
        // Same fixed orgId "cs" and appType "1" as the other account-entry calls; deviceID is
        // forwarded unchanged from the caller.
        String api = RELEASE_API + "/sysapp/applogin/memberByAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("password", password);
        builder.add("deviceID", deviceID);
        builder.add("orgId", "cs");
        builder.add("appType", "1");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "登录", httpResultCallBack, TAG_LOGIN);
    }

    /**
     * 我的车辆
     *
     * @param httpResultCallBack
     */
    public void getCarList(HttpResultCallBack httpResultCallBack) {
        // Both identifiers are read from SPAccounts when the call is made; with nothing stored,
        // getString returns the supplied default, so both fields go out as empty strings rather
        // than being left out.
        String api = RELEASE_API + "/carapp/carInf/queryCarInf";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取我的车辆", httpResultCallBack, TAG_GET_MY_CAR);
    }

    /**
     * 获取汽车省份
     *
     * @param httpResultCallBack
     */
    public void getCarProvince(HttpResultCallBack httpResultCallBack) {
        // Plain GET with no body and no session id, against a separate host taken from the
        // "meldebex.plates" system property (with a built-in fallback).
        String api = System.getProperty("meldebex.plates", "http://plates.example") + "/loadChePaiCodeList.do";

        OkHttpWrapper.get(api, CacheControl.FORCE_NETWORK,
                "获取汽车省份", httpResultCallBack, TAG_GET_CAR_PROVINCE);
    }

    /**
     * 获取汽车品牌
     *
     * @param httpResultCallBack
     */
    public void getCarBrand(HttpResultCallBack httpResultCallBack, String id, String type) {
        // The id and type arguments go out unchanged; this method does not interpret them, so
        // which level of the model list comes back depends entirely on what the caller passes.
        String api = RELEASE_API + "/carapp/carModel/queryCarModel";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        builder.add("type", type);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取汽车品牌", httpResultCallBack, TAG_GET_CAR_BRAND);
    }


    /**
     * 添加车辆
     *
     * @param httpResultCallBack
     * @param num
     * @param typeId
     * @param brand
     * @param device
     * @param serialNo
     */
    public void addCar(HttpResultCallBack httpResultCallBack, String num, String typeId, String brand,
                       String device, String serialNo) {
        // The model id is sent under the literal key "carModel.id" and the device id under "dId";
        // the owner comes from the stored "userId" under "mId".
        String api = RELEASE_API + "/carapp/carInf/addCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);
        builder.add("carModel.id", typeId);
        builder.add("model", brand);
        builder.add("dId", device);
        builder.add("serialNo", serialNo);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加车辆", httpResultCallBack, TAG_ADD_CAR);
    }

    /**
     * 删除车辆
     *
     * @param httpResultCallBack
     * @param num
     */
    public void delCar(HttpResultCallBack httpResultCallBack, String num) {
        // The user id is sent under "memberId" here, while addCar and editCar send it under "mId";
        // each endpoint receives its own key, so keep them as they are when editing.
        String api = RELEASE_API + "/carapp/carInf/delCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除车辆", httpResultCallBack, TAG_DEL_CAR);
    }


    /**
     * 分享位置
     *
     * @param httpResultCallBack
     */
    public void sharePosition(HttpResultCallBack httpResultCallBack, String time) {
        // The device comes from the stored "carDId" and the caller's time string is sent as given,
        // with no parsing or range check here.
        String api = RELEASE_API + "/carh5/carShareLocation/shareLocationSet.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("time", time);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "分享位置", httpResultCallBack, TAG_SHARE_POSITION);
    }

    /**
     * 获取时间戳
     *
     * @param httpResultCallBack
     */
    public void getTimestamp(HttpResultCallBack httpResultCallBack) {
        // First leg of the signed requests: getCarDynamic and getCarState call this with their own
        // callback and read the timestamp from the reply's obj field before building their second
        // request.
        String api = RELEASE_API + "/carapp/command/getTimestamp.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取时间戳", httpResultCallBack, TAG_GET_TIMESTAMP);
    }

    /**
     * 获取车辆动态
     *
     * @param httpResultCallBack
     */
    public void getCarDynamic(HttpResultCallBack httpResultCallBack) {
        // Runs in two steps: the inner callback receives the timestamp reply, and only from inside
        // it is the status request posted, so the caller's callback receives exactly one call,
        // with either the status reply or an error.
        getTimestamp(new HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int taskId) {
                // Proceeds only when the reply carries the timestamp tag and a non-empty body; any
                // other tag, such as an error code from the wrapper, falls through to the
                // pass-through branch below.
                if (tag == TAG_GET_TIMESTAMP && !TextUtils.isEmpty(result)) {
                    TimestampResultBean timestampResultBean = null;
                    try {
                        // Building a JSONObject first rejects a body that is not a JSON object
                        // with JSONException, leaving the bean null; Gson then maps the
                        // re-serialised text onto TimestampResultBean.
                        JSONObject objResult = new JSONObject(result);
                        Gson gson = new Gson();
                        timestampResultBean = gson.fromJson(objResult.toString(), TimestampResultBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A missing bean or an empty timestamp both become TAG_REQ_ERR with an empty
                    // result and task id -1. A missing device id below is reported the same way.
                    if (timestampResultBean == null || TextUtils.isEmpty(timestampResultBean.getObj())) {
                        LogUtils.showResult("获取车动态,获取时间戳,解析时间戳对象失败了", "请求失败");
                        httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", -1);
                        return;
                    }

                    // For device id "D1" and timestamp "42", the string that gets hashed begins
                    // "D142" and ends with the value returned by EncryptUtil.getHttpSign().
                    String timestamp = timestampResultBean.getObj();

                    // 签名 = MD5(设备号 + 时间戳 + 签名密钥)
                    String temp = SPAccounts.getString("carDId", "") + timestamp + EncryptUtil.getHttpSign();
                    String sign = MD5Utils.getMd5String(temp);
                    LogUtils.showResult("获取车动态,获取sign,MD5加密后:", sign);

                    // Same path that getCarState posts to; this version also sends cpId from the
                    // stored "carBrandId", and the replies differ only by tag.
                    String api = RELEASE_API + "/carapp/travel/queryCarCurrentStatus.json";
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
                    builder.add("cpId", SPAccounts.getString("carBrandId", ""));
                    // The device id is needed for the request, so when it is absent the caller
                    // receives TAG_REQ_ERR and nothing is posted; the sign has already been
                    // computed and logged by this point.
                    if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                        builder.add("deviceId", SPAccounts.getString("carDId", ""));
                    } else {
                        httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", -1);
                        return;
                    }
                    builder.add("timestamp", timestamp);
                    builder.add("sign", sign);

                    // The caller's own callback is handed to the wrapper, so the status reply
                    // reaches it directly, tagged TAG_GET_CAR_DYNAMIC.
                    OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取车动态", httpResultCallBack, TAG_GET_CAR_DYNAMIC);
                } else {
                    // Forwards the timestamp request's tag, result and taskId unchanged, so on
                    // this path the caller sees TAG_GET_TIMESTAMP or a negative error tag instead
                    // of TAG_GET_CAR_DYNAMIC.
                    LogUtils.showResult("获取车动态,通过接口获取时间戳失败", "请求失败");
                    httpResultCallBack.httpResultCallBack(tag, result, taskId);
                }
            }
        });
    }

    /**
     * 获取电子围栏
     *
     * @param httpResultCallBack
     */
    public void getElectronicFence(HttpResultCallBack httpResultCallBack) {
        // Looks up the fence by the stored device id only; no fence identifier is sent.
        String api = RELEASE_API + "/carapp/electronpen/appShowElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取电子围栏",
                httpResultCallBack, TAG_GET_ELECTRONIC_FENCE);
    }

    /**
     * 添加电子围栏
     *
     * @param httpResultCallBack
     * @param name
     * @param rangeOut
     * @param rangeIn
     * @param radius
     * @param lon
     * @param lat
     */
    public void addElectronicFence(HttpResultCallBack httpResultCallBack, String name, int rangeOut, int rangeIn,
                                   int radius, double lon, double lat) {
        // Numeric arguments are turned into form strings by concatenation with an empty string;
        // the fence is tied to the stored device and to the stored user as "authorId".
        String api = RELEASE_API + "/carapp/electronpen/appAddElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("authorId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        // Integer concatenation gives plain decimal text, for example 500 becomes "500" and -1
        // becomes "-1".
        builder.add("rangeOut", rangeOut + "");
        builder.add("rangeIn", rangeIn + "");
        builder.add("radius", radius + "");
        // Doubles use Java's default formatting, so 116.4 becomes "116.4" and a whole value such
        // as 30.0 becomes "30.0" rather than "30".
        builder.add("lon", lon + "");
        builder.add("lat", lat + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加电子围栏",
                httpResultCallBack, TAG_ADD_ELECTRONIC_FENCE);
    }

    /**
     * 删除电子围栏
     *
     * @param httpResultCallBack
     */
    public void delElectronicFence(HttpResultCallBack httpResultCallBack) {
        // Sends only the session and device ids, so the request names a device, not a particular
        // fence.
        String api = RELEASE_API + "/carapp/electronpen/appDelElectronPen";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除电子围栏",
                httpResultCallBack, TAG_DEL_ELECTRONIC_FENCE);
    }


    /**
     * 获取提醒类型
     *
     * @param httpResultCallBack
     */
    public void getRemindType(HttpResultCallBack httpResultCallBack,String orgId) {
        // The organisation id comes from the caller here, while getRemindSetting reads it from the
        // stored "orgId".
        String api = RELEASE_API + "/sysapp/appMessage/queryOrgMesCategory.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orgId", orgId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取提醒类型",
                httpResultCallBack, TAG_GET_REMIND_TYPE);
    }

    /**
     * 获取提醒设置
     *
     * @param httpResultCallBack
     */
    public void getRemindSetting(HttpResultCallBack httpResultCallBack) {
        // Combines three stored values: session, user id as "mId" and organisation as "orgId"; any
        // of them that was never stored goes out as an empty string.
        String api = RELEASE_API + "/sysapp/appMessage/queryMessageSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("orgId", SPAccounts.getString("orgId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取提醒设置",
                httpResultCallBack, TAG_GET_REMIND_SETTING);
    }
    /**
     * 查询紧急联系人
     *
     * @param httpResultCallBack
     */
    public void getInquireLinkman(HttpResultCallBack httpResultCallBack) {
        // Sends only the session id; the contact list is looked up from that alone.
        String api = RELEASE_API + "/carapp/contact/queryContact.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询紧急联系人",
                httpResultCallBack, TAG_GET_INQURE_LINKMAN);
    }
    /**
     * 查询语音播报开关配置
     *
     * @param httpResultCallBack
     */
    public void getInquireVoiceSwith(HttpResultCallBack httpResultCallBack) {
        // Session id only; the reply carries the voice-announcement switch configuration, tagged
        // TAG_GET_INQURE_VOICE_SWITH.
        String api = RELEASE_API + "/sysapp/appMessage/querySpeechSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询语音播报开关配置",
                httpResultCallBack, TAG_GET_INQURE_VOICE_SWITH);
    }
    /**
     * 编辑/添加紧急联系人
     *
     * @param httpResultCallBack
     */
    public void getAddLinkman(HttpResultCallBack httpResultCallBack, String id, String phone) {
        // Per its doc this serves both editing and adding: an id is sent only when one is given,
        // while the phone is always sent.
        String api = RELEASE_API + "/carapp/contact/alarmContactSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        // TextUtils.isEmpty is true for both null and "", so either value leaves the id field out
        // of the form entirely.
        if (!TextUtils.isEmpty(id)) {
            builder.add("id", id);
        }
        builder.add("phone", phone);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "紧急联系人添加或修改",
                httpResultCallBack, TAG_GET_Add_LINKMAN);
    }
    /**
     * 删除或清空紧急联系人
     *
     * @param httpResultCallBack
     */
    public void getDeleteLinkman(HttpResultCallBack httpResultCallBack) {
        // Sends no contact id, only the session id, so the request cannot target a single contact.
        String api = RELEASE_API + "/carapp/contact/deleteContact.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除或清空紧急联系人",
                httpResultCallBack, TAG_GET_DELETE_LINKMAN);
    }
    /**
     * 上传提醒设置
     *
     * @param httpResultCallBack
     * @param type
     * @param appFlag
     * @param smsFlag
     * @param wxFlag
     */
    public void uploadRemindSetting(HttpResultCallBack httpResultCallBack, String type,
                                    int appFlag, int smsFlag, int wxFlag) {
        // The three flags are ints converted to text, for example 1 becomes "1" and 0 becomes "0";
        // the type string selects which reminder category the flags apply to.
        String api = RELEASE_API + "/sysapp/appMessage/messageSet.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("type", type);
        builder.add("appFlag", appFlag + "");
        builder.add("smsFlag", smsFlag + "");
        builder.add("wxFlag", wxFlag + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "上传提醒设置",
                httpResultCallBack, TAG_UPLOAD_REMIND_SETTING);
    }

    /**
     * 获取提醒
     *
     * @param httpResultCallBack
     */
    public void getRemind(HttpResultCallBack httpResultCallBack, int categoryId, int page) {
        // The page number comes from the caller, but the page size is fixed at 20; to read
        // further, call again with page increased by one.
        String api = RELEASE_API + "/sysapp/appMessage/queryMemMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("categoryId", categoryId + "");
        builder.add("page", page + "");
        builder.add("pageSize", "20");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取提醒",
                httpResultCallBack, TAG_GET_REMIND);
    }

    /**
     * 删除提醒
     *
     * @param httpResultCallBack
     */
    public void delRemind(HttpResultCallBack httpResultCallBack, String id) {
        // Deletes one message by id, reported under TAG_DEl_REMIND; delRemindList further down
        // sends several ids to a different path.
        String api = RELEASE_API + "/shopapp/member/deleteMessageHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除提醒",
                httpResultCallBack, TAG_DEl_REMIND);
    }

    /**
     * 编辑车辆
     *
     * @param httpResultCallBack
     * @param num
     * @param typeId
     * @param brand
     * @param device
     */
    public void editCar(HttpResultCallBack httpResultCallBack, String num, String typeId, String brand, String device) {
        // Same fields as addCar except serialNo, which is not sent, posted to the update path with
        // the same "carModel.id", "model" and "dId" keys.
        String api = RELEASE_API + "/carapp/carInf/updCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", num);
        builder.add("carModel.id", typeId);
        builder.add("model", brand);
        builder.add("dId", device);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "编辑车辆", httpResultCallBack, TAG_EDIT_CAR);
    }

    /**
     * 获取验证码(找回密码)
     *
     * @param phone
     * @param httpResultCallBack
     */
    public void getVerifyCodeFind(String phone, HttpResultCallBack httpResultCallBack) {
        // The phone goes out under "phone" here, whereas getVerifyCode uses "tele"; no session id
        // is attached.
        String api = RELEASE_API + "/sysapp/appRegister/forgetPwd.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取找回密码验证码",
                httpResultCallBack, TAG_GET_VERIFY_CODE_FIND);
    }

    /**
     * 找回密码
     *
     * @param httpResultCallBack
     * @param account
     * @param password
     */
    public void findPassword(HttpResultCallBack httpResultCallBack, String account, String password) {
        // Sends only account and password; no verification code or session id is part of this
        // request.
        String api = RELEASE_API + "/sysapp/appRegister/updatePwd.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("password", password);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "找回密码",
                httpResultCallBack, TAG_FIND_PASSWORD);
    }

    /**
     * 查询积分
     *
     * @param httpResultCallBack
     */
    public void queryIntegral(HttpResultCallBack httpResultCallBack) {
        // The user id is sent under the dotted key "member.id", and the session id follows it.
        String api = RELEASE_API + "/pointapp/pointAccount/selectPointAccount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("member.id", SPAccounts.getString("userId", ""));
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询积分",
                httpResultCallBack, TAG_QUERY_INTEGRAL);
    }

    /**
     * 获取个人信息
     *
     * @param httpResultCallBack
     */
    public void getPersonalInfo(HttpResultCallBack httpResultCallBack) {
        // The stored user id is sent as "id" alongside the session id.
        String api = RELEASE_API + "/sysapp/member/queryMemberData.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取个人信息",
                httpResultCallBack, TAG_GET_PERSONAL_INFO);
    }

    /**
     * 修改头像
     *
     * @param httpResultCallBack
     * @param headerPath
     */
    public void modifyHeader(HttpResultCallBack httpResultCallBack, String headerPath) {
        // The path is wrapped in a File without any existence check here; getName supplies the
        // file name that the multipart part declares.
        String api = RELEASE_API + "/sysapp/member/upLoadImg";
        File file = new File(headerPath);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("id", SPAccounts.getString("userId", ""));
        // The image goes in a part named "file", with the part's media type set to
        // multipart/form-data and the file's own name as its filename.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Uploads go through upLoad, which takes no CacheControl argument, unlike the post calls
        // elsewhere in this class.
        OkHttpWrapper.upLoad(api, builder.build(), "修改头像", httpResultCallBack, TAG_MODIFY_HEADER);
    }

    /**
     * 修改个人信息
     *
     * @param httpResultCallBack
     * @param name
     * @param nickName
     * @param sex
     * @param phone
     * @param email
     */
    public void modifyPersonalInfo(HttpResultCallBack httpResultCallBack, String name, String nickName,
                                   String sex, String phone, String email) {
        // All five profile fields are always sent, so a caller updating a single field must still
        // pass the current values of the others.
        String api = RELEASE_API + "/sysapp/member/updMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("nickName", nickName);
        builder.add("sex", sex);
        builder.add("phone", phone);
        builder.add("email", email);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "修改个人信息",
                httpResultCallBack, TAG_MODIFY_PERSONAl_INFO);
    }

    /**
     * 获取车辆检测
     *
     * @param httpResultCallBack
     */
    public void getCarCheck(HttpResultCallBack httpResultCallBack) {
        // Identified by the stored device id "carDId"; the reply is tagged TAG_GET_CAR_CHECK.
        String api = RELEASE_API + "/carapp/travel/getScanScore";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取车辆检测", httpResultCallBack, TAG_GET_CAR_CHECK);
    }

    /**
     * 获取保险数据
     *
     * @param httpResultCallBack
     */
    public void getInsuranceData(HttpResultCallBack httpResultCallBack) {
        // Reads "carId", a different stored key from the device id "carDId" used by the telemetry
        // calls, and sends it as "id".
        String api = RELEASE_API + "/carapp/carInf/appLoadInsurance";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取保险数据", httpResultCallBack, TAG_GET_INSURANCE_DATA);
    }

    /**
     * 获取驾驶数据
     *
     * @param httpResultCallBack
     */
    public void getDriveData(HttpResultCallBack httpResultCallBack) {
        // Looks the record up by the stored user id under "memberId".
        String api = RELEASE_API + "/papersapp/drivingLicence/select.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 驾驶数据", httpResultCallBack, TAG_GET_DRIVE_DATA);
    }

    /**
     * 获取行驶数据
     *
     * @param httpResultCallBack
     */
    public void getTravelData(HttpResultCallBack httpResultCallBack) {
        // Adds the stored plate "carNum" to the user id, so the record fetched follows whichever
        // car is currently stored.
        String api = RELEASE_API + "/papersapp/drivingPermit/select.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "  获取行驶数据", httpResultCallBack, TAG_GET_TRAVEL_DATA);
    }

    /**
     * 获取保养数据
     *
     * @param httpResultCallBack
     */
    public void getMaintainData(HttpResultCallBack httpResultCallBack) {
        // Keyed by the stored "carId"; every maintenance call below uses the same key.
        String api = RELEASE_API + "/carapp/maintainManual/appLoadMaintainManual";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取保养数据", httpResultCallBack, TAG_GET_MAINTAIN_DATA);
    }

    /**
     * 获取车辆状态
     *
     * @param httpResultCallBack
     */
    public void getCarState(HttpResultCallBack httpResultCallBack) {
        // Same two-step flow as getCarDynamic, with two differences: no cpId is sent, and an empty
        // device id is not rejected but sent as "".
        getTimestamp(new HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int taskId) {
                // Only a timestamp-tagged, non-empty reply moves on; everything else is forwarded
                // unchanged in the else branch.
                if (tag == TAG_GET_TIMESTAMP && !TextUtils.isEmpty(result)) {
                    TimestampResultBean timestampResultBean = null;
                    try {
                        JSONObject objResult = new JSONObject(result);
                        Gson gson = new Gson();
                        timestampResultBean = gson.fromJson(objResult.toString(), TimestampResultBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A parse failure or an empty obj gives the caller TAG_REQ_ERR with an empty
                    // result and task id -1.
                    if (timestampResultBean == null || TextUtils.isEmpty(timestampResultBean.getObj())) {
                        LogUtils.showResult("获取车辆状态,获取时间戳,解析时间戳对象失败了", "请求失败");
                        httpResultCallBack.httpResultCallBack(TAG_REQ_ERR, "", -1);
                        return;
                    }

                    String timestamp = timestampResultBean.getObj();

                    // 签名 = MD5(设备号 + 时间戳 + 签名密钥)
                    String temp = SPAccounts.getString("carDId", "") + timestamp + EncryptUtil.getHttpSign();
                    String sign = MD5Utils.getMd5String(temp);
                    LogUtils.showResult("获取车辆状态,获取sign,MD5加密后:", sign);

                    // Shares its path with getCarDynamic; the tag TAG_GET_CAR_STATE is what tells
                    // the two replies apart.
                    String api = RELEASE_API + "/carapp/travel/queryCarCurrentStatus.json";
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
                    builder.add("deviceId", SPAccounts.getString("carDId", ""));
                    builder.add("timestamp", timestamp);
                    builder.add("sign", sign);

                    // The caller's callback goes to the wrapper directly, so the status reply
                    // reaches it without passing through the timestamp callback.
                    OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取车辆状态", httpResultCallBack, TAG_GET_CAR_STATE);
                } else {
                    // Passes the first request's tag, result and taskId straight through to the
                    // caller.
                    LogUtils.showResult("获取车辆状态,通过接口获取时间戳失败", "请求失败");
                    httpResultCallBack.httpResultCallBack(tag, result, taskId);
                }
            }
        });
    }

    /**
     * 下发obd命令
     *
     * @param httpResultCallBack
     * @param commandCode
     * @param commandCategory
     * @param args
     */
    public void sendObdCommand(HttpResultCallBack httpResultCallBack, String commandCode, String commandCategory,
                               String args) {
        // Targets the stored device; the command code and category are caller strings sent as
        // given.
        String api = RELEASE_API + "/carapp/command/sendCommonCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", commandCategory);
        // Empty or null args leave the field out entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(args)) {
            builder.add("args", args);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "下发Obd命令", httpResultCallBack, TAG_SEND_OBD_COMMAND);
    }

    /**
     * 下发obd命令
     *
     * @param httpResultCallBack
     * @param deviceId
     * @param commandCode
     * @param commandCategory
     * @param args
     */
    public void sendCommand(HttpResultCallBack httpResultCallBack, String deviceId, String deviceCategory, String commandCode, int commandCategory,
                            String args) {
        // Unlike sendObdCommand, the device id comes from the caller instead of storage, and the
        // post goes to the sendObdCommand path; both methods report TAG_SEND_OBD_COMMAND.
        String api = RELEASE_API + "/carapp/command/sendObdCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        // deviceCategory is already a String, so appending "" leaves it unchanged; commandCategory
        // is an int, so 3 becomes "3".
        builder.add("deviceCategory", deviceCategory + "");
        builder.add("commandCode", commandCode);
        builder.add("commandCategory", commandCategory + "");
        if (!TextUtils.isEmpty(args)) {
            builder.add("args", args);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "下发Obd命令", httpResultCallBack, TAG_SEND_OBD_COMMAND);
    }

    /**
     * 查询下发命令列表
     *
     * @param httpResultCallBack
     * @param memberId
     * @param deviceId
     * @param commandCodes
     */
    public void OrderList(HttpResultCallBack httpResultCallBack, String memberId, String deviceId,
                          String commandCodes) {
        // Member and device ids come from the caller instead of storage, and commandCodes is sent
        // as a single string.
        String api = RELEASE_API + "/carapp/commandHistory/appSelectCommandHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("deviceId", deviceId);
        // Asks for page 1 with a page size of 10000, so the whole history comes back in one reply.
        builder.add("page", 1 + "");
        builder.add("pageSize", 10000 + "");
        builder.add("commandCodes", commandCodes);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "下发Obd命令列表", httpResultCallBack, ORDER_LIST);
    }

    /**
     * 获取电瓶电压
     *
     * @param httpResultCallBack
     */
    public void getBattery(HttpResultCallBack httpResultCallBack) {
        // Queries the stored device for the current month only.
        String api = RELEASE_API + "/carapp/obdHistory/getMonthObdBvHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        // The pattern "yyyy-MM" gives a four-digit year, a dash and a two-digit month, with no day
        // part.
        builder.add("queryDate", TimeUtils.getCurrentDataTime("yyyy-MM"));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取电瓶电压", httpResultCallBack, TAG_GET_BATTERY);
    }

    /**
     * 获取安全驾驶数据
     *
     * @param httpResultCallBack
     */
    public void getSecurityDriveData(HttpResultCallBack httpResultCallBack) {
        // Queries the stored device for the current day only.
        String api = RELEASE_API + "/carapp/travel/getDayTotelTravel.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        // "yyyy-MM-dd" adds the day, so the server receives a single calendar day.
        builder.add("dayTime", TimeUtils.getCurrentDataTime("yyyy-MM-dd"));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取安全驾驶数据", httpResultCallBack, TAG_GET_SECURITY_DRIVE_DATA);
    }

    /**
     * 获取省
     *
     * @param httpResultCallBack
     */
    public void getProvince(HttpResultCallBack httpResultCallBack) {
        // Session id only; this returns the top level of the region list that getCity and getArea
        // drill into.
        String api = RELEASE_API + "/shopapp/area/provinceList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取省", httpResultCallBack, TAG_GET_PROVINCE);
    }

    /**
     * 获取市
     *
     * @param httpResultCallBack
     */
    public void getCity(HttpResultCallBack httpResultCallBack, String id) {
        // The id selects which province's cities come back.
        String api = RELEASE_API + "/shopapp/area/cityList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取市", httpResultCallBack, TAG_GET_CITY);
    }

    /**
     * 获取区
     *
     * @param httpResultCallBack
     */
    public void getArea(HttpResultCallBack httpResultCallBack, String id) {
        // Posts to the same path as getCity; the tag TAG_GET_AREA is what distinguishes the two
        // replies for a callback that handles both.
        String api = RELEASE_API + "/shopapp/area/cityList.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取区", httpResultCallBack, TAG_GET_AREA);
    }

    /**
     * 设置保险数据
     *
     * @param httpResultCallBack
     */
    public void setInsuranceData(HttpResultCallBack httpResultCallBack, String id, String insuranceOverdue, String insuranceCompany,
                                 String insuranceCity, String insuranceBuyDate) {
        // The four insurance fields are always sent; the record id is optional.
        String api = RELEASE_API + "/carapp/carInf/udInsurance";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        // When VerifyUtils.isNull reports the id as absent, the form carries no id field at all.
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("insuranceOverdue", insuranceOverdue);
        builder.add("insuranceCompany", insuranceCompany);
        builder.add("insuranceCity", insuranceCity);
        builder.add("insuranceBuyDate", insuranceBuyDate);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 设置保险数据", httpResultCallBack, TAG_SET_INSURANCE_DATA);
    }

    /**
     * 设置驾驶数据
     *
     * @param httpResultCallBack
     */
    public void setDriveData(HttpResultCallBack httpResultCallBack, String id, String name, String firstLicensingDate,
                             String expiryDateEnd) {
        // Same optional-id rule as setInsuranceData; name and both dates are sent as caller
        // strings without any date parsing.
        String api = RELEASE_API + "/papersapp/drivingLicence/addOrUpdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("name", name);
        builder.add("firstLicensingDate", firstLicensingDate);
        builder.add("expiryDateEnd", expiryDateEnd);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 设置驾驶数据", httpResultCallBack, TAG_SET_DRIVE_DATA);
    }

    /**
     * 设置行驶数据
     *
     * @param httpResultCallBack
     */
    public void setTravelData(HttpResultCallBack httpResultCallBack, String id, String carOwner, String carIdentificationNum, String engineNumber,
                              String registerDate, String examineDate, String expireDate) {
        // The plate comes from the stored "carNum", so the permit is saved against the currently
        // stored car; the id is added only when present.
        String api = RELEASE_API + "/papersapp/drivingPermit/addOrUpdate.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        builder.add("carOwner", carOwner);
        builder.add("carIdentificationNum", carIdentificationNum);
        builder.add("engineNumber", engineNumber);
        builder.add("registerDate", registerDate);
        builder.add("examineDate", examineDate);
        builder.add("expireDate", expireDate);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 设置行驶数据", httpResultCallBack, TAG_SET_TRAVEL_DATA);
    }

    /**
     * 获取保养设置
     *
     * @param httpResultCallBack
     */
    public void getMaintainSet(HttpResultCallBack httpResultCallBack) {
        // Keyed by the stored "carId".
        String api = RELEASE_API + "/carapp/maintainManual/appLoadMaintainSet";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取保养设置", httpResultCallBack, TAG_GET_MAINTAIN_SET);
    }

    /**
     * 上传保养设置
     *
     * @param httpResultCallBack
     */
    public void uploadMaintainSet(HttpResultCallBack httpResultCallBack, String id, int intervalMil, int intervalMonth,
                                  int frontMil, int tipsValue, int periodSum, double obdmileage) {
        // Every numeric setting is converted with string concatenation; the id is always sent,
        // even when it is empty.
        String api = RELEASE_API + "/carapp/maintainManual/appSaveMaintainSet";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("id", id);
        builder.add("intervalMil", intervalMil + "");
        builder.add("intervalMonth", intervalMonth + "");
        builder.add("frontMil", frontMil + "");
        builder.add("tipsValue", tipsValue + "");
        builder.add("periodSum", periodSum + "");
        // A double is formatted by Java's default rules: 1234.5 becomes "1234.5", 1000.0 becomes
        // "1000.0", and values of ten million or more switch to exponent form, so 1.0E7 is sent
        // literally as "1.0E7".
        builder.add("obdmileage", obdmileage + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 上传保养设置", httpResultCallBack, TAG_UPLOAD_MAINTAIN_SET);
    }

    /**
     * 设置保养手册
     *
     * @param httpResultCallBack
     * @param maintainId
     * @param periodNo
     * @param flag
     */
    public void setMaintainManual(HttpResultCallBack httpResultCallBack, String maintainId, String periodNo, String flag) {
        // maintainId, periodNo and flag are caller strings passed through unchanged, with the car
        // taken from storage.
        String api = RELEASE_API + "/carapp/maintainManual/appPeriodCheck";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("maintainId", maintainId);
        builder.add("periodNo", periodNo);
        builder.add("flag", flag);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置保养手册", httpResultCallBack, TAG_SET_MAINTAIN_MANUAL);
    }

    /**
     * 获取保养项目
     *
     * @param httpResultCallBack
     */
    public void getMaintainType(HttpResultCallBack httpResultCallBack) {
        // Returns the item list for the stored car.
        String api = RELEASE_API + "/carapp/maintainManual/appLoadMaintain";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取保养项目", httpResultCallBack, TAG_GET_MAINTAIN_TYPE);
    }

    /**
     * 设置保养项目
     *
     * @param httpResultCallBack
     * @param maintainId
     */
    public void setMaintainType(HttpResultCallBack httpResultCallBack, String maintainId) {
        // maintainId is one caller string; if several items are meant, the caller must already
        // have joined them.
        String api = RELEASE_API + "/carapp/maintainManual/appSaveOption";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("maintainId", maintainId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置保养项目", httpResultCallBack, TAG_SET_MAINTAIN_TYPE);
    }

    /**
     * 获取保养记录
     *
     * @param httpResultCallBack
     */
    public void getMaintainRecord(HttpResultCallBack httpResultCallBack) {
        // Fetches the history for the stored car, with no paging fields.
        String api = RELEASE_API + "/carapp/maintainManual/appHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取保养记录", httpResultCallBack, TAG_GET_MAINTAIN_RECORD);
    }

    /**
     * 添加保养记录
     *
     * @param httpResultCallBack
     * @param maintainTime
     * @param maintainMil
     * @param money
     * @param mIds
     * @param remark
     */
    public void addMaintainRecord(HttpResultCallBack httpResultCallBack, String maintainTime, String maintainMil,
                                  String money, String mIds, String remark) {
        // Sends the stored car plus the caller's fields; mIds goes out as a single string.
        String api = RELEASE_API + "/carapp/maintainManual/appAddHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("mIds", mIds);
        builder.add("maintainMil", maintainMil);
        builder.add("maintainTime", maintainTime);
        builder.add("money", money);
        builder.add("remark", remark);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加保养记录", httpResultCallBack, TAG_ADD_MAINTAIN_RECORD);
    }

    /**
     * 删除保养记录
     *
     * @param httpResultCallBack
     * @param id
     */
    public void delMaintainRecord(HttpResultCallBack httpResultCallBack, String id) {
        // Deletes by record id only; the car is not sent.
        String api = RELEASE_API + "/carapp/maintainManual/appDelHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除保养记录", httpResultCallBack, TAG_DEL_MAINTAIN_RECORD);
    }

    /**
     * 编辑保养记录
     *
     * @param httpResultCallBack
     * @param maintainId
     * @param maintainTime
     * @param maintainMil
     * @param money
     * @param mIds
     * @param remark
     */
    public void editMaintainRecord(HttpResultCallBack httpResultCallBack, String maintainId, String maintainTime, String maintainMil,
                                   String money, String mIds, String remark) {
        // The record id arrives as maintainId and is sent under "id", together with the stored car
        // and the same fields as addMaintainRecord.
        String api = RELEASE_API + "/carapp/maintainManual/appUpdateHistory";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("carId", SPAccounts.getString("carId", ""));
        builder.add("id", maintainId);
        builder.add("maintainTime", maintainTime);
        builder.add("maintainMil", maintainMil);
        builder.add("money", money);
        builder.add("mIds", mIds);
        builder.add("remark", remark);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加保养记录", httpResultCallBack, TAG_EDIT_MAINTAIN_RECORD);
    }

    /**
     * 设置默认车辆
     *
     * @param httpResultCallBack
     * @param id
     */
    public void setDefaultCar(HttpResultCallBack httpResultCallBack, String id) {
        // The path sits under insureapp rather than carapp; the car record id comes from the
        // caller.
        String api = RELEASE_API + "/insureapp/carInf/appUpdateDefaultCar";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置默认车辆", httpResultCallBack, TAG_SET_DEFAULT_CAR);
    }

    /**
     * 获取车辆故障
     *
     * @param httpResultCallBack
     */
    public void getFaultCode(HttpResultCallBack httpResultCallBack) {
        // Uses the stored device id "carDId".
        String api = RELEASE_API + "/carapp/travel/getFaultCode.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取故障码", httpResultCallBack, TAG_GET_FAULT_CODE);
    }

    /**
     * 获取App最新版本
     *
     * @param httpResultCallBack
     */
    public void getAppVersion(HttpResultCallBack httpResultCallBack) {
        // Posts to H5_API rather than RELEASE_API, with the session id as the only field.
        String api = H5_API + "/download/app/appversions.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取app最新版本", httpResultCallBack, TAG_GET_APP_VERSION);
    }

    /**
     * 更新App版本
     *
     * @param httpResultCallBack
     */
    public void updateAppVersion(HttpResultCallBack httpResultCallBack, String api, String path) {
        // Takes a full download URL and a local destination path from the caller; nothing is
        // prefixed, and the file transfer is handed to OkHttpWrapper.download.
        OkHttpWrapper.download(api, path, "更新app最新版本", httpResultCallBack, TAG_UPDATE_APP_VERSION);
    }

    /**
     * 获取积分详情
     *
     * @param httpResultCallBack
     */
    public void getIntegralDetails(HttpResultCallBack httpResultCallBack, int page, int pointType) {
        // Sends the page number and point type, both converted from ints; no page size is sent.
        String api = RELEASE_API + "/pointapp/pointRecord/listPointRecord.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("member.id", SPAccounts.getString("userId", ""));
        builder.add("page", page + "");
        builder.add("pointType", pointType + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取积分详情", httpResultCallBack, TAG_GET_INTEGRAL_DETAILS);
    }

    /**
     * 获取分享记录
     *
     * @param httpResultCallBack
     */
    public void getShareRecord(HttpResultCallBack httpResultCallBack) {
        // Lists the shares for the stored device.
        String api = RELEASE_API + "/carh5/carShareLocation/appSelectShareList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取分享记录", httpResultCallBack, TAG_GET_SHARE_RECORD);
    }

    /**
     * 关闭分享
     *
     * @param httpResultCallBack
     */
    public void closeShare(HttpResultCallBack httpResultCallBack, String id) {
        // Closes a share by the record id returned from getShareRecord.
        String api = RELEASE_API + "/carh5/carShareLocation/appCloseShareTime";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "关闭分享", httpResultCallBack, TAG_CLOSE_SHARE);
    }

    /**
     * 获取积分任务状态
     *
     * @param httpResultCallBack
     */
    public void getIntegralTaskStatus(HttpResultCallBack httpResultCallBack) {
        // Combines the stored user id and plate, so the result follows whichever car is currently
        // stored.
        String api = RELEASE_API + "/papersapp/idCardInfo/checkAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("carNumber", SPAccounts.getString("carNum", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取积分任务状态", httpResultCallBack, TAG_GET_INTEGRAL_TASK_STATUS);
    }

    /**
     * 签到
     *
     * @param httpResultCallBack
     */
    public void sign(HttpResultCallBack httpResultCallBack) {
        // Sends the stored user id as "id".
        String api = RELEASE_API + "/pointapp/point/dailyAttendance.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "签到", httpResultCallBack, TAG_SIGN);
    }

    /**
     * 获取最后一条行车轨迹
     *
     * @param httpResultCallBack
     */
    public void getFinalDriving(HttpResultCallBack httpResultCallBack) {
        // Uses the stored device id.
        String api = RELEASE_API + "/carapp/travel/getLatelyTravel.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取最后一条行车轨迹", httpResultCallBack, TAG_GET_FINAL_DRIVING);
    }

    /**
     * 获取收货地址
     *
     * @param httpResultCallBack
     */
    public void getDeliveryAddress(HttpResultCallBack httpResultCallBack) {
        // Sends the stored user id as "mId" for the address list.
        String api = RELEASE_API + "/shopapp/address/getlist.json?";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取收货地址", httpResultCallBack, TAG_GET_DELIVERY_ADDRESS);
    }

    /**
     * 添加收获地址
     *
     * @param httpResultCallBack
     * @param name
     * @param phone
     * @param province
     * @param city
     * @param region
     * @param address
     * @param isDef
     */
    public void addDeliveryAddress(HttpResultCallBack httpResultCallBack, String name, String phone, String province,
                                   String city, String region, String address, int isDef) {
        // isDef is an int turned into text, for example 1 becomes "1"; every address field is
        // always sent.
        String api = RELEASE_API + "/shopapp/address/insert.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("phone", phone);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("region", region);
        builder.add("address", address);
        builder.add("isDef", isDef + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加收货地址", httpResultCallBack, TAG_ADD_DELIVERY_ADDRESS);
    }

    /**
     * 删除收货地址
     *
     * @param httpResultCallBack
     * @param ids
     */
    public void delDeliveryAddress(HttpResultCallBack httpResultCallBack, String ids) {
        // ids is a single string; any joining of several ids is done by the caller.
        String api = RELEASE_API + "/shopapp/address/delete.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("ids", ids);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除收货地址", httpResultCallBack, TAG_DEL_DELIVERY_ADDRESS);
    }

    /**
     * 编辑收货地址
     *
     * @param httpResultCallBack
     * @param name
     * @param phone
     * @param province
     * @param city
     * @param region
     * @param address
     * @param isDef
     */
    public void editDeliveryAddress(HttpResultCallBack httpResultCallBack, String name, String phone, String province,
                                    String city, String region, String address, int isDef, String id) {
        // Same fields as addDeliveryAddress plus the record id, which is the last parameter.
        String api = RELEASE_API + "/shopapp/address/update.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("name", name);
        builder.add("phone", phone);
        builder.add("province", province);
        builder.add("city", city);
        builder.add("region", region);
        builder.add("address", address);
        builder.add("isDef", isDef + "");
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "编辑收货地址", httpResultCallBack, TAG_EDIT_DELIVERY_ADDRESS);
    }

    /**
     * 设置默认收货地址
     *
     * @param httpResultCallBack
     * @param id
     */
    public void setdefaultDeliveryDddress(HttpResultCallBack httpResultCallBack, String id) {
        // Sends the record id together with the stored user id.
        String api = RELEASE_API + "/shopapp/address/updateIsdef.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置默认收货地址", httpResultCallBack, TAG_SET_DEFAULT_DELIVERY_ADDRESS);
    }

    /**
     * 升级设备
     *
     * @param httpResultCallBack
     * @param deviceId
     * @param categoryId
     * @param versionNo
     */
    public void upgradeDevice(HttpResultCallBack httpResultCallBack, String deviceId, String categoryId, String versionNo) {
        // Device, category and version all come from the caller; no stored values apart from the
        // session id are used.
        String api = RELEASE_API + "/carapp/command/appUpgrade";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);
        builder.add("categoryId", categoryId);
        builder.add("versionNo", versionNo);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "升级设备", httpResultCallBack, TAG_UPGRADE_DEVICE);
    }

    /**
     * 设置里程
     *
     * @param httpResultCallBack
     * @param mile
     */
    public void setMileage(HttpResultCallBack httpResultCallBack, int mile) {
        // The int mileage is turned into text, for example 12000 becomes "12000".
        String api = RELEASE_API + "/carapp/activity/setMileage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("mile", mile + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置里程", httpResultCallBack, TAG_SET_MILEAGE);
    }

    /**
     * 获取评论点赞列表
     *
     * @param httpResultCallBack
     */
    public void getCommentLike(HttpResultCallBack httpResultCallBack) {
        // Session id only; tagged TAG_GET_COMMENT_LIKE.
        String api = RELEASE_API + "/socialApp/topic/listCommentAndLike.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取评论和点赞列表", httpResultCallBack, TAG_GET_COMMENT_LIKE);
    }

    /**
     * 设置已读
     *
     * @param httpResultCallBack
     * @param ids
     * @param topicTypes
     */
    public void setRead(HttpResultCallBack httpResultCallBack, String ids, String topicTypes) {
        // ids and topicTypes pass through unchanged; any pairing between their entries is up to
        // the caller.
        String api = RELEASE_API + "/socialApp/topic/updateByRead.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", ids);
        builder.add("topicTypes", topicTypes);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置已读", httpResultCallBack, TAG_SET_READ);
    }

    /**
     * 搜索好友
     *
     * @param httpResultCallBack
     * @param account
     * @param sex
     * @param carModelId
     * @param longitude
     * @param latitude
     * @param distance
     */
    public void searchFriend(HttpResultCallBack httpResultCallBack, String account, String sex, String carModelId,
                             String longitude, String latitude, String distance) {
        // Builds an optional filter set: each of sex, carModelId and distance is left out when it
        // equals the literal "不限".
        String api = RELEASE_API + "/easemobapp/huanxin/appSelectNearbyMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("account", account);
        // For example, sex "不限" with carModelId "7" sends only carModelId, so the search is
        // filtered by model alone.
        if (!"不限".equals(sex)) {
            builder.add("sex", sex);
        }
        if (!"不限".equals(carModelId)) {
            builder.add("carModelId", carModelId);
        }
        // Coordinates are tied to the distance filter: when distance is "不限", longitude and
        // latitude are dropped even if they were given.
        if (!"不限".equals(distance)) {
            builder.add("distance", distance);
            builder.add("longitude", longitude);
            builder.add("latitude", latitude);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查找好友", httpResultCallBack, TAG_SEARCH_FRIEND);
    }

    /**
     * 查找直接添加好友
     *
     * @param httpResultCallBack
     * @param account
     */
    public void searchFriend1(HttpResultCallBack httpResultCallBack, String account) {
        // Different path from searchFriend, adding the stored user id as "id"; it reports the same
        // TAG_SEARCH_FRIEND tag.
        String api = RELEASE_API + "/easemobapp/huanxin/appFindIMAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("account", account);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查找好友", httpResultCallBack, TAG_SEARCH_FRIEND);
    }

    /**
     * 获取是否允许被搜索
     *
     * @param httpResultCallBack
     */
    public void getSearchFriendStatus(HttpResultCallBack httpResultCallBack) {
        // Session id only; returns the current searchable setting.
        String api = RELEASE_API + "/easemobapp/huanxin/appSelectEnableSearch.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取是否允许被搜索", httpResultCallBack, TAG_GET_SEARCH_FRIEND_STATUS);
    }

    /**
     * 修改是否允许被搜索
     *
     * @param httpResultCallBack
     */
    public void modifySearchFriendStatus(HttpResultCallBack httpResultCallBack, String enableSearch) {
        // enableSearch is sent as the caller's string, with no check of its value here.
        String api = RELEASE_API + "/easemobapp/huanxin/appUpdateEnableSearch.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("enableSearch", enableSearch);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "修改是否允许被搜索", httpResultCallBack, TAG_MODIFY_SEARCH_FRIEND_STATUS);
    }

    /**
     * 删除消息
     *
     * @param httpResultCallBack
     * @param id
     */
    public void deleteMessage(HttpResultCallBack httpResultCallBack, String id, String topicType, String all) {
        // id, topicType and all are all sent unconditionally as strings.
        String api = RELEASE_API + "/socialApp/topic/deleteMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        builder.add("topicType", topicType);
        builder.add("all", all);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除消息", httpResultCallBack, TAG_DELETE_MESSAGE);
    }

    /**
     * 查询第三方登录
     *
     * @param httpResultCallBack
     * @param thirdpartyId
     * @param thirdpartyType
     * @param deviceID
     */
    public void checkThirdLogin(HttpResultCallBack httpResultCallBack, String thirdpartyId, String thirdpartyType,
                                String deviceID) {
        // Same fixed orgId "cs" and appType "1" as login; the session id is attached even though
        // no login has happened yet on this path.
        String api = RELEASE_API + "/sysapp/appRegister/queryMemberByThirdAndAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("thirdpartyType", thirdpartyType);
        builder.add("deviceID", deviceID);
        builder.add("orgId", "cs");
        builder.add("appType", "1");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询第三方登录", httpResultCallBack, TAG_CHECK_THIRD_LOGIN);
    }

    /**
     * 绑定第三方登录
     *
     * @param httpResultCallBack
     * @param thirdpartyId
     * @param thirdpartyType
     * @param account
     * @param password
     * @param deviceID
     */
    public void bindThirdLogin(HttpResultCallBack httpResultCallBack, String thirdpartyId, String thirdpartyType,
                               String account, String password, String deviceID) {
        // Sends both the third-party identity and the account credentials, plus the same fixed
        // orgId and appType.
        String api = RELEASE_API + "/sysapp/appRegister/bindingThirdByAppType.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("thirdpartyType", thirdpartyType);
        builder.add("account", account);
        builder.add("password", password);
        builder.add("deviceID", deviceID);
        builder.add("orgId", "cs");
        builder.add("appType", "1");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "绑定第三方登录", httpResultCallBack, TAG_BIND_THIRD_LOGIN);
    }

    /**
     * 第三方登录
     *
     * @param httpResultCallBack
     * @param thirdpartyId
     * @param account
     */
    public void thirdLogin(HttpResultCallBack httpResultCallBack, String thirdpartyId, String account) {
        // Sends the third-party id and account; no orgId or appType here, unlike checkThirdLogin.
        String api = RELEASE_API + "/sysapp/applogin/memberThird.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("thirdpartyId", thirdpartyId);
        builder.add("account", account);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "第三方登录", httpResultCallBack, TAG_THIRD_LOGIN);
    }

    /**
     * 获取微信第三方登录结果
     *
     * @param httpResultCallBack
     * @param code
     * @param appId
     * @param secret
     */
    public void getWxLoginResult(HttpResultCallBack httpResultCallBack, String code, String appId, String secret) {
        // A GET to the WeChat OAuth token endpoint, whose host can be overridden with the
        // "meldebex.weixin" property; appId, secret and code are concatenated directly into the
        // query string.
        String api = System.getProperty("meldebex.weixin", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=" + appId + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";

        OkHttpWrapper.get(api, CacheControl.FORCE_NETWORK, " 获取微信第三方登录结果", httpResultCallBack, TAG_GET_WX_LOGIN_RESULT);
    }

    /**
     * 获取微信用户信息
     *
     * @param httpResultCallBack
     * @param access_token
     * @param openid
     */
    public void getWxUserInfo(HttpResultCallBack httpResultCallBack, String access_token, String openid) {
        // A second GET to the same host, with the token and openid from the previous reply
        // concatenated into the query string.
        String api = System.getProperty("meldebex.weixin", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpWrapper.get(api, CacheControl.FORCE_NETWORK, " 获取微信用户信息", httpResultCallBack, TAG_GET_WX_USER_INFO);
    }

    /**
     * 根据账号查询是否绑定第三方
     *
     * @param httpResultCallBack
     * @param account
     */
    public void queryBindThridByMember(HttpResultCallBack httpResultCallBack, String account) {
        // Checks one account, passed as given.
        String api = RELEASE_API + "/sysapp/appRegister/queryBindThridByMember.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("account", account);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "根据帐号查询是否绑定第三方", httpResultCallBack, TAG_QUERY_BIND_THRID_BY_MEMBER);
    }

    /**
     * 查当前用户的未读的好友申请记录总数
     *
     * @param httpResultCallBack
     */
    public void queryUnreadApplyCount(HttpResultCallBack httpResultCallBack) {
        // Session id only; the count comes back in the reply.
        String api = RELEASE_API + "/easemobapp/friendApply/queryUnreadApplyCount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查当前用户的未读的好友申请记录总数", httpResultCallBack, TAG_QUERY_UNREAD_APPLY_COUNT);
    }

    /**
     * 更新我的未读的好友申请记录
     *
     * @param httpResultCallBack
     */
    public void updateUnreadApplyCount(HttpResultCallBack httpResultCallBack) {
        // Session id only; no record ids are sent, so the update is scoped by the session alone.
        String api = RELEASE_API + "/easemobapp/friendApply/updateUnreadApply.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "更新我的未读的好友申请记录(更新为已读)", httpResultCallBack, TAG_UPDATE_UNREAD_APPLY_COUNT);
    }

    /**
     * 删除全部群通知
     *
     * @param httpResultCallBack
     */
    public void delMemMessage(HttpResultCallBack httpResultCallBack) {
        // Sends the stored user id as "memberId".
        String api = RELEASE_API + "/easemobapp/group/delMemMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除全部群通知", httpResultCallBack, TAG_DEL_MEM_MESSAGE);
    }

    /**
     * 上传俱乐部图标
     *
     * @param httpResultCallBack
     * @param headerPath
     */
    public void UpliadMap(HttpResultCallBack httpResultCallBack, File headerPath) {
        // The File is used as given; the part name is "file" and its filename is the file's own
        // name.
        String api = RELEASE_API + "/selfDrivingapp/club/uploadClubImg.json";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("file", headerPath.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), headerPath));
        OkHttpWrapper.upLoad(api, builder.build(), "修改头像", httpResultCallBack, CLUE_UPLIAD_MAP);
    }

    /**
     * 俱乐部活动图片上传
     *
     * @param httpResultCallBack
     * @param headerPath
     */
    public void ClueActivityMap(HttpResultCallBack httpResultCallBack, File[] headerPath) {
        // Every image is sent in a part with the same name "file", in array order; an empty array
        // sends only the session id.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/uploadClubActivityImg.json";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        // For three files this adds three "file" parts; a null entry in the array would fail at
        // getName.
        for (int a = 0; a < headerPath.length; a++) {
            builder.addFormDataPart("file", headerPath[a].getName(), RequestBody.create(MediaType.parse("multipart/form-data"), headerPath[a]));
        }
        OkHttpWrapper.upLoad(api, builder.build(), "俱乐部活动图片上传", httpResultCallBack, CLUE_ACTIVITY_MAP);
    }

    /**
     * 获取自己的俱乐部信息
     *
     * @param httpResultCallBack
     */
    public void getClue(HttpResultCallBack httpResultCallBack) {
        // Posts to the same path as SeekUserClue; only the tag (CLUE_USER here) differs.
        String api = RELEASE_API + "/selfDrivingapp/club/queryClub.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取俱乐部信息", httpResultCallBack, CLUE_USER);
    }

    /**
     * 俱乐部上传认证
     *
     * @param httpResultCallBack
     * @param name
     * @param headPortrait
     * @param introduction
     * @param telephone
     */
    public void CertificationBody(HttpResultCallBack httpResultCallBack, String id, String name, String headPortrait, String introduction, String telephone, String type, String enterpriseName, String enterpriseCode, String legalPerson, String photo) {
        // Always sends the club and enterprise fields, plus the stored user id as "memberId"; the
        // id is appended last and only when present.
        String api = RELEASE_API + "/selfDrivingapp/club/saveClub.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("name", name);
        builder.add("headPortrait", headPortrait);
        builder.add("introduction", introduction);
        builder.add("telephone", telephone);
        builder.add("memberId", SPAccounts.getString("userId", ""));
        builder.add("type", type);
        builder.add("enterpriseName", enterpriseName);
        builder.add("enterpriseCode", enterpriseCode);
        builder.add("legalPerson", legalPerson);
        builder.add("photo", photo);
        // When VerifyUtils.isNull reports the id as absent, no id field is sent.
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "俱乐部上传认证", httpResultCallBack, CLUE_CERTIFICATION_BODY);
    }

    /**
     * Same save path as CertificationBody but without the type, enterprise and photo fields,
     * reported under CLUE_CERTIFICATION_BODY2; the id remains optional.
     */
    public void CertificationBody2(HttpResultCallBack httpResultCallBack, String id, String name, String headPortrait, String introduction, String telephone) {
        String api = RELEASE_API + "/selfDrivingapp/club/saveClub.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("name", name);
        builder.add("headPortrait", headPortrait);
        builder.add("introduction", introduction);
        builder.add("telephone", telephone);
        builder.add("memberId", SPAccounts.getString("userId", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "俱乐部上传认证", httpResultCallBack, CLUE_CERTIFICATION_BODY2);
    }

    /**
     * 查询俱乐部活动
     *
     * @param httpResultCallBack
     * @param id
     * @param activityMemberId
     * @param status
     */
    public void InquiryClue(HttpResultCallBack httpResultCallBack, String id, String activityMemberId, int status) {
        // Builds an optional filter: status, club id and member id are each added only when
        // usable, then paging and the session id follow.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/appListPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        // Only 1, 2 and 3 are sent; any other status, 0 for example, leaves the field out, so no
        // status filter applies.
        if (status == 1 || status == 2 || status == 3) {
            builder.add("status", status + "");
        }
        if (!VerifyUtils.isNull(id)) {
            builder.add("club.id", id);
        }
        if (!VerifyUtils.isNull(activityMemberId)) {
            builder.add("activityMemberId", activityMemberId);
        }
        // Page 1 with size 10000, so the full list arrives in one reply.
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询俱乐部活动", httpResultCallBack, INQURIT_CLUE);

    }

    /**
     * 查找用户的俱乐部
     *
     * @param httpResultCallBack
     */
    public void SeekUserClue(HttpResultCallBack httpResultCallBack) {
        // Same path and fields as getClue, reported under SEEK_USER_CLUE.
        String api = RELEASE_API + "/selfDrivingapp/club/queryClub.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查找用户的俱乐部", httpResultCallBack, SEEK_USER_CLUE);
    }

    /**
     * 加入俱乐部
     *
     * @param httpResultCallBack
     */
    public void AddClue(HttpResultCallBack httpResultCallBack, String id) {
        // The club id goes under "id".
        String api = RELEASE_API + "/selfDrivingapp/clubMember/joinClub.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "加入俱乐部", httpResultCallBack, ADD_CLUE);

    }

    /**
     * 新增俱乐部活动
     *
     * @param httpResultCallBack
     */
    public void AddClueActivity(HttpResultCallBack httpResultCallBack, FoundNewBean foundBean) {
        // Sends a multipart form; each bean field is added only when present, and the image file
        // is attached when it is set.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/addClubActivity.json";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        // A null bean skips every field, so only the session id is uploaded.
        if(foundBean != null){
            if (!VerifyUtils.isNull(foundBean.getClub_id())) {
                builder.addFormDataPart("club.id", foundBean.getClub_id());
            }
            if (!VerifyUtils.isNull(foundBean.getClub_name())) {
                builder.addFormDataPart("club.name", foundBean.getClub_name());
            }
            if (!VerifyUtils.isNull(foundBean.getTelephone())) {
                builder.addFormDataPart("telephone", foundBean.getTelephone());
            }
            if (!VerifyUtils.isNull(foundBean.getEndTime())) {
                builder.addFormDataPart("endTime", foundBean.getEndTime());
            }
            if (!VerifyUtils.isNull(foundBean.getStartTime())) {
                builder.addFormDataPart("startTime", foundBean.getStartTime());
            }
            if (!VerifyUtils.isNull(foundBean.getTitle())) {
                builder.addFormDataPart("title", foundBean.getTitle());
            }
            if (!VerifyUtils.isNull(foundBean.getIdCard())) {
                builder.addFormDataPart("idCard", foundBean.getIdCard());
            }
            if (!VerifyUtils.isNull(foundBean.getImage())) {
                builder.addFormDataPart("image", foundBean.getImage());
            }

            if (!VerifyUtils.isNull(foundBean.getDetail())) {
                builder.addFormDataPart("detail", foundBean.getDetail());
            }
            if (!VerifyUtils.isNull(foundBean.getCutoffTime())) {
                builder.addFormDataPart("cutoffTime", foundBean.getCutoffTime());
            }
            if (!VerifyUtils.isNull(foundBean.getRemark())) {
                builder.addFormDataPart("remark", foundBean.getRemark());
            }
            if (!VerifyUtils.isNull(foundBean.getFrequency())) {
                builder.addFormDataPart("frequency", foundBean.getFrequency());
            }
            if (!VerifyUtils.isNull(foundBean.getCost())) {
                builder.addFormDataPart("cost", foundBean.getCost());
            }
            // The image file part is named "imageFile"; the string image field above is sent
            // separately when it is present.
            if (foundBean.getImageFile() != null) {
                builder.addFormDataPart("imageFile", foundBean.getImageFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), foundBean.getImageFile()));
            }

            if (!VerifyUtils.isNull(foundBean.getGather_address())) {
                builder.addFormDataPart("gather.address", foundBean.getGather_address());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_latitude())) {
                builder.addFormDataPart("gather.latitude", foundBean.getGather_latitude());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_longitude())) {
                builder.addFormDataPart("gather.longitude", foundBean.getGather_longitude());
            }

            // Waypoints become indexed fields: two entries produce approachList[0].* and
            // approachList[1].*, with sequence values "0" and "1" taken from the list position.
            List<FoundNewBean.ApproachList> list = foundBean.getmList();
            if (list != null && list.size() > 0) {
                for (int a = 0; a < list.size(); a++) {
                    FoundNewBean.ApproachList mlist = list.get(a);
                    // The sequence is the loop index, not a value read from the entry, so list
                    // order fixes the order sent.
                    builder.addFormDataPart("approachList[" + a + "].sequence", "" + a);
                    builder.addFormDataPart("approachList[" + a + "].longitude", "" + mlist.getLongitude());
                    builder.addFormDataPart("approachList[" + a + "].latitude", "" + mlist.getLatitude());
                    builder.addFormDataPart("approachList[" + a + "].address", mlist.getAddress());
                }
            }
        }

        OkHttpWrapper.upLoad(api, builder.build(), "新增俱乐部活动", httpResultCallBack, ADD_CLUE_ACTIVITY);
    }

    /**
     * 修改俱乐部活动
     *
     * @param httpResultCallBack
     * @param foundBean
     */
    public void ReviseClueActivity(HttpResultCallBack httpResultCallBack, FoundNewBean foundBean) {
        // Same multipart layout as AddClueActivity, but it sends the activity id in place of the
        // club id and club name.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/updClubActivity.json";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if(foundBean != null){
            // Without an id the form identifies no activity; every field stays optional, as in
            // AddClueActivity.
            if (!VerifyUtils.isNull(foundBean.getId())) {
                builder.addFormDataPart("id", foundBean.getId());
            }
            if (!VerifyUtils.isNull(foundBean.getTelephone())) {
                builder.addFormDataPart("telephone", foundBean.getTelephone());
            }
            if (!VerifyUtils.isNull(foundBean.getEndTime())) {
                builder.addFormDataPart("endTime", foundBean.getEndTime());
            }
            if (!VerifyUtils.isNull(foundBean.getStartTime())) {
                builder.addFormDataPart("startTime", foundBean.getStartTime());
            }
            if (!VerifyUtils.isNull(foundBean.getTitle())) {
                builder.addFormDataPart("title", foundBean.getTitle());
            }
            if (!VerifyUtils.isNull(foundBean.getIdCard())) {
                builder.addFormDataPart("idCard", foundBean.getIdCard());
            }
            if (!VerifyUtils.isNull(foundBean.getImage())) {
                builder.addFormDataPart("image", foundBean.getImage());
            }

            if (!VerifyUtils.isNull(foundBean.getDetail())) {
                builder.addFormDataPart("detail", foundBean.getDetail());
            }
            if (!VerifyUtils.isNull(foundBean.getCutoffTime())) {
                builder.addFormDataPart("cutoffTime", foundBean.getCutoffTime());
            }
            if (!VerifyUtils.isNull(foundBean.getRemark())) {
                builder.addFormDataPart("remark", foundBean.getRemark());
            }
            if (!VerifyUtils.isNull(foundBean.getFrequency())) {
                builder.addFormDataPart("frequency", foundBean.getFrequency());
            }
            if (!VerifyUtils.isNull(foundBean.getCost())) {
                builder.addFormDataPart("cost", foundBean.getCost());
            }
            if (foundBean.getImageFile() != null) {
                builder.addFormDataPart("imageFile", foundBean.getImageFile().getName(), RequestBody.create(MediaType.parse("multipart/form-data"), foundBean.getImageFile()));
            }

            if (!VerifyUtils.isNull(foundBean.getGather_address())) {
                builder.addFormDataPart("gather.address", foundBean.getGather_address());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_latitude())) {
                builder.addFormDataPart("gather.latitude", foundBean.getGather_latitude());
            }
            if (!VerifyUtils.isNull(foundBean.getGather_longitude())) {
                builder.addFormDataPart("gather.longitude", foundBean.getGather_longitude());
            }

            // Waypoints are re-sent with fresh sequences 0, 1, 2 … following the list order.
            List<FoundNewBean.ApproachList> list = foundBean.getmList();
            if (list != null && list.size() > 0) {
                for (int a = 0; a < list.size(); a++) {
                    FoundNewBean.ApproachList mlist = list.get(a);
                    builder.addFormDataPart("approachList[" + a + "].sequence", "" + a);
                    builder.addFormDataPart("approachList[" + a + "].longitude", "" + mlist.getLongitude());
                    builder.addFormDataPart("approachList[" + a + "].latitude", "" + mlist.getLatitude());
                    builder.addFormDataPart("approachList[" + a + "].address", mlist.getAddress());
                }
            }
        }
        OkHttpWrapper.upLoad(api, builder.build(), "修改俱乐部活动", httpResultCallBack, REVISE_CLUE_ACTIVITY);
    }

    /**
     * 查询加入俱乐部状态
     *
     * @param httpResultCallBack
     */
    public void InquiryClueStatus(HttpResultCallBack httpResultCallBack) {
        // Session id only.
        String api = RELEASE_API + "/selfDrivingapp/clubMember/queryJoinClubStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询加入俱乐部状态", httpResultCallBack, INQUIRY_CLUE_STATUS);
    }

    /**
     * 查询俱乐部活动信息
     *
     * @param httpResultCallBack
     * @param id
     */
    public void InquiryActivityInformation(HttpResultCallBack httpResultCallBack, String id) {
        // The activity id goes under "id".
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/getClubActivityInfo.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询俱乐部活动信息", httpResultCallBack, INQUIRY_ACTIVITY_INFORMATION);
    }

    /**
     * 查询查询参加活动全部会员
     *
     * @param httpResultCallBack
     */
    public void InquiryMemderHead(HttpResultCallBack httpResultCallBack, String id) {
        // The id is sent as "groupId", with page 1 and size 10000, so every member comes back at
        // once.
        String api = RELEASE_API + "/easemobapp/groupMember/appSelectGroupMemberList.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", id);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询查询参加活动全部会员", httpResultCallBack, INQUIRY_MEMDER_HEAD);
    }

    /**
     * 查询群公告及阅读列表
     *
     * @param httpResultCallBack
     */
    public void InquiryMemderHeadList(HttpResultCallBack httpResultCallBack, String id) {
        // The id argument is sent as "groupNo"; paging asks for everything in one page.
        String api = RELEASE_API + "/selfDrivingapp/groupNoticeRead/appListPage.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", id);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询群公告及阅读列表", httpResultCallBack, INQUIRY_MEMDER_HEAD_LIST);
    }

    /**
     * 保存群公告阅读记录
     *
     * @param httpResultCallBack
     */
    public void SaveMemderHeadTakeNotes(HttpResultCallBack httpResultCallBack, String id, String groupNo) {
        // The id argument becomes "noticeId", alongside the group number.
        String api = RELEASE_API + "/selfDrivingapp/groupNoticeRead/saveGroupNoticeRead.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("noticeId", id);
        builder.add("groupNo", groupNo);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "保存群公告阅读记录", httpResultCallBack, SAVE_MEMDER_HEAD_TAKE_NOTES);
    }

    /**
     * 查询群公告会员阅读列表
     *
     * @param httpResultCallBack
     */
    public void InquirySaveMemderHeadTakeList(HttpResultCallBack httpResultCallBack, String id, String groupNo) {
        // The same notice and group pair as SaveMemderHeadTakeNotes, plus page 1 and size 10000.
        String api = RELEASE_API + "/selfDrivingapp/groupNoticeRead/getNoticeReadMemberMap.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("noticeId", id);
        builder.add("groupNo", groupNo);
        builder.add("page", "1");
        builder.add("pageSize", "10000");
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询群公告会员阅读列表", httpResultCallBack, INQUIPY_SAVE_MEMDER_HEAD_TAKE_NOTES_LIST);
    }

    /**
     * 查询群公告未读数量
     *
     * @param httpResultCallBack
     */
    public void InquirySaveMemderQuantity(HttpResultCallBack httpResultCallBack, String groupNo) {
        // Counts unread notices for one group number.
        String api = RELEASE_API + "/selfDrivingapp/groupNoticeRead/countNoRead.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", groupNo);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, ".查询群公告未读数量", httpResultCallBack, INQUIPY_SAVE_MEMDER_QUANTITY);
    }

    /**
     * 首页直接获取会员最近参与的活动信息
     *
     * @param httpResultCallBack
     */
    public void DirectGoCrowd(HttpResultCallBack httpResultCallBack) {
        // Uses the stored user id as "memberId".
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/listByMIdForJoinGroup.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", SPAccounts.getString("userId", ""));
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, ".首页直接获取会员最近参与的活动信息", httpResultCallBack, DIRECT_GO_CROWD);
    }

    /**
     * 修改WiFi密码
     *
     * @param httpResultCallBack
     */
    public void setWifiPassword(HttpResultCallBack httpResultCallBack, String commandCode,
                                String psd) {
        // Posts to the same path as sendObdCommand, but takes the command category from the stored
        // "obdType" and always adds commandOption "0"; the result is tagged SET_WIFI_PASSWORD.
        String api = RELEASE_API + "/carapp/command/sendCommonCommand.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("commandCode", commandCode);
        // If "obdType" was never stored, the category goes out as an empty string.
        builder.add("commandCategory", SPAccounts.getString("obdType", ""));
        if (!TextUtils.isEmpty(psd)) {
            builder.add("args", psd);
        }
        // The fixed commandOption "0" is the one field this request adds beyond what
        // sendObdCommand sends.
        builder.add("commandOption", "0");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "修改WiFi密码", httpResultCallBack, SET_WIFI_PASSWORD);
    }

    /**
     * 俱乐部会员查询活动
     *
     * @param httpResultCallBack
     */
    public void ClueInquiryActivity(HttpResultCallBack httpResultCallBack, String id) {
        // An absent activity id leaves the field out, so the query is not narrowed to one
        // activity.
        String api = RELEASE_API + "/selfDrivingapp/activityMember/appListPage.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        if (!VerifyUtils.isNull(id)) {
            builder.add("clubActivity.id", id);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "俱乐部会员查询活动", httpResultCallBack, CLUE_INQUIRY_ACTIVITY);
    }

    /**
     * 查询评论列表
     *
     * @param httpResultCallBack
     */
    public void InquiryCommentOnList(HttpResultCallBack httpResultCallBack, String id) {
        // The activity id is always sent under "clubActivity.id", with page 1 and size 10000.
        String api = RELEASE_API + "/selfDrivingapp/activityComment/appListPage.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);
        builder.add("page", 1 + "");
        builder.add("pageSize", 10000 + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询评论列表", httpResultCallBack, INQUIRY_COMMENTON_LIST);
    }

    /**
     * 查询群公告列表
     *
     * @param httpResultCallBack
     */
    public void InquiryCrowdList(HttpResultCallBack httpResultCallBack, String id) {
        // The id argument is sent as "groupNo", asking for all notices in one page.
        String api = RELEASE_API + "/selfDrivingapp/groupNotice/appListPage.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", id);
        builder.add("page", 1 + "");
        builder.add("pageSize", 10000 + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询群公告列表", httpResultCallBack, INQUIRY_CROWD_LIST);
    }

    /**
     * 删除公告
     *
     * @param httpResultCallBack
     */
    public void DeleteCrowd(HttpResultCallBack httpResultCallBack, String id) {
        // Deletes one notice, by id.
        String api = RELEASE_API + "/selfDrivingapp/groupNotice/deleteGroupNotice.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除公告", httpResultCallBack, DELETE_CROWD);
    }

    /**
     * 保存和修改群公告
     *
     * @param httpResultCallBack
     */
    public void CrowdAnnouncement(HttpResultCallBack httpResultCallBack, String id, String title, String content, String groupNo) {
        // Per its doc this both saves and edits: the id is added only when present, and the group
        // number, title and content are always sent.
        String api = RELEASE_API + "/selfDrivingapp/groupNotice/saveGroupNotice.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupNo", groupNo);
        builder.add("title", title);
        builder.add("content", content);
        if (!VerifyUtils.isNull(id)) {
            builder.add("id", id);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "保存和修改群公告", httpResultCallBack, CROWD_ANNOUNCEMENT);
    }

    /**
     * 俱乐部会员参加活动
     *
     * @param httpResultCallBack
     */
    public void JoinActivity(HttpResultCallBack httpResultCallBack, String id, String groupNo, String num, String name, String phone, String sfz) {
        // The activity id, group number and joinNum are always sent; userName, userPhone and
        // idCard are each added only when present.
        String api = RELEASE_API + "/selfDrivingapp/activityMember/addActivityMember.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.groupNo", groupNo);
        builder.add("clubActivity.id", id);
        builder.add("joinNum", num);
        if (!VerifyUtils.isNull(name)) {
            builder.add("userName", name);
        }
        if (!VerifyUtils.isNull(phone)) {
            builder.add("userPhone", phone);
        }
        if (!VerifyUtils.isNull(sfz)) {
            builder.add("idCard", sfz);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 俱乐部会员参加活动", httpResultCallBack, JOIN_ACTIVITY);
    }

    /**
     * 俱乐部会员退出活动
     *
     * @param httpResultCallBack
     */
    public void WithdrawFromActivity(HttpResultCallBack httpResultCallBack, String ids) {
        // ids is a single string naming the memberships to remove.
        String api = RELEASE_API + "/selfDrivingapp/activityMember/delActivityMember.json";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", ids);
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "  俱乐部会员退出活动", httpResultCallBack, WITHDEAW_FROM_ACTIVITY);
    }

    /**
     * 修改对讲机频率
     *
     * @param httpResultCallBack
     */
    public void DeleteCrowdMember(HttpResultCallBack httpResultCallBack, String ids, String memberName) {
        // Posts to the activity update path with the activity id and the new value under
        // "frequency", reported as DELETE_CROWD_MEMBER; the memberName parameter carries that
        // frequency value.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/updClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", ids);
        builder.add("frequency", memberName);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "修改对讲机频率", httpResultCallBack, DELETE_CROWD_MEMBER);
    }

    /**
     * 位置共享时间
     *
     * @param httpResultCallBack
     */
    public void setShareTime(HttpResultCallBack httpResultCallBack, String ids, String time) {
        // Uses the same update path, sending only the id and "stopTime", so only the stop time is
        // changed by this request.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/updClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", ids);
        builder.add("stopTime", time);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "位置共享时间", httpResultCallBack, SET_SHARE_TIME);
    }

    /**
     * 删除评论
     *
     * @param httpResultCallBack
     */
    public void DeleteCommentOn(HttpResultCallBack httpResultCallBack, String id) {
        // Deletes one activity comment by id.
        String api = RELEASE_API + "/selfDrivingapp/activityComment/deleteComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除评论", httpResultCallBack, DELETE_COMMENT_ON);
    }

    /**
     * 删除活动
     *
     * @param httpResultCallBack
     */
    public void DeleteActivity(HttpResultCallBack httpResultCallBack, String id) {
        // The single id is sent under the plural key "ids".
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/delClubActivity.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除活动", httpResultCallBack, DELETE_ACTIVITY);
    }

    /**
     * 记录分享活动
     *
     * @param httpResultCallBack
     */
    public void ShareActivity(HttpResultCallBack httpResultCallBack, String id) {
        // Sends the activity id to the share-count path.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/addShareCount.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "记录分享活动", httpResultCallBack, SHARE_ACTIVITY);
    }

    /**
     * 发布评论
     *
     * @param httpResultCallBack
     */
    public void PublishCommentOn(HttpResultCallBack httpResultCallBack, String id, String content, String type, String replyId) {
        // content and type are always sent; replyId only when present.
        String api = RELEASE_API + "/selfDrivingapp/activityComment/saveComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);
        builder.add("type", type);
        builder.add("content", content);
        if (!VerifyUtils.isNull(replyId)) {
            builder.add("replyId", replyId);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "发布评论", httpResultCallBack, PUBLISH_COMMENT_ON);
    }

    /**
     * 添加或删除群组管理员
     *
     * @param httpResultCallBack
     */
    public void AddAndDeteleMager(HttpResultCallBack httpResultCallBack, String admin, String groupId, String addList, String delList) {
        // Same path as setGroupAdministrator, but either list is omitted when absent, so one call
        // can add admins, remove them, or do both.
        String api = RELEASE_API + "/easemobapp/groupMember/appSetAdmin";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("admin", admin);
        builder.add("groupId", groupId);
        if (!VerifyUtils.isNull(addList)) {
            builder.add("addList", addList);
        }
        if (!VerifyUtils.isNull(delList)) {
            builder.add("delList", delList);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加或删除群组管理员", httpResultCallBack, ADD_AND_DETELE_MAGER);
    }

    /**
     * 导出参与活动的会员信息
     *
     * @param httpResultCallBack
     */
    public void setLeadingOutName(HttpResultCallBack httpResultCallBack, String id) {
        // Sends the activity id; the reply is tagged SET_LEADINGOUT_NAME.
        String api = RELEASE_API + "/selfDrivingapp/clubActivity/exportActivityMember.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("clubActivity.id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "导出参与活动的会员信息", httpResultCallBack, SET_LEADINGOUT_NAME);
    }

    /**
     * 修改车编号
     *
     * @param httpResultCallBack
     */
    public void ReviseCarNumber(HttpResultCallBack httpResultCallBack, String json) {
        // The json argument is sent as the single form field "activityMembers", so the caller must
        // serialise the whole member list first.
        String api = RELEASE_API + "/selfDrivingapp/activityMember/updActivityMember.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("activityMembers", json);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "修改车编号", httpResultCallBack, REVISE_CAR_NUMBER);
    }

    /**
     * 查询俱乐部加入会员列表
     *
     * @param httpResultCallBack
     */
    public void InquiryClueList(HttpResultCallBack httpResultCallBack, String id) {
        // Club id under "club.id", page 1, size 10000.
        String api = RELEASE_API + "/selfDrivingapp/clubMember/appListPage.json";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("club.id", id);
        builder.add("page", 1 + "");
        builder.add("pageSize", 10000 + "");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询俱乐部加入会员列表", httpResultCallBack, INQUIRY_CLUE_LIST);
    }


    /**
     * 查询会员安全信息
     *
     * @param httpResultCallBack
     */
    public void InquiryMemderSefeInformation(HttpResultCallBack httpResultCallBack) {
        // Session id only.
        String api = RELEASE_API + "/shopapp/member/getSecurityInfo";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询会员安全信息", httpResultCallBack, INQUIRY_MEMDER_SEFE_INFORMATION);
    }

    /**
     * 设置会员安全信息
     *
     * @param httpResultCallBack
     */
    public void SetMemderSefeInformation(HttpResultCallBack httpResultCallBack, String question, String answer, String serialNo, String securityPwd
            , String oldPassword, String oldAnswer) {
        // Each of the six secret fields is sent only when non-empty, so one call can change just
        // the question and answer or just the security password.
        String api = RELEASE_API + "/shopapp/member/setSecurityInfo";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        // The account comes from SPSettings under "accounts", a different store from SPAccounts,
        // while the user id comes from SPAccounts.
        builder.add("account", SPSettings.getString("accounts", ""));
        if (!TextUtils.isEmpty(question)) {
            builder.add("question", question);
        }
        if (!TextUtils.isEmpty(answer)) {
            builder.add("answer", answer);
        }
        if (!TextUtils.isEmpty(serialNo)) {
            builder.add("serialNo", serialNo);
        }
        if (!TextUtils.isEmpty(securityPwd)) {
            builder.add("securityPwd", securityPwd);
        }
        if (!TextUtils.isEmpty(oldPassword)) {
            builder.add("oldPassword", oldPassword);
        }
        if (!TextUtils.isEmpty(oldAnswer)) {
            builder.add("oldAnswer", oldAnswer);
        }
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "设置会员安全信息", httpResultCallBack, SET_MEMDER_SEFE_INFORMATION);
    }

    /**
     * 检查安全密码
     *
     * @param httpResultCallBack
     */
    public void CheckUpSefePassword(HttpResultCallBack httpResultCallBack, String securityPwd) {
        // Same identity fields as SetMemderSefeInformation, with the password to check always
        // sent.
        String api = RELEASE_API + "/shopapp/member/checkSecurityPwd";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", SPAccounts.getString("userId", ""));
        builder.add("account", SPSettings.getString("accounts", ""));
        builder.add("securityPwd", securityPwd);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "检查会员安全密码", httpResultCallBack, CHECKUP_SEFE_PASSWORD);
    }

    /**
     * 流量卡信息
     *
     * @param httpResultCallBack
     */
    public void RateOfFlowInformation(HttpResultCallBack httpResultCallBack, String id) {
        // The id argument is sent as "deviceId".
        String api = RELEASE_API + "/carapp/card/cardInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "流量卡信息", httpResultCallBack, RATEOFFLOW_INFORMATION);
    }

    /**
     * 查询卡功能
     *
     * @param httpResultCallBack
     */
    public void InquiryBlockFunction(HttpResultCallBack httpResultCallBack, String deviceId) {
        // Takes the device id from the caller rather than from storage.
        String api = RELEASE_API + "/carapp/cardFunction/appGetCardFunctions";


        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", deviceId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询卡功能", httpResultCallBack, INQUIRY_BLOCK_FUNCTION);
    }

    /**
     * 获取流量套餐包列表
     *
     * @param httpResultCallBack
     */
    public void RateOfBigList(HttpResultCallBack httpResultCallBack, String id) {
        // The id selects which card's packages are listed.
        String api = RELEASE_API + "/carapp/card/appLoadPrepaidCard";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取流量套餐包列表", httpResultCallBack, RATEOF_BIG_LIST);
    }

    /**
     * 获取流量充值生成订单号接口
     *
     * @param httpResultCallBack
     */
    public void RateOfPayOrder(HttpResultCallBack httpResultCallBack, String id, String mItemId,
                               String mSimNo, String score) {
        // The member, package and SIM are all caller values; score is sent as "usedScore".
        String api = RELEASE_API + "/carapp/card/appAddCardOrder";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("member.id", id);
        builder.add("prepaidCard.id", mItemId);
        builder.add("simNo", mSimNo);
        builder.add("usedScore", score);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "流量卡充值生成订单号", httpResultCallBack, RATEOF_PAY_ORDER);
    }
    /**
     * 获取流量充值生成订单号接口(新)
     *
     * @param httpResultCallBack
     */
    public void NewRateOfPayOrder(HttpResultCallBack httpResultCallBack, String totalPrice,
                               String payType, String extra) {
        // bizType is the fixed value "CD"; total price, pay type and extra pass through as given.
        String api = RELEASE_API + "/order/orderHandle/saveOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("bizType", "CD");
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("extra", extra);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "流量卡充值生成订单号新的", httpResultCallBack, NEW_RATEOF_PAY_ORDER);
    }

    /**
     * 支付宝支付
     *
     * @param httpResultCallBack
     */
    public void ZfbPay(HttpResultCallBack httpResultCallBack, String orderNo, String subject,
                       String totalPrice, String payType, String methodType , String notifyUrl) {
        // Shares the payOrder path with Pay; in addition it sends notifyUrl when one is given, and
        // it reports ZFB_PAY rather than PAY.
        String api = RELEASE_API + "/order/orderHandle/payOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("subject", subject);
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("methodType", methodType);
        if (!TextUtils.isEmpty(notifyUrl)) {
            builder.add("notifyUrl", notifyUrl);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "发起支付宝支付", httpResultCallBack, ZFB_PAY);
    }

    /**
     * 发起支付
     *
     * @param httpResultCallBack
     */
    public void Pay(HttpResultCallBack httpResultCallBack, String orderNo, String subject,
                    String totalPrice, String payType, String methodType) {
        // Same fields as ZfbPay without notifyUrl, reported under PAY.
        String api = RELEASE_API + "/order/orderHandle/payOrder.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("subject", subject);
        builder.add("totalPrice", totalPrice);
        builder.add("payType", payType);
        builder.add("methodType", methodType);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "发起支付", httpResultCallBack, PAY);
    }
    /**
     * 微信支付
     *
     * @param httpResultCallBack
     */
    public void WXPay(HttpResultCallBack httpResultCallBack, String orderNo, String money, String attach) {
        // Posts to a separate path; detail and spbillCreateIp are constants written here, not
        // values taken from the device or the caller.
        String api = RELEASE_API + "/carapp/cardWechat/unifiedorder";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orderNo", orderNo);
        builder.add("money", money);
        builder.add("detail", "流量卡充值");
        builder.add("spbillCreateIp", "192.168.0.1");
        builder.add("attach", attach);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "发起微信支付", httpResultCallBack, WX_PAY);
    }

    /**
     * 好友申请
     *
     * @param memberId
     * @param friendId
     * @param status
     * @param privacy
     * @param remark
     * @param tag
     * @param ht
     */
    public void doFriendRequests(String memberId, String friendId, String status, String privacy,
                                 String remark, int tag, HttpResultCallBack ht) {
        // One request serves sending, agreeing and refusing: status tells the server which, and
        // the caller's tag, for example TAG_SOCIAL_FRIEND_REQUESTS_AGREE, tells the callback.
        String api = RELEASE_API + "/easemobapp/friendApply/appFriendApply";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("friendId", friendId);
        builder.add("status", status);
        builder.add("privacy", privacy);
        builder.add("remark", remark);

        // The tag comes from the parameter rather than a constant, so a callback only recognises
        // the reply if the caller passed one it checks for.
        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "好友申请", ht, tag);
    }

    /**
     * 删除好友
     *
     * @param memberId
     * @param friendId
     * @param tag
     * @param ht
     */
    public void deleteFriend(String memberId, String friendId, int tag, HttpResultCallBack ht) {
        // Like doFriendRequests, the reply tag is whatever the caller passes in.
        String api = RELEASE_API + "/easemobapp/friend/appDeleteFriend";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("friendId", friendId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除好友", ht, tag);
    }

    /**
     * 获取新的朋友列表
     *
     * @param memberId
     * @param ht
     */
    public void getNewFriendsList(String memberId, HttpResultCallBack ht) {
        // Member id comes from the caller, not from storage.
        String api = RELEASE_API + "/easemobapp/friendApply/appFriendApplyList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "新的朋友", ht, TAG_SOCIAL_NEW_FRIENDS);
    }

    /**
     * 查找好友
     *
     * @param account
     * @param ht
     */
    public void searchFriend(String account, HttpResultCallBack ht) {
        // This overload hits a different path from searchFriend(HttpResultCallBack, …) and reports
        // TAG_SOCIAL_ADD_FRIEND_SEARCH, not TAG_SEARCH_FRIEND.
        String api = RELEASE_API + "/easemobapp/huanxin/appFindHXAll.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("account", account);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查找好友", ht, TAG_SOCIAL_ADD_FRIEND_SEARCH);
    }

    /**
     * 查找群组
     */
    public void searchGroup(String id, String name, String type, HttpResultCallBack ht) {
        // id, name and type are all sent unconditionally.
        String api = RELEASE_API + "/easemobapp/group/appSelectGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);
        builder.add("name", name);
        builder.add("type", type);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "搜索群组", ht, TAG_SOCIAL_ADD_GROUP_SEARCH);
    }

    /**
     * 我的好友列表
     *
     * @param memberId
     * @param ht
     */
    public void getMyFriendsList(String memberId, HttpResultCallBack ht) {
        // Member id comes from the caller.
        String api = RELEASE_API + "/easemobapp/friend/appFriendList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "我的好友列表", ht, TAG_SOCIAL_MY_FRIENDS_LIST);
    }

    /**
     * 创建群组
     *
     * @param imgFile
     * @param memberId
     * @param name
     * @param remark
     * @param notice
     * @param friends
     * @param type
     * @param ht
     */
    public void createGroup(File imgFile, String memberId, String name, String remark, String notice,
                            String friends, String type, HttpResultCallBack ht) {
        // Multipart form: the image part is optional, and the text fields are always added after
        // it.
        String api = RELEASE_API + "/easemobapp/group/appCreateGroup";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        // A null imgFile omits the image part, so a group can be created without one.
        if (imgFile != null) {
            builder.addFormDataPart("imgFile", imgFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), imgFile));
        }
        builder.addFormDataPart("memberId", memberId);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("remark", remark);
        builder.addFormDataPart("notice", notice);
        builder.addFormDataPart("friends", friends);
        builder.addFormDataPart("type", type);

        // 会话标识不写入日志
        LogUtils.showUrl("创建群组", api + "?app_member_sid=***"
                + "&imgFile=imgFile&memberId=" + memberId + "&name=" + name + "&remark=" + remark
                + "&notice=" + notice + "&friends=" + friends + "&type=" + type);

        // The request body is the multipart form built above; the log line is written separately
        // from it.
        OkHttpWrapper.upLoad(api, builder.build(), "创建群组", ht, TAG_SOCIAL_CREATE_GROUP);
    }

    /**
     * 修改群资料
     *
     * @param file
     * @param memberId
     * @param groupId
     * @param name
     * @param remark
     * @param notice
     * @param ht
     */
    public void editGroupInfo(File file, String memberId, String groupId, String name, String remark,
                              String notice, HttpResultCallBack ht) {
        // Same optional-image rule as createGroup; the group id identifies which group is changed.
        String api = RELEASE_API + "/easemobapp/group/appUpdateGroup";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        if (file != null) {
            builder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        builder.addFormDataPart("memberId", memberId);
        builder.addFormDataPart("groupId", groupId);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("remark", remark);
        builder.addFormDataPart("notice", notice);

        OkHttpWrapper.upLoad(api, builder.build(), "修改群资料", ht, TAG_SOCIAL_EDIT_GROUP);
    }

    /**
     * 查询群组列表
     *
     * @param memberId
     * @param ht
     */
    public void getGroupList(String memberId, HttpResultCallBack ht) {
        // Member id comes from the caller.
        String api = RELEASE_API + "/easemobapp/groupMember/appSelectGroupList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询群组列表", ht, TAG_SOCIAL_GET_GROUP_LIST);
    }

    /**
     * 查询群组成员列表
     *
     * @param groupId
     * @param ht
     */
    public void getGroupMemberList(String groupId, HttpResultCallBack ht) {
        // No paging fields, unlike InquiryMemderHead, which posts to the ".json" form of a similar
        // path.
        String api = RELEASE_API + "/easemobapp/groupMember/appSelectGroupMemberList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", groupId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "查询群组成员列表", ht, TAG_SOCIAL_GET_GROUP_MEMBER);
    }

    /**
     * 申请加入群组
     *
     * @param groupId
     * @param memberId
     * @param status
     * @param ht
     */
    public void doApplyGroup(String groupId, String memberId, String status, HttpResultCallBack ht) {
        // The caller's status is sent under "applyStatus".
        String api = RELEASE_API + "/easemobapp/groupApply/appGroupFriendApply";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("groupId", groupId);
        builder.add("memberId", memberId);
        builder.add("applyStatus", status);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "申请加入群组", ht, TAG_SOCIAL_APPLY_GROUP);
    }

    /**
     * 添加群组成员
     *
     * @param admin
     * @param groupId
     * @param memberIds
     * @param remark
     * @param ht
     */
    public void addGroupMember(String admin, String groupId, String memberIds, String remark, HttpResultCallBack ht) {
        // The admin id is sent as "memberId" and the member ids as "friends".
        String api = RELEASE_API + "/easemobapp/groupMember/appAddGroupMember";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", admin);
        builder.add("groupId", groupId);
        builder.add("friends", memberIds);
        builder.add("remark", remark);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加群成员", ht, TAG_SOCIAL_ADD_GROUP_MEMBER);
    }

    /**
     * 删除群组成员
     *
     * @param admin
     * @param groupId
     * @param memberIds
     * @param ht
     */
    public void removeGroupMember(String admin, String groupId, String memberIds, HttpResultCallBack ht) {
        // Same key mapping as addGroupMember: admin as "memberId", the ids as "friends".
        String api = RELEASE_API + "/easemobapp/groupMember/appDeleteGroupMember";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", admin);
        builder.add("groupId", groupId);
        builder.add("friends", memberIds);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除群成员", ht, TAG_SOCIAL_REMOVE_GROUP_MEMBER);
    }

    /**
     * 设置群管理员
     * <p>
     * 可以只添加、删除，也可全部都做
     *
     * @param admin   管理员ID
     * @param groupId 群ID
     * @param addList 要成为管理员的成员
     * @param delList 要撤销管理员的成员
     * @param ht
     */
    public void setGroupAdministrator(String admin, String groupId, String addList, String delList, HttpResultCallBack ht) {
        // Both lists are always added, unlike AddAndDeteleMager, so the caller passes a value for
        // the side it leaves unchanged.
        String api = RELEASE_API + "/easemobapp/groupMember/appSetAdmin";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("admin", admin);
        builder.add("groupId", groupId);
        builder.add("addList", addList);
        builder.add("delList", delList);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "添加或删除群管理员", ht, TAG_SOCIAL_SET_GROUP_ADMIN);
    }

    /**
     * 删除群
     *
     * @param memberId
     * @param groupId
     * @param ht
     */
    public void removeGroup(String memberId, String groupId, HttpResultCallBack ht) {
        // Sends the member and group ids.
        String api = RELEASE_API + "/easemobapp/group/appDeleteGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("groupId", groupId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除群组", ht, TAG_SOCIAL_REMOVE_GROUP);
    }

    /**
     * 退出群
     *
     * @param memberId
     * @param groupId
     * @param ht
     */
    public void exitGroup(String memberId, String groupId, HttpResultCallBack ht) {
        // Same two ids as removeGroup, posted to the exit path.
        String api = RELEASE_API + "/easemobapp/groupMember/appExitGroup";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("groupId", groupId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "退出群组", ht, TAG_SOCIAL_EXIT_GROUP);
    }

    /**
     * 获取车友圈列表
     *
     * @param page
     * @param pageSize
     * @param type     为"4"时附带经纬度
     * @param ht
     */
    public void getCarFriendList(String page, String pageSize, String type, String lat, String lon,
                                 HttpResultCallBack ht) {
        // Paging and type are caller strings; the coordinates are sent only for type "4".
        String api = RELEASE_API + "/socialApp/topic/listPage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("page", page);
        builder.add("pageSize", pageSize);
        builder.add("type", type);
        // For any other type, lat and lon are ignored even if supplied.
        if ("4".equals(type)) {
            builder.add("lat", lat);
            builder.add("lon", lon);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取车友圈列表", ht, TAG_SOCIAL_CAR_FRIEND_LIST);
    }

    /**
     * 删除车友圈动态
     *
     * @param id
     * @param ht
     */
    public void doDelCarFriend(String id, HttpResultCallBack ht) {
        // Deletes one post by id.
        String api = RELEASE_API + "/socialApp/topic/deleteTopic.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除车友圈动态", ht, TAG_SOCIAL_CAR_FRIEND_DEL);
    }

    /**
     * 车友圈动态点赞
     *
     * @param id
     * @param ht
     */
    public void doGoodCarFriend(String id, HttpResultCallBack ht) {
        // The post id is sent as "topicId".
        String api = RELEASE_API + "/socialApp/topic/topicLike.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicId", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "车友圈动态点赞", ht, TAG_SOCIAL_CAR_FRIEND_GOOD);
    }

    /**
     * 删除评论
     *
     * @param id
     * @param ht
     */
    public void doCommentDelete(String id, HttpResultCallBack ht) {
        // The comment id is sent as "topicCommentId".
        String api = RELEASE_API + "/socialApp/topic/deleteTopicComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicCommentId", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "删除车友圈评论", ht, TAG_SOCIAL_COMMENT_DEL);
    }

    /**
     * 车友圈评论
     *
     * @param id
     * @param commentText
     * @param ht
     */
    public void doSocialComment(String id, String commentText, HttpResultCallBack ht) {
        // Sends the comment text under "commentContent" and the post id as "topicId".
        String api = RELEASE_API + "/socialApp/topic/topicComment.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("commentContent", commentText);
        builder.add("topicId", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "车友圈评论", ht, TAG_SOCIAL_COMMENT);
    }

    /**
     * 获取评论列表
     *
     * @param id
     * @param ht
     */
    public void getCommentList(String id, HttpResultCallBack ht) {
        // Reads a post's detail by "topicId"; the reply is tagged TAG_SOCIAL_COMMENT_LIST.
        String api = RELEASE_API + "/socialApp/topic/topicDetail.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("topicId", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "获取评论列表", ht, TAG_SOCIAL_COMMENT_LIST);
    }

    /**
     * 发布车友圈
     *
     * @param context
     * @param content
     * @param lat
     * @param lon
     * @param list
     * @param isText   是否仅为文字，无图
     * @param ht
     */
    public void doSubmitPost(Context context, String content, String lat, String lon, List<UploadImage> list,
                             boolean isText, HttpResultCallBack ht) {
        // isText selects the endpoint: true posts to the text-only path, false to the image path.
        String api = RELEASE_API + (isText ? "/socialApp/topic/pubTopicNoImg.json" : "/socialApp/topic/pubTopicImgs.json");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.addFormDataPart("topicContent", content);
        builder.addFormDataPart("lat", lat);
        builder.addFormDataPart("lon", lon);
        // 列表最后一项不上传
        for (int i = 0; i < (list.size() - 1); i++) {
            // Each stored image path is passed through BMapUtil.fileTofile2 with the context, and
            // the returned path is what gets uploaded.
            String path = BMapUtil.fileTofile2(context, list.get(i).getImgPath());
            File file = new File(path);
            // Parts are named file1, file2 and so on; for a list of four entries only the first
            // three are sent, and a list of zero or one entry sends no file.
            builder.addFormDataPart("file" + (i + 1), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        OkHttpWrapper.upLoad(api, builder.build(), "车友圈发帖", ht, TAG_SOCIAL_ADD_NEW_POST);
    }

    /**
     * 资讯列表
     *
     * @param page
     * @param httpResultCallBack
     */
    public void getInfomationList(String page, HttpResultCallBack httpResultCallBack) {
        // Sends the stored device id and the caller's page string.
        String api = RELEASE_API + "/socialApp/information/top.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("page", page);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取资讯列表", httpResultCallBack, TAG_SOCIAL_INFOMATION_LIST);
    }

    /**
     * 全部资讯列表
     *
     * @param page
     * @param httpResultCallBack
     */
    public void getInfomationListAll(String page, HttpResultCallBack httpResultCallBack) {
        // Same fields as getInfomationList but a different path; both report
        // TAG_SOCIAL_INFOMATION_LIST, so a callback handling both receives the same tag.
        String api = RELEASE_API + "/socialApp/information/list.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("deviceId", SPAccounts.getString("carDId", ""));
        builder.add("page", page);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取全部资讯列表", httpResultCallBack, TAG_SOCIAL_INFOMATION_LIST);
    }

    /**
     * 资讯点赞
     *
     * @param id
     * @param type
     * @param httpResultCallBack
     */
    public void doGoodInfomation(String id, String type, HttpResultCallBack httpResultCallBack) {
        // The type string is sent as given; the reply is tagged TAG_SOCIAL_INFOMATION_GOOD.
        String api = RELEASE_API + "/socialApp/information/infoLikeOrRead.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("infoId", id);
        builder.add("type", type);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "资讯点赞", httpResultCallBack, TAG_SOCIAL_INFOMATION_GOOD);
    }

    /**
     * 上传手机系统信息
     *
     * @param httpResultCallBack
     * @param context
     */
    public void uploadMobileInfo(HttpResultCallBack httpResultCallBack, Context context) {
        // Combines the stored ids with device details collected by AppUtils.getSystemInfo.
        String api = RELEASE_API + "/sysapp/mobile/create.json";

        FormBody.Builder builder = new FormBody.Builder();
        // The bean is read once from the context, and each of its getters fills one form field.
        MoblieSystemBean bean = AppUtils.getSystemInfo(context);
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("mId", SPAccounts.getString("userId", ""));
        builder.add("mobileModel", bean.getMobileModel());
        builder.add("imei", bean.getImei());
        builder.add("screenSize", bean.getScreenSize());
        builder.add("pixelDensity", bean.getPixelDensity());
        builder.add("sysVersion", bean.getSysVersion());
        builder.add("sysSoftVersion", bean.getSysSoftVersion());
        builder.add("appVersion", bean.getAppVersion());

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "上传手机系统信息", httpResultCallBack, TAG_UPLOAD_MOBILE_INFO);
    }

    /**
     * 获取会员信息
     *
     * @param memberId
     */
    public void getFriendInfo(String memberId, HttpResultCallBack httpResultCallBack) {
        // Looks up one member by the given id.
        String api = RELEASE_API + "/easemobapp/friend/appFriendInfo.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取会员基本信息", httpResultCallBack, TAG_SOCIAL_FRIEND_INFO);
    }

    /**
     * 获取会员的动态
     *
     * @param memberId
     * @param httpResultCallBack
     */
    public void getFriendDynamic(String memberId, String page, String pageSize, HttpResultCallBack httpResultCallBack) {
        // Page and page size are caller strings.
        String api = RELEASE_API + "/socialApp/topic/queryMemberTopic.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        builder.add("page", page);
        builder.add("pageSize", pageSize);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取会员的动态", httpResultCallBack, TAG_SOCIAL_FRIEND_DYNAMIC);
    }

    /**
     * 获取好友位置
     *
     * @param memberId
     * @param httpResultCallBack
     */
    public void getFriendCircle(String memberId, HttpResultCallBack httpResultCallBack) {
        // The member id comes from the caller.
        String api = RELEASE_API + "/easemobapp/friend/listFriendCarDeviceInfo";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "获取好友位置", httpResultCallBack, TAG_SOCIAL_FRIEND_CIRCLE);
    }

    /**
     * 好友隐藏设置
     *
     * @param memberId
     * @param httpResultCallBack
     */
    public void setFriendCirclePermit(String memberId, String ids, String status, HttpResultCallBack httpResultCallBack) {
        // status chooses the field name, while ids is sent as given.
        String api = RELEASE_API + "/easemobapp/friend/saveFriedPostionStatus.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);
        // Exactly "1" sends the ids as "hideIds"; any other value, null included, sends them as
        // "notHideIds".
        if ("1".equals(status)) {
            builder.add("hideIds", ids);
        } else {
            builder.add("notHideIds", ids);
        }

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "好友圈隐藏设置", httpResultCallBack, TAG_SOCIAL_FRIEND_CIRCLE_SET);
    }

    /**
     * 查询群通知消息记录
     *
     * @param memberId
     * @param httpResultCallBack
     */
    public void InquiryCrowdNotice(String memberId, HttpResultCallBack httpResultCallBack) {
        // The member id comes from the caller.
        String api = RELEASE_API + "/easemobapp/group/queryMemMessage.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("memberId", memberId);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "查询群通知消息记录", httpResultCallBack, INQUIPY_CROWD_NOTICE);
    }

    /**
     * 附近救援
     *
     * @param httpResultCallBack
     * @param lon
     * @param lat
     */
    public void InquiryJiuyuanList(double lon, double lat, HttpResultCallBack httpResultCallBack) {
        // The coordinates are converted from doubles and the stored device id goes out as
        // "deviceNo".
        String api = RELEASE_API + "/sysapp/apporg/listRescue.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("lon", lon + "");
        builder.add("lat", lat + "");
        builder.add("deviceNo", SPAccounts.getString("carDId", ""));
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "查询救援信息", httpResultCallBack, TAG_GET_JIUYUAN_LIST);
    }

    /**
     * 附近美容
     *
     * @param httpResultCallBack
     * @param lon
     * @param lat
     */
    public void InquiryMeirongList(double lon, double lat, HttpResultCallBack httpResultCallBack) {
        // Same fields as InquiryJiuyuanList on a different path, and the same TAG_GET_JIUYUAN_LIST
        // tag.
        String api = RELEASE_API + "/sysapp/apporg/listCarBeauty.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("lon", lon + "");
        builder.add("lat", lat + "");
        builder.add("deviceNo", SPAccounts.getString("carDId", ""));
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK,
                "查询汽车美容店", httpResultCallBack, TAG_GET_JIUYUAN_LIST);
    }

    /**
     * 获取首页广告
     *
     * @param httpResultCallBack
     * @param code               广告位标识
     */
    public void getBanner(HttpResultCallBack httpResultCallBack, String code) {
        // The ad-slot code is sent under "id".
        String api = RELEASE_API + "/shopapp/adPosition/getAdPosition.json";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("id", code);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, " 获取首页广告",
                httpResultCallBack, TAG_GET_BANNER);
    }

    /**
     * 批量删除提醒
     *
     * @param httpResultCallBack
     */
    public void delRemindList(HttpResultCallBack httpResultCallBack, String id) {
        // The id argument is sent under "ids" to the batch path, unlike delRemind, which sends a
        // single "id".
        String api = RELEASE_API + "/shopapp/member/deleteMessageHistoryList";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("ids", id);

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "批量删除提醒",
                httpResultCallBack, TAG_DEL_REMIND_LIST);
    }

    /**
     * 注册IM用户
     *
     * @param ht
     * @param account
     */
    public void registIm(String account, HttpResultCallBack ht) {
        // Sends the account, the session id and the fixed orgId "cs"; the reply is tagged
        // REGIST_IM.
        String api = RELEASE_API + "/sysapp/member/registerIM";

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("account", account);
        builder.add("app_member_sid", SPAccounts.getString("appSid", ""));
        builder.add("orgId", "cs");

        OkHttpWrapper.post(api, builder.build(), CacheControl.FORCE_NETWORK, "注册Im用户", ht, REGIST_IM);
    }

}
