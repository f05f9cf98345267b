/*
 * Holds the app's fixed codes as enum constants, each carrying three strings: a group key or
 * label, a code value, and a Chinese description. The constants cover database settings, session
 * keys, record statuses, REST and AJAX result codes, customer errors, upload results, content
 * types, like, follow and collect actions, image size suffixes, payment channels and Umeng
 * analytics event IDs. Codes are only unique inside a group, so the same value string means
 * different things in different groups.
 */
package com.quarelia.peafowl.common;

public enum AppConstant {
	/* ************************* *\
	 * 程序常量描述<br/>
	 \* ************************* */
	DATABASE_NAME("code",
			"peafowl.db",
			"数据库名称"),
	/**
	 * The version is stored as the string "3", so any numeric use needs parsing, e.g.
	 * Integer.parseInt("3") gives 3.
	 */
	DATABASE_VERSION("code",
			"3",
			"数据库版本"),
	/**
	 * Both name and value hold the same resource file name.
	 */
	RESOURTCES_CONF_FILENAME("resources.properties",
			"resources.properties",
			"资源名称"),
	/**
	 * Page size is the string "15", not an int, and must be parsed before use in arithmetic.
	 */
	PAGE_SIZE("pageSize",
			"15",
			"单页条数"),
	CHARSET_UTF8("UTF-8",
			"UTF-8",
			"编码名称"),
	APP_PLATFORM_IOS("platform",
			"ios",
			"IOS平台"),
	APP_PLATFORM_ANDROID("platform",
			"android",
			"Android平台"),
	SESSION_USERINFO_NAME("name",
			"currOnUser",
			"当前登陆用户session对象名称"),
	SESSION_USERINFO_AC_RES("name",
			"userinfoAcRes",
			"当前登陆用户session对象访问权限名称"),
	/**
	 * The three status constants share the group key "status" and are told apart by value: 0
	 * active, -1 idle, -2 soft-deleted.
	 */
	STATUS_ACTIVE("status",
			"0",
			"有效状态标示"),
	STATUS_IDLE("status",
			"-1",
			"无效状态标示"),
	STATUS_REMOVE("status",
			"-2",
			"软删除状态标示"),
	/**
	 * This group uses -1, 0, 1 and 5, while 2, 3 and 4 appear as upload results further down, all
	 * under the same key "code".
	 */
	EXCUTE_NOTLOGIN("code",
			"-1",
			"用户未登录状态"),
	EXCUTE_SUCCESS("code",
			"0",
			"执行成功状态"),
	EXCUTE_FAILURE("code",
			"1",
			"执行失败状态"),
	EXCUTE_NOTEXIST("code",
			"5",
			"数据不存在"),
	/* ************************* *\
	 * REST标准异步返回状态   *
	 \* ************************* */
	BACK_CODE_SUCCESS("code",
			"6000",
			"处理数据成功"),
	/**
	 * REST results use 6000 for success, 7000 to 7004 for failures and 8000 for timeout, which
	 * sits just below the 8001 to 8010 customer codes.
	 */
	BACK_CODE_FAIL("code",
			"7000",
			"处理数据失败"),
	BACK_CODE_ILLEGAL("code",
			"7001",
			"未经验证客户端"),
	BACK_CODE_CHECKERROR("code",
			"7002",
			"客户端与服务端验证失败--唯一码验证错误"),
	BACK_CODE_EXCEPTION("code",
			"7003",
			"未知错误"),
	BACK_CODE_ILLEGAL_PARAMS("code",
			"7004",
			"参数错误"),
	BACK_CODE_TIMEOUT("code",
			"8000",
			"连接超时"),
	/* ************************* *\
	 * AJAX标准异步返回状态   *
	 \* ************************* */
	AJAX_EXCUTE_NOLOGIN(EXCUTE_NOTLOGIN.name,
			EXCUTE_NOTLOGIN.value,
			"用户未登录"),
	/**
	 * The AJAX constants copy name and value from constants declared earlier, which only works
	 * because those appear above them in declaration order.
	 */
	AJAX_EXCUTE_SUCCESS(EXCUTE_SUCCESS.name,
			EXCUTE_SUCCESS.value,
			"AJAX执行成功"),
	AJAX_EXCUTE_FAILURE(EXCUTE_FAILURE.name,
			EXCUTE_FAILURE.value,
			"AJAX执行失败"),	
	/* ************************* *\
	 * APP客戶業務级代碼               *
	 \* ************************* */
	BACK_CUSTOMER_NAME_NOT_NULL("code",
			"8001",
			"用户名不能为空"),
	/**
	 * Customer codes run 8001 to 8010 under the key "code"; their desc text is the message shown
	 * for each case.
	 */
	BACK_CUSTOMER_NOTEXIST("code",
			"8002",
			"该用户不存在"),
	BACK_CUSTOMER_PASSWORDERROR("code",
			"8003",
			"密码错误，请重新输入"),
	BACK_CUSTOMER_CHECKERROR("code",
			"8004",
			"用户验证失败"),
	BACK_CUSTOMER_VERIFYCODETIMEOUT("code",
			"8005",
			"验证码发送超时"),
	BACK_CUSTOMER_CUSTOMERNAMEERROR("code",
			"8006",
			"用户名错误"),
	BACK_CUSTOMER_CUSTOMEREXIST("code",
			"8007",
			"用户名已存在"),
	BACK_CUSTOMER_PSD_NOT_NULL("code",
			"8008",
			"密码不能为空"),
	BACK_CUSTOMER_LOCKED("code",
			"8009",
			"用户冻结"),
	BACK_CUSTOMER_VERIFY_CODE_ERROR("code",
			"8010",
			"验证码错误!"),
	/**
	 * SMS success is 8100, outside the 8001 to 8010 customer error run.
	 */
	BACK_SMS_SUCCESS("code",
			"8100",
			"验证码发送成功"),

	/*************************
	 * 文件上传服务
	 * ************************/
	EXCUTE_FILE_TOO_LARGE("code",
			"2",
			"上传文件过大"),
	EXCUTE_FILE_TYPE_REJECT("code",
			"3",
			"上传文件类型被拒绝"),
	EXCUTE_FILE_UPLOAD_FAILURE("code",
			"4",
			"文件上传失败"),
	/**
	 * Shares value "4" with EXCUTE_FILE_UPLOAD_FAILURE, so comparing value alone cannot tell the
	 * two apart; compare the enum constant instead.
	 */
	EXCUTE_FILE_UPLOAD_NORM("code",
			"4",
			"文件没按规则上传"),
	/* ************************* *\
	 * 用户类型标识
	 * code：type
	 \* ************************* */

	USER_TYPE_CUSTOMER("type",
			"0",
			"客户"),
	/**
	 * User types share the key "type" with the works types below, and values "0" and "1" repeat
	 * across both groups.
	 */
	USER_TYPE_STAFF("type",
			"1",
			"发型师"),
	/* ************************* *\
	 * 作品类型标识
	 * code：type
	 * value：（1:长发，2:中发，3:短发，4:男士，5:日韩，6:欧美）
	 \* ************************* */
	WORKS_TYPE_LONG("type",
			"1",
			"长发"),
	WORKS_TYPE_MIDDLE("type",
			"2",
			"中发"),
	WORKS_TYPE_SHORT("type",
			"3",
			"短发"),
	WORKS_TYPE_MAN("type",
			"4",
			"男士"),
	WORKS_TYPE_JAPAN_AND_SOUTH_KOREA("type",
			"5",
			"日韩"),
	WORKS_TYPE_EUROPE_AND_AMERICAN("type",
			"6",
			"欧美"),

	/*************************   
	 * 美容相关变量
	 * ***********************/
	//美丽美容最大照片上传个数
	BEAUTY_MAX_IMAGE_COUNT("code",
			"9",
			"最多上传照片数量"),

	/*************************   
	 * 发型师相关变量
	 * ***********************/
	RESERVE_TIME_EXIST("code",
			"2",
			"发型师预约时间已存在"),
	/**
	 * Values "2" and "3" here coincide with upload codes and with STORE_TIME_NOTEXIST, so their
	 * meaning depends on which group the caller checks.
	 */
	RESERVE_TIME_NORESERVE("code",
			"3",
			"此时间不可预约"),
	//门店时间未设置
	STORE_TIME_NOTEXIST("code",
			"2",
			"门店时间未设置，不能设置员工预约"),
	/******************************* *\
	 * 点赞相关变量
	 * **************************** */
	LIKE_DO_ADD("code",
			"1",
			"点赞"),
	/**
	 * Adding a like is "1" and cancelling is "-1"; the follow and collect actions use the same
	 * pair.
	 */
	LIKE_DO_CANEL("code",
			"-1",
			"取消点赞"),
	LIKE_TYPE_STORE("code",
			"1",
			"门店点赞"),
	LIKE_TYPE_WORKS("code",
			"2",
			"作品点赞"),
	LIKE_TYPE_BEAUTIFUL("code",
			"3",
			"秀美丽点赞"),

	/******************************* *\
	 * 关注相关变量
	 * **************************** */
	FANS_DO_ADD("code",
			"1",
			"关注"),
	FANS_DO_CANEL("code",
			"-1",
			"取消关注"),
	FANS_TYPE_CUMTOMER("code",
			"1",
			"关注APP用户"),
	FANS_TYPE_STYLIST("code",
			"2",
			"关注发型师"),
	/**
	 * Has the same value "1" as FANS_TYPE_CUMTOMER, so the two follow targets share a code.
	 */
	FANS_TYPE_STORE("code",
			"1",
			"关注门店"),
	/******************************* *\
	 * 收藏相关变量
	 * **************************** */
	COLLECTIONS_DO_ADD("code",
			"1",
			"收藏"),
	COLLECTIONS_DO_CANEL("code",
			"-1",
			"取消收藏"),
	COLLECTIONS_TYPE_SALON("code",
			"1",
			"收藏门店"),
	COLLECTIONS_TYPE_SHOW("code",
			"2",
			"收藏秀美"),
	/*****************************************
	 * 搜索相关变量
	 *****************************************/
	SEARCH_TYPE_STYLIST("code",
			"stylist",
			"搜发型师"),
	SEARCH_TYPE_WORKS("code",
			"works",
			"搜发型"),
	SEARCH_TYPE_SALON("code",
			"salon",
			"搜沙龙"),
	SEARCH_TYPE_STYLIST_HISTORY("code",
			"stylist_history",
			"发型师预约选择历史"),
	/******************************************
	 * 图片相关配置*
	 ****************************************/
	IMAGE_TYPE_SMALL("small",
			"@200w_1l_70Q",
			"200px"),
	/**
	 * For image sizes, name holds the size key and value holds the suffix string; desc gives the
	 * pixel width as text.
	 */
	IMAGE_TYPE_MIDDLE("middle",
			"@440w_1l_70Q",
			"440px"),
	/**
	 * Uses the same name "middle" as IMAGE_TYPE_MIDDLE, so a lookup by name alone finds two
	 * constants.
	 */
	IMAGE_TYPE_MIDDLE_CIRCLE("middle",
			"|440w_1l_70Q",
			"440px"),
	IMAGE_TYPE_LARGE("large",
			"@800w_1l_80Q",
			"1280px"),
	IMAGE_TYPE_LARGE_CIRCLE("large",
			"|800w_1l_80Q",
			"1280px"),
	IMAGE_TYPE_ORIGINAL("original",
			"",
			"原始大小"),
	IMAGE_TYPE_WATER_FALL("waterfall",
			"@510w_1l_80Q",
			"510px"),
	IMAGE_TYPE_PSERSON("person",
			"@150w_1l_70Q",
			"150px"),
	/**
	 * Unlike the size entries, the crop flags use key "code" and hold a plain word as value.
	 */
	IMAGE_TYPE_ZOOM_AVATAR("code",
			"avatar",
			"头像剪裁标志"),
	IMAGE_TYPE_ZOOM_SHOWBEATY("code",
			"showbeaty",
			"秀美丽剪裁标志"),
	/*****************************************
	 *我的行为变量*
	 *****************************************/
	USERCENTER_TYPE_ADDVIPCARD_SUCCESS("code",
			"0",
			"关联会员卡成功"),
	USERCENTER_TYPE_ADDVIPCARD_FAILED("code",
			"1",
			"关联会员卡失败"),
	/**
	 * 修改用户信息
	 **/
	FEMALE_USER("女",
			"0",
			"女性"),
	/**
	 * Here name holds the Chinese gender label instead of a group key; value is "0" for female and
	 * "1" for male.
	 */
	MALE_USER("男",
			"1",
			"男性"),
	CONTACTS_ADD("code",
			"0",
			"新增预约人"),
	CONTACTS_EDIT("code",
			"1",
			"编辑预约人"),
	CONTACTS_DEL("code",
			"2",
			"删除预约人"),
	/*****************************************
	 *评论行为变量*
	 *****************************************/
	COMMENT_TYPE_STAFF("code",
			"0",
			"发型师评论"),
	COMMENT_TYPE_SHOW("code",
			"1",
			"秀美丽评论"),
	COMMENT_TYPE_WORKS("code",
			"2",
			"作品评论"),
	/**
	 * Result values "0" and "1" repeat those of COMMENT_TYPE_STAFF and COMMENT_TYPE_SHOW, so type
	 * and result must be read from context.
	 */
	COMMENT_TYPE_SUCCESS("code",
			"0",
			"评论成功"),
	COMMENT_TYPE_FAILED("code",
			"1",
			"评论失败"),

	/*****************************************
	 *删除作品变量*
	 *****************************************/
	SHOWBEAUTY_TYPE_DELETE_SUCCESS("code",
			"0",
			"作品删除成功"),
	SHOWBEAUTY_TYPE_DELETE_FAILED("code",
			"1",
			"作品删除失败"),

	/*****************************************
	 *美容界面私用变量*
	 *****************************************/
	BEAUTY_ADD_IMAGE("code",
			"1",
			"添加照片"),
	/**
	 * The value is a string key rather than a number.
	 */
	RESOURCE_CHOOSE_FINISH("code",
			"resource_choose_finish",
			"资源选择完成"),
	/*****************************************
	 *发型师类形变量*
	 *****************************************/
	//美发师
	ARTISAN_TYPE_STYLIST("code",
			"3",
			"美发师"),
	//美容师
	ARTISAN_TYPE_BEAUTICIAN("code",
			"12",
			"美容师"),
	//美甲师
	ARTISAN_TYPE_MANICURIST("code",
			"15",
			"美甲师"),

	/**
	 * 删除作品相关配置
	 */
	WORKS_TYPE_DELETE_SUCCESS("code",
			"0",
			"作品删除成功"),
	/**
	 * Same value and desc as SHOWBEAUTY_TYPE_DELETE_FAILED.
	 */
	WOrks_TYPE_DELETE_FAILED("code",
			"1",
			"作品删除失败"),
	/**
	 * 会员卡配置
	 */
	CARD_TYPE_SAVINGS("code",
			"1",
			"储蓄卡"),
	CARD_TYPE_TIMES("code",
			"2",
			"次卡"),
	//优惠券状态
	COUPON_TYPE_VALID("code",
			"0",
			"有效优惠券"),
	COUPON_TYPE_INVALID("code",
			"1",
			"失效优惠券"),
	COUPON_TYPE_AVAILABLE("code",
			"2",
			"可用优惠券"),
	/**
	 * 会员卡消费记录
	 */
	GIFT_ITEM_FLAG("code",
			"1",
			"赠品标识"),
	STORE_CARD_ITEM_FLAG("code",
			"0",
			"储值卡项目标识"),
	TIME_CARD_ITEM_FLAG("code",
			"2",
			"计次卡项目标识"),
	/**
	 * Display modes are string keys: "one_lines" or "two_lines".
	 */
	ITEM_ONE_LINES_VIEW("code",
			"one_lines",
			"消费项目单行显示"),
	ITEM_TWO_LINES_VIEW("code",
			"two_lines",
			"消费项目两行显示"),
	/*
	*微信相关配置
	 */
	WX_APP_KEY("code",
			"YOUR_WX_APP_ID",
			"微信appkey"),
	/**
	 * The value is a string key, unlike the numeric payment codes below.
	 */
	WX_PAY_SUCCESS("code",
			"wx_pay_success",
			"微信支付成功"),
	GET_NEW_MESSAGE("code",
			"get_new_message",
			"获取新的消息"),
	//在线支付
	PAY_ONLINE("code",
			"1",
			"在线支付"),
	//卡支付
	PAY_VIPCARD("code",
			"2",
			"会员卡支付"),
	//支付方式
	PAY_CHANNEL_ALIPAY("ali",
			"0",
			"支付宝支付"),
	/**
	 * Payment channels keep a short channel key in name ("ali", "wx", "card") and the code in
	 * value, 0 to 2.
	 */
	PAY_CHANNEL_WEIXIN("wx",
			"1",
			"微信支付"),
	PAY_CHANNEL_CARD("card",
			"2",
			"会员卡支付"),

	//消费方式常量
	SERVICE_TYPE_CARD_SELL("code",
			"0",
			"售卡"),
	SERVICE_TYPE_CARD_RECHARGE("code",
			"1",
			"充值"),
	SERVICE_TYPE_TAKE_OUT("code",
			"2",
			"外卖"),
	SERVICE_TYPE_BMS("code",
			"3",
			"BMS"),

	//友盟统计事件ID
	/*
	首页
	 */
	UMENG_ACTION_HOMEPAGE_OPEN("1000",
			"0",
			"首页打开"),
	/**
	 * For Umeng events the event ID is kept in name, and value is "0" for every one of them.
	 */
	UMENG_ACTION_HOMEPAGE_SALON("1001",
			"0",
			"首页沙龙"),
	UMENG_ACTION_HOMEPAGE_RESERVE("1002",
			"0",
			"首页预约"),
	UMENG_ACTION_HOMEPAGE_HOT_MODELLING("1003",
			"0",
			"首页热门造型"),
	UMENG_ACTION_HOMEPAGE_STYLIST("1004",
			"0",
			"首页造型师推荐"),
	UMENG_ACTION_HOMEPAGE_BOUTIQUE_MODELLING("1005",
			"0",
			"首页精品造型"),
	UMENG_ACTION_HOMEPAGE_OUT("1006",
			"0",
			"首页跳出"),
	/*
	发现
	 */
	UMENG_ACTION_DISCOVER_OPEN("1007",
			"0",
			"发现打开"),
	/*
	预约
	 */
	UMENG_ACTION_RESERVE_OPEN("1008",
			"0",
			"预约打开"),
	/*
	消息
	 */
	UMENG_ACTION_MESSAGE_OPEN("1009",
			"0",
			"消息打开"),
	/*
	我的
	 */
	UMENG_ACTION_MY_OPEN("1010",
			"0",
			"我的打开"),
	/*
	发现
	 */
	UMENG_ACTION_DISCOVER_OUT("1011",
			"0",
			"发现跳出"),
	/**
	 * The exit events continue the ID run from 1011 with no gaps up to 1036.
	 */
	UMENG_ACTION_RESERVE_OUT("1012",
			"0",
			"预约跳出"),
	UMENG_ACTION_MESSAGE_OUT("1013",
			"0",
			"消息跳出"),
	UMENG_ACTION_MY_OUT("1014",
			"0",
			"我的跳出"),
	UMENG_ACTION_DISCOVER_INFO("1015",
			"0",
			"互娱潮流资讯"),
	UMENG_ACTION_DISCOVER_SHOW("1016",
			"0",
			"互娱圈子"),
	UMENG_ACTION_DISCOVER_INFO_CATEGORY("1017",
			"0",
			"资讯目录"),
	UMENG_ACTION_DISCOVER_INFO_DETAIL("1018",
			"0",
			"资讯详情"),
	UMENG_ACTION_MY_HEAD_SETTING("1019",
			"0",
			"我的头像点击设置"),
	UMENG_ACTION_MY_FANS("1020",
			"0",
			"我的粉丝"),
	UMENG_ACTION_MY_ATTENTION("1021",
			"0",
			"我的关注"),
	UMENG_ACTION_MY_CARD("1022",
			"0",
			"我的会员卡"),
	UMENG_ACTION_MY_RESERVE("1023",
			"0",
			"我的预约"),
	UMENG_ACTION_MY_CONSUMP_LIST("1024",
			"0",
			"我的消费清单"),
	UMENG_ACTION_MY_PUBLISH("1025",
			"0",
			"我的发布"),
	UMENG_ACTION_MY_COLLECTION("1026",
			"0",
			"我的收藏"),
	UMENG_ACTION_MY_COMMENT("1027",
			"0",
			"我的评价"),
	UMENG_ACTION_MY_SETTING("1028",
			"0",
			"我的设置"),
	//会员卡
	UMENG_ACTION_MY_CARD_NEW("1029",
			"0",
			"我的会员卡-新增"),
	UMENG_ACTION_MY_CARD_QUERY("1030",
			"0",
			"我的会员卡-查询消费记录"),
	UMENG_ACTION_MY_CARD_OUT("1031",
			"0",
			"我的会员卡-跳出"),
	//消费清单
	UMENG_ACTION_MY_CONSUMP_DETAIL("1032",
			"0",
			"我的消费清单-账单详情"),
	UMENG_ACTION_MY_CONSUMP_COMMENT("1033",
			"0",
			"我的消费清单-去评价"),
	UMENG_ACTION_MY_CONSUMP_PAY("1034",
			"0",
			"我的消费清单-去付款"),
	UMENG_ACTION_MY_CONSUMP_OUT("1035",
			"0",
			"我的消费清单-跳出"),
	/**
	 * The semicolon after the last constant ends the list so the fields and constructor can
	 * follow.
	 */
	UMENG_ACTION_WORDS_RESERVE("1036",
			"0",
			"作品页面-预约");
	/**
	 * This public field is separate from Enum.name(): BACK_CODE_SUCCESS.name is "code", while
	 * BACK_CODE_SUCCESS.name() returns "BACK_CODE_SUCCESS".
	 */
	public String name;
	/**
	 * The code itself, always held as a string, even where it is numeric.
	 */
	public String value;
	/**
	 * Readable text for the code, mostly in Chinese.
	 */
	public String desc;

	/**
	 * Runs once for each constant, in declaration order, when the enum class is initialised.
	 */
	private AppConstant(String name, String value, String desc) {
		this.name = name;
		this.value = value;
		this.desc = desc;
	}

}
