package com.fentetix.task.base;

/**
 * 任务枚举值
 * 
 */
public interface TaskKey {

    /** 数据字典版本 */
    public static final int SYS_DATA_DICTIONARY_VERSION = 1;
    /** 用户登录 */
    public static final int ACCOUNT_LOGIN = 2;
    /** QQ登录 */
    public static final int QQ_LOGIN = 3;
    /** 第三方账号存储 */
    public static final int QQ_SAVE_ACCOUNT_INFO = 4;
    /** 找回密码 */
    public static final int ACCOUNT_PASSWORD_RECOVER = 5;
    /** 根据手机号修改密码 */
    public static final int ACCOUNT_PASSWORD_MODIFY_BY_MOBILE = 6;
    /** 获取用户登录信息 */
    public static final int GET_USER_LOGIN_INFO = 7;
    /** 代理注册用户 */
    public static final int ACCOUNT_AGENT_REGISTER = 8;
    /** 上报经纬度坐标 */
    public static final int LBS_ADD_LOCATION_INFO = 9;
    /** 首页推荐 */
    public static final int RECOMMEND_INDEX = 10;
    /** 获取查询条件的值 */
    public static final int SEARCH_GET_SETTING = 11;
    /** 查找 */
    public static final int SEARCH_SEARCH = 12;
    /** 根据身份证查找 */
    public static final int SEARCH_SEARCH_BY_IDENTITY = 13;
    /** 批量say hi */
    public static final int BATCH_SAY_HI_V12 = 14;
    /** 获取用户资料 */
    public static final int USER_PROFILE = 15;
    /** 用户照片列表 */
    public static final int PHOTO_LIST = 16;
    /** 用户反馈 */
    public static final int USER_FEEDBACK = 17;
    /** 修改密码 */
    public static final int ACCOUNT_PASSWORD_MODIFY = 18;
    /** 获取审核版本 */
    public static final int SYS_VERSION = 19;
    /** 用户统计 */
    public static final int USER_LookAndFollowCount = 20;
    /** 用户资料修改 */
    public static final int USER_PROFILE_MODIFY = 21;
    /** 男意向修改 */
    public static final int USER_MATE_MODIFY = 22;
    /** 增加关注  */
    public static final int USER_ATTENTION_ADD = 23;
    /** 取消关注 */
    public static final int USER_ATTENTION_DELETE = 24;
    /** 获取我的收藏列表 */
    public static final int USER_ATTENTION_LIST = 25;
    /** 谁关注我的收藏列表 */
    public static final int USER_ATTENTION_ME = 26;
    
    /** 我的看客 列表 */
    public static final int USER_VISITOR_LIST = 27;
    /** 我的看客 删除 */
    public static final int USER_VISITOR_DELETE = 28;
    
    /** SAY HI留言接口  */
    public static final int SAY_HI_V12 = 29;
    
    /** 站务信联系人列表  */
    public static final int MAIL_CONTACT_LIST_V12 = 30;
    /** 站务信联系详情列表  */
    public static final int MAIL_INBOX_LIST_V12 = 31;
    /** 写站务信 邮件列表   */
    public static final int EMAIL_LIST = 32;
    /**  邮件模板  */
    public static final int EMAIL_EMAIL_TEMPLATE = 33;
    /**  写信时查看详细信息  */
    public static final int MAIL_DETAIL_LIST_V12 = 34;
    /**  写信  */
    public static final int EMAIL_SEND_V12 = 35;
    /**  删除站务信联系人列表  */
    public static final int EMAIL_DELETE_MAIL_BY_EMAILIDS_V12 = 36;
    /**  回复站务信列表  */
    public static final int EMAIL_REPLAY_V12 = 37;
    /**  删除站务信联系人  */
    public static final int EMAIL_DELETE_CONTACT_V12 = 38;
    /**  删除站务信  */
    public static final int EMAIL_DELETE_INBOX_BY_ID_V12 = 39;
    /**  获取(气泡)标记数量  */
    public static final int EMAIL_UNREAD_COUNT = 40;
    
    /**  每日推荐男生 */
    public static final int   EVERY_DAY_REC = 42;
    /**  普通到优质员站务  */
    public static final int NEW_RECT = 43;
    /**  删除照片  */
	public static final int PHOTO_DELETE = 44;
	/** 设置头像  */
	public static final int PHOTO_SET_AVATAR = 45;
	/** 上传照片   */
	public static final int PHOTO_UPLOAD = 46;
	/**  获取服务列表   */
	public static final int SERVICE_LIST = 47;
	/**  获取元点列表   */
	public static final int SERVICE_YUANDIAN_LIST = 48;
	/**  获取VIP服务列表   */
	public static final int SERVICE_VIP_LIST = 49;
	/**  获取TT币列表   */
	public static final int SERVICE_DIAMOND_LIST = 50;
	/**  手机卡支付   */
	public static final int PAYMENT_MOBILE_CARD_PAYMENT = 51;
	/**  获取支付宝支付所需的订单信息   */
	public static final int PAYMENT_ALIPAY_GENERATE_ORDER = 52;
	/**  获取订单信息  */
	public static final int PAYMENT_WAP_URL = 53;
	/**  回复服务列表  */
	public static final int SERVICE_REPLY_LIST = 54;
	/**  订阅服务 */
	public static final int PAYMENT_SUBSCRIBE_SERVICE = 55;
	/**  XXX产品效果返回   */
	public static final int PAYMENT_TEMPLATE_PRODUCT_REPLY = 56;
	/**  用户投诉 */
	public static final int USER_REPORT = 57;
	/**  获取验证码信息 */
	public static final int PROFILE_GET_VERIFY_INFO = 58;
	/**  发送验证码 */
	public static final int PROFILE_SEND_VERIFY_CODE = 59;
	/**  验证手机 */
	public static final int PROFILE_VERIFY_MOBILE = 60;
	/**  SAYHI模板列表 */
	public static final int EMAIL_SAYHI_TEMPLATE_LIST = 61;
	/**  我被SAYHI的信息  */
	public static final int EMAIL_RECEIVE_SAYHI_DETAIL = 62;
	/**  系统推荐 */
	public static final int SYS_RECOMMEND = 63;
	/**  呼心桥  获取支付宝支付所需的订单信息*/
	public static final int PAYMENT_MINIMAL_ALIPAY_GENERATE_ORDE= 64;
	/**  系统资源信息  */
	public static final int SYS_PROTERTY = 65;
	/**  是否开放问卷 */
	public static final int EMAIL_QUESTION = 66;
	/**  获取问卷数据 */
	public static final int QUESTION_LIST = 67;
	/**  问卷提交 */
	public static final int EMAIL_QUESTION_REPLY = 68;
	/**   终止自动SAY HI */
	public static final int EMAIL_CANCEL_AUTO_SAYHI = 69;
	/**  手动SAY HI  */
	public static final int EMAIL_PUSH_SQY_HI_QUEUE = 70;
	/**  FB登录 */
	public static final int FB_INFO = 71;
	/**  邮件统一接口 v1.0   */
	public static final int SEND_UNIFIED_EMAIL = 72;
	/**   优质会员注册详情  */
	public static final int ACCOUNT_RCODE = 73;
	/**   轻注册  */
	public static final int ACCOUNT_NSIMPLE_REGISTER = 74;
	/**    不同用户级别的SAYHI额度及统计 */
	public static final int ACTIVITY_TIP = 75;
	/**   查询折扣信息接口*/
	public static final int ACTIVITY_GET_SALE = 76;
	/**    SAYHI回复   */
	public static final int SAY_HI_REPLY_NEW = 77;
	/**    男安全提示  */
	public static final int EMAIL_RECEIVE_SAYHI_DETAIL_NEW = 78;
	
	/**   获取助手内容*/
	public static final int GET_USER_CARE_QUESTION = 700;
	/**   保存助手内容*/
	public static final int SAVE_USER_CARE_QUESTION = 701;
	/**   标签获取*/
	public static final int GET_TAG = 702;
	/**   标签修改*/
	public static final int MODIFY_TAG = 703;
	/**   个人中心*/
	public static final int USER_PROFILE_NEW = 704;
	/**   助手接口*/
	public static final int ASSISTANT_LIST_KEY = 705;
	
	/**
	 * This shares the value 79 with MJ_POPUP_LAYER_LAST_WEEK_AWARD. Results and cancel requests
	 * are matched by number only, so the two keys cannot be told apart, and cancelTask(79) cancels
	 * running tasks of both. Keep this in mind before giving either one a different meaning or
	 * value.
	 */
	public static final int MJ_HOME_GIRL = 79;
	/** 女弹层上期 */
    public static final int MJ_POPUP_LAYER_LAST_WEEK_AWARD = 79;
    /** 女弹层本期 */
    public static final int MJ_POPUP_LAYER_CURRENT_WEEK_AWARD = 80;
    /** 女 谁关注我的 */
    public static final int MJ_WHO_LIKE_YOU = 81;
    /** 女 去免费 抱下 */
    public static final int  MJ_WHO_LIKE_THIS_PHOTO = 82;
    
    /** 女 上传邀请照 */
    public static final int  MJ_GET_INVITE_EVALUATE_PHOTES_OBJECT = 83;
    /** 女 上传邀请照 */
    public static final int  MJ_BATCH_SEND_INVITE_EVALUATE_PHOTES = 84;
    
    /**
     * This shares the value 85 with MJ_THIRD_PHOTOS_LIST. A listener that switches on taskKey
     * receives one number for both, and a Java switch cannot hold two case labels with the same
     * constant. Code that must tell these requests apart needs to check something other than the
     * key.
     */
    public static final int  MJ_HOME_BOY = 85;
    /** 女 第三视角列表 */
    public static final int  MJ_THIRD_PHOTOS_LIST = 85;
    
    /** 女 去抱抱 */
    public static final int  MJ_KIKE = 86;
	/**
	 * This shares the value 86 with MJ_KIKE. Cancelling either key stops any running task created
	 * with the other, because TaskObserver passes only the number.
	 */
	public static final int  MJ_LIKE_PHOTO = 86;
    
    /** 女 增加关注 */
    public static final int  MJ_ATTENTION_ADD = 87;
    /**
     * This shares the value 87 with MJ_ATTENTION_ADD. The same limits on switch statements and
     * cancellation apply as for the other keys that share a value.
     */
    public static final int  ATTENTION_LIST = 87;


	/** 男推荐部分-推荐 */
	public static final int RECOMMEND_ATTENTION = 88;
	/** 求关注 */
	public static final int BATCH_ATTENTION = 89;
	/** 公主梯 */
	public static final int GIRL_CURRENTWEEK_RANK = 90;
	/** 公主梯 */
	public static final int GIRL_LASTWEEK_HOT = 91;
	/** 帅哥梯 */
	public static final int BOY_CURRENTWEEK_RANK = 92;
	/** 帅哥梯 */
	public static final int BOY_LASTWEEK_HOT = 93;
	/** 显示  领取VIP */
	public static final int MJ_IS_SHOW_GET_AWARD = 94; 
	/** 删除照片墙 重新投票 */
    public static final int  MJ_DEL_PHOTOPK = 95;
    
    /** 本周被回复率 */
    public static final int MY_REPLY_RATE = 96;
    /** 用户收藏的最新的曝光数 */
    public static final int GET_ATTENTION = 97;
    /** 男 附近的人 */
    public static final int NEAR_USER = 98;
    /** 女 首页  波波何事牛 */
    public static final int CJ_AXIS_LIST = 99;
    /** 女 首页  二级页面波波何事牛 */
    public static final int CJ_SUB_AXIS_LIST = 100;
    /** 女 首页  本周性情报告 */
    public static final int CJ_FATE_LIST = 101;
    /** 女 首页  二级页面本周性情报告 */
    public static final int CJ_SUB_FATE_LIST = 102;
    /** 女 首页  弹窗  选择领取周期 */
    public static final int MJ_POPUP_SELECT_AWARD = 103;
    
    /** 不感兴趣 */
    public static final int MJ_DISLIKE = 104;
    /**
     * This shares the value 105 with USER_PROFILE_NEXTONE, which is the next constant. Choose
     * values for new keys by searching the whole interface, not by counting on from the nearest
     * line. The values are not ordered: blocks run 1–78, then 700s, 79–107, 205, 600s, 300s,
     * 201–204, 200 and 800s. Gaps such as 41 and 106 are unused here.
     */
    public static final int  SYS_NEW_MAIL = 105;
    /** 男 只看当前用户 */
    public static final int USER_PROFILE_NEXTONE = 105;
    /** 一键站务信 */
	public static final int QUICKLY_HANDLE_EMAIL = 107;
	/**
	 * This key is 205, while the related SAY_HI_NEW_ASK keys further down are 203 and 204. Any new
	 * key in the 200 range must avoid all four of these, plus 200 itself.
	 */
	public static final int SAY_HI_NEW_REPLY_SEND_MAIL = 205;
    
    /*===================时空堂======================*/
    
    //折纸动态列表
    public static final int ORIGAMI_MAIN_KEY = 600;
    //摇奖
    public static final int ORIGAMI_SHAKE_KEY = 601;
    //写字
    public static final int ORIGAMI_WRITE_KEY = 602;
    /**
     * This number belongs to the 600–613 block. A key only needs to be unique among keys that may
     * run or be cancelled at the same time, but duplicates anywhere make results ambiguous for
     * shared listeners.
     */
    public static final int RECEIVE_GRANCE = 603;
    //信件信息
    public static final int GRANCE_TEMPLIST = 604;
    //发送信件
    public static final int CRANE_SEND = 605;
    //回复信件
    public static final int CRANE_REPLY = 606;
    //清理信件
    public static final int CRANE_CLEAR = 607;
    //信件标为已读
    public static final int CRANE_READ = 608;
    //信件摇一摇
    public static final int CRANE_THROW = 609;
    //写字可见性检测
    public static final int ORIGAMI_WRITE_CHECK_KEY = 610;
    //游戏广告栏是否可见
    public static final int GAME_AD_SHOWABLE = 611;
    //用户信息列表
    public static final int ORIGAMI_USER_REPORT = 612;
    //minal say hi 详情
    public static final int MAIL_SAY_HI_LIST = 613;
    
    
	/*===================纽时时代======================*/
    /** 纽时时代 排名 */
    public static final int  NS_RANK = 301;
    
    /** 纽时时代 电子日记 */
    public static final int  NS_TASK = 302;
    
    /** 纽时时代 领奖:  全勤奖和电子日记 */
    public static final int  NS_RECEIVE = 303;
    
    /** 纽时时代 个人信息 */
    public static final int  NS_INIT_PRIZE = 304;
    
    /** 纽时时代 打卡 */
    public static final int  NS_DAKA = 305;
    
    /** 纽时时代 兑奖 */
    public static final int  NS_PRIZE_LIST = 306;
    
    /** 纽时时代 各个模块上传照片 */
    public static final int  NS_TSWK_CHARM = 307;
    
    /** 纽时时代 得分 */
    public static final int CUPID_SHOOT = 308;
    
    /*==============================************/
	/** 我的设置信息  */
    public static final int GET_USER_SETTINGS = 201;
    /** 修改提交设置  */
    public static final int CHANGE_USER_SETTING = 202;
    /** 获取 来自其他的邮件信息 */
    public static final int SAYHI_NEW_ASK_QUESTION_TYPE_INFO = 203;
    /** 获取 来自其他的邮件信息 */
    public static final int  SAY_HI_NEW_REPLY_ASK_QUESTION = 204;
    
    /** 获取银联支付TN */
    public static final int PAYMENT_GET_UNION_PAY_TN = 200;
    /** 呼心桥  获取支付宝一般支付所需的订单信息*/
    public static final int PAYMENT_MINIMAL_ALIPAY_NOR_GENERATE_ORDE= 801;
    /** 呼心桥  获取支付宝快捷支付所需的订单信息*/
    public static final int PAYMENT_MINIMAL_ALIPAY_BANK_GENERATE_ORDE= 802;
}
