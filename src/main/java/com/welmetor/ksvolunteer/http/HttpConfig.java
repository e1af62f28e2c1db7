package com.welmetor.ksvolunteer.http;

/**
 * 网路请求配置类
 * 
 */
public class HttpConfig {

	/**
	 * 本包网络链接地址（系统属性 ksvolunteer.base_url 可指向别的服务器）
	 */
	public static final String BASE_HTTP_URL = System.getProperty(
			"ksvolunteer.base_url", "http://203.0.113.82:8090/core/");

	/**
	 * 初始化数据
	 */
	public static final String INIT_DATA = "init/initdata.json";

	// 广告
	public static final String BANNER_DATA = "index/pic.json";
	
	// 签入签出
	public static final String SIGN_SIGN_OFF = "sign/signSignOff.json";
	// 系统签出
	public static final String SYSTEM_SIGNOUT = "sign/systemSignout.json";
	// 地图子活动
	public static final String MAP_CHILD_ACTIVITYS = "activity/activityMapList.json";
	// 当前活动
	public static final String NOW_JOINED_ACTIVITYS = "activity/isUserJoinActivity.json";
	// 版本更新
	public static final String UPDATE_APP = "app/sysapp.json";
	// 新版本的下载页
	public static final String APP_DOWNLOAD_URL = "http://app-download.example/down.html";
	// 更新用户信息
	public static final String USER_UPDATE = "user/update.json";
	// 我的消息
	public static final String MY_MESSAGE = "message/systemMessage.json";
	// 意见反馈
	public static final String FEED_BACK = "user/feedback.json";
	// 加入活动
	public static final String ADD_ACTIVITY = "activity/addActivity.json";
	// 获取活动的列表
	public static final String ACTIVITY_LIST = "activity/activityList.json";
	// 获取活动的详情
	public static final String ACTIVITY_DETAIL = "activity/activityDetail.json";
	// 点赞
	public static final String ADD_LIKE = "active/addLike.json";
	// 公共信息
	public static final String PUBLICGOOD_LIST = "content/publicGood.json";
	// 图表
	public static final String MYSERVICETIME_CHART = "sign/serviceLength.json";
	// 服务条目列表
	public static final String MYSERVICETIME_LIST = "sign/serviceLengthByDate.json";
	// 服务公告
	public static final String SERVICE_NOTICE = "content/notice.json";
	// 用户绑定
	public static final String USER_BIND = "user/binding.json";
	// 用户登录
	public static final String USER_LOGIN = "user/login.json";
	// 用户注册
	public static final String USER_REGIST = "user/regist.json";
	// 找回密码
	public static final String USER_FIND_PASSWORD = "user/findPassword.json";
	// 获取书本的章节数据
	public static final String BOOK_CHAPTER_LIST_URL = "books/bookchapterlist.json";
	// 发送短信
	public static final String SEND_SMS = "ubmApi/sendSms.json";
	// 走出去记录
	public static final String UMBRECORD = "ubmApi/umbRecord.json";
	// 走出去首页
	public static final String UMBINDEX = "ubmApi/umbIndex.json";
	// 走出去签到
	public static final String CHECKUMB = "ubmApi/checkUmb.json";

}
