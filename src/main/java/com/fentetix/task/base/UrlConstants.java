/*
 * Holds the request paths the client calls as String constants on an interface, plus one full base
 * URL. Fields of an interface are implicitly public, static and final, so code reads them by name,
 * or by implementing the interface, with no instance. Each value is a compile-time constant, so
 * javac copies it into every class that uses it, and a changed value reaches only those callers
 * that are recompiled. Every entry except the base URL is a path with no scheme or host, and the
 * paths come in two forms: some start with a slash (the crane and nvshen groups) and most do not
 * (email, account, payment). Whatever builds a full URL from these must accept both forms.
 */
package com.fentetix.task.base;

/**
 * 接口url相对路径
 */
public interface UrlConstants {

    /**
     * This is the only entry with a scheme, a host and a trailing slash; every other constant is a
     * bare path. A path that starts with a slash, such as ORIGAMI_SHAKE, joined to this value by
     * plain string concatenation gives two slashes in a row. A slash-less path such as EMAIL_LIST
     * gives one. Any helper that joins the two must allow for this.
     */
    String STATIC_HEAD = "http://www.static-host.example/";
    //女神节头像活动——宝箱栏
    String NS_PRIZE_LIST = "/app/nvshen/prize-list.do";
    //女神节头像活动——领取奖品
    String NS_RECEIVE = "/app/nvshen/receive-prize.do";
    //领取初始奖杯
    String NS_INIT_PRIZE = "/app/nvshen/receive-init.do";
    //女神魅力 从任务中
    String NS_TASK = "/app/nvshen/charm-index.do";
    //女神魅力 自己
    String NS_TSWK_CHARM = "/app/nvshen/tswk-charm.do";
    //女神打卡
    String NS_DAKA = "/app/nvshen/daka.do";
    //女神排行榜
    String NS_RANK = "/app/nvshen/leaderboard-index.do";
    //打开纸鹤医院主页信息
    String ORIGAMI_MAIN_INFO = "/crane/to-shake.do";
    //摇一摇
    String ORIGAMI_SHAKE = "/crane/shake.do";
    //纸鹤医院——写信检查
    String ORIGAMI_WRITE_CHECK = "/crane/to-write.do";
    //纸鹤医院——写信
    String ORIGAMI_WRITE_LETTER = "/crane/write.do";
    //发信
    String CRANE_SEND = "/crane/send.do";
    //收到的纸鹤信列表
    String RECEIVE_GRANCE = "/crane/receive-crane-list.do";
    //回信
    String CRANE_REPLY = "/crane/to-reply.do";
    //回信仓库
    String GRANCE_TEMPLIST = "/crane/crane-templist.do";
    //忽略所有未读信
    String CRANE_CLEAR = "/crane/clear-all.do";
    //设置所有信为已读
    String CRANE_READ = "/crane/read-all.do";
    //举报
    String ORIGAMI_USER_REPORT = "/crane/crane-report.do";
    //女生照片PK列表
    String MJ_THIRD_PHOTOS_LIST = "/app/mojing/girl-photopk.do";
    //助手信件详情
    String ASSISTANT_LIST = "/email/receive-assistant-detail.do";
    //甜心获取被聊列表
    String MAIL_SAYHI_LIST = "/email/getHiUser.do";
    //漂流瓶投递
    String CRANE_THROW = "/crane/crane-throw.do";
    //分享赚元点媒体列表
    String BLTY_RECOMMEND = "blty/recommend.do";
    // 营销方案
    String BLTY_SQUAREDUP = "blty/squaredup.do";
    // 营销报名
    String BLTY_ENROLL = "blty/enroll.do";
    // 营销报名验证
    String BLTY_ENROLL_VERIFY = "blty/enroll-verify.do";
    // 系统邮件详情
    String SYS_NEW_MAIL = "email/find-admin-email-detail-mobile-json.do";
    //启动页接口
    String GAME_AD_SHOWABLE = "game/show-guanggao.do";
    //插入安装记录
    String SYS_INSERT_INSTALL_RECORD = "sys/insert-install-record.do";
    //朋友篇、问题篇、事业篇开关接口
    String GET_USER_CARE_QUESTION = "email/get-user-carequestion.do";
    //设置符合自己标签的开关接口
    String SAVE_USER_CARE_QUESTION = "email/save-carequestion.do";
    //绑卡支付方式
    String PAYMENT_MINIMAL_ALIPAY_GENERATE_ORDE = "/payment/minimal-alipay-generate-order.do";
    //微信充值记录中接口补充的一条欢迎
    String PAYMENT_TEMPLATE_PRODUCT_REPLY = "payment/get-product-reply.do";
    //绑卡中的支付流程
    String PAYMENT_MINIMAL_ALIPAY_BANK_GENERATE_ORDE = "/payment/mobile-alipay-base-generate-order.do";
    //触发任意支付流程
    String PAYMENT_MINIMAL_ALIPAY_NOR_GENERATE_ORDE = "/payment/mobile-alipay-base-generate-order.do";
    //获取顶部我的回复率和实时邮件接口
    String NEW_12_EMAIL_UNREAD_COUNT = "email/email-type-count.do";
    //获取顶部问答右侧的未看问题接口
    String QUESTION_READ = "email/readQuestion.do";
    //打招呼接口
    String EMAIL_PUSH_SQY_HI_QUEUE = "email/pushSayHiQueue.do";
    //获取各种模板的接口
    String NEW_12_SAY_HI = "email/say-user-hi.do";
    //用户回信(获取上一封邮件)
    String EMAIL_REPLAY_V12 = "email/reply-user-email.do";
    //用户发信(获取所有邮件)
    String EMAIL_SEND_V12 = "email/send-user-email.do";
    //回信页面
    String SAY_HI_REPLY_NEW = "email/reply-new-sayhi.do";
    // 回话页面
    String EMAIL_RECEIVE_SAYHI_DETAIL_NEW = "email/receive-sayhi-detail-new.do";
    //我的回复率接口（回复率和回复速度）
    String MY_REPLY_RATE = "email/replay-email-percent.do";
    //活动页(活动折扣)
    String ACTIVITY_GET_SALE = "activity/get-activity-sale.do";
    //更换标签接口 
    String MODIFY_LABLES = "/user/modify-lables.do";
    //删除好友接口
    String EMAIL_DELETE_CONTACT_V12 = "contactperson/delete-contact-person.do";
    //取标签接口
    String QUERY_LABLES = "/user/query-lables.do";
    //猜你喜欢
    String EMAIL_QUESTION = "email/email-question.do";
    //有问必答
    String EMAIL_QUESTION_REPLY = "email/answer-update.do";
    //答案列表
    String QUESTION_LIST = "email/answer-list.do";
    //打招呼模板列表
    String EMAIL_SAYHI_TEMPLATE_LIST = "email/sayhi-template-list.do";
    //取消自动打招呼
    String EMAIL_CANCEL_AUTO_SAYHI = "email/cancel-autosayhi.do";
    //收件箱
    String MAIL_INBOX_LIST_V12 = "email/receive-email-list.do";
    //检测付费是否有效
    String EMAIL_CHECK_PAY_VALID = "email/check-pay-valid.do";
    //根据邮件id删除邮件
    String EMAIL_DELETE_BY_EMAILID = "email/delete-by-emailid.do";
    //收件箱删除
    String EMAIL_DELETE_INBOX_BY_ID_V12 = "email/delete-email-by-id.do";
    //待办事件
    String QUICKLY_HANDLE_EMAIL = "email/fast-dowith-email.do";
    //发送统一邮件
    String SEND_UNIFIED_EMAIL = "email/send-unified-email.do";
    //是否弹框
    String ACTIVITY_TIP = "activity/activity-tip.do";
    //邮箱申请
    String EMAIL_ADD_FREE_EMAIL = "email/add-free-email.do";
    //最新邮件
    String EMAIL_NEWEST = "email/newest.do";
    //写邮件
    String EMAIL_SEND_EMAIL = "email/send-email.do";
    //活动线
    String CJ_AXIS = "meet/get-timeline.do";
    //活动线详情
    String CJ_SUB_AXIS = "meet/get-timeline-detail.do";
    //幸运线
    String CJ_FATE = "meet/get-luckScore-list.do";
    //幸运线详情
    String CJ_SUB_FATE = "meet/get-luckScore-detail.do";
    //关注列表请求地址
    String ATTENTION_LIST = "app/mojing/attention-list.do";
    //关注
    String MJ_ATTENTION_ADD = "app/mojing/attention.do";
    //推荐男生列表接口
    String RECOMMEND_ATTENTION = "app/mojing/recommend-attention-list.do";
    //批量关注
    String BATCH_ATTENTION = "app/mojing/batch-attention.do";
    //魔镜首页需要的小男孩信息
    String MJ_HOME_BOY = "app/mojing/boy-index.do";
    //魔镜首页 小女孩信息获取
    String MJ_HOME_GIRL = "app/mojing/girl-index.do";
    //活动时间和是否获奖判断接口
    String MJ_IS_SHOW_GET_AWARD = "app/mojing/girl-lastweek-rank.do";
    //谁喜欢我
    String MJ_WHO_LIKE_YOU = "app/mojing/who-like-me.do";
    //获取头像
    String PHOTO_GET_AVATAR = "photo/get-avatar.do";
    // 发起照片点评的请求接口get_boys
    String MJ_GET_INVITE_EVALUATE_PHOTES_OBJECT = "app/mojing/mojing-get_boys.do";
    // 批量邀请点评照片的接口 mojing-invite_boys
    String MJ_BATCH_SEND_INVITE_EVALUATE_PHOTES = "app/mojing/mojing-invite_boys.do";

    // 魔镜 上传照片的接口 upload-photopk.do
    String MJ_UPLOAD_PHOTO = "app/mojing/upload-photopk.do";
    //喜欢该照片
    String MJ_LIKE_PHOTO = "app/mojing/like-photo.do";
    /**
     * Holds a mojing photo path in the slash-less form. It is distinct from MJ_WHO_LIKE_YOU. The
     * like action above is MJ_LIKE_PHOTO, and MJ_KIKE further down holds the same string. Editing
     * one of those two leaves the other unchanged, so both need the same edit to stay in step.
     */
    String MJ_WHO_LIKE_THIS_PHOTO = "app/mojing/who-like-photo.do";
    //照片删除接口
    String PHOTO_DELETE = "photo/delete.do";
    //不喜欢照片
    String MJ_DISLIKE = "app/mojing/dislike-photo.do";
    //喜欢照片
    String MJ_KIKE = "app/mojing/like-photo.do";
    //排行榜_魔镜男生列表接口
    String BOY_LASTWEEK_HOT = "app/mojing/boy-lastweek-hot.do";
    /**
     * Pairs with BOY_LASTWEEK_HOT under the boy leaderboard comment above. The two differ only in
     * the lastweek-hot versus currentweek-rank segment. The girl pair below, GIRL_LASTWEEK_HOT and
     * GIRL_CURRENTWEEK_RANK, follows the same pattern, so a rename on the server side usually
     * touches all four.
     */
    String BOY_CURRENTWEEK_RANK = "app/mojing/boy-currentweek-rank.do";
    //排行榜_魔镜女生列表接口
    String GIRL_LASTWEEK_HOT = "app/mojing/girl-lastweek-hot.do";
    /**
     * Current-week counterpart of GIRL_LASTWEEK_HOT. It follows the same naming split as the boy
     * pair, with girl in place of boy in the path.
     */
    String GIRL_CURRENTWEEK_RANK = "app/mojing/girl-currentweek-rank.do";
    //删除照片PK
    String MJ_DEL_PHOTOPK = "app/mojing/del-photopk.do";

    //第一次打开魔镜白天弹出周奖品界面（奖品接口）
    String MJ_POPUP_LAYER_CURRENT_WEEK_AWARD = "app/mojing/mojing-currentweek-allprize.do";
    //当选择了奖品之后调用 select_award 接口
    String MJ_POPUP_SELECT_AWARD = "app/mojing/select-award.do";
    //第一次打开魔镜夜晚弹出上周奖品界面（奖品接口）
    String MJ_POPUP_LAYER_LAST_WEEK_AWARD = "app/mojing/mojing-lastweek-allprize.do";
    /**
     * 元点商品列表
     */
    String SERVICE_YUANDIAN_LIST = "payment/product-yuandian.do";
    /**
     * 钻石商品列表
     */
    String SERVICE_DIAMOND_LIST = "payment/product-dimaond.do";
    /**
     * VIP商品列表
     */
    String SERVICE_VIP_LIST = "payment/product-vip.do";

    /**
     * Sits with the yuandian, diamond and VIP product-list paths, and all four share the
     * payment/product- prefix. It is a different path from PAYMENT_TEMPLATE_PRODUCT_REPLY, which
     * ends in get-product-reply.do, so a change to one does not carry over to the other.
     */
    String SERVICE_REPLY_LIST = "payment/product-reply.do";
    /**
     * 服务内购项目列表
     */
    String SERVICE_LIST = "payment/payment-account.do";
    /**
     * 获取银联支付TN
     */
    String PAYMENT_GET_UNION_PAY_TN = "payment/upmp-generate-order.do";
    /**
     * 获取WAP请求URL
     */
    String PAYMENT_WAP_URL = "payment/wapalipay-generate-order.do";
    /**
     * 生成支付宝订单
     */
    String PAYMENT_ALIPAY_GENERATE_ORDER = "payment/alipay-generate-order.do";
    /**
     * 话费充值
     */
    String PAYMENT_MOBILE_CARD_PAYMENT = "payment/payment.do";
    /**
     * 天天充值包月
     */
    String PAYMENT_SUBSCRIBE_SERVICE = "payment/subscribe-service.do";
    /**
     * 重置密码
     */
    String ACCOUNT_PASSWORD_RECOVER = "account/password-recover.do";
    /**
     * 修改资料接口
     */
    String USER_PROFILE_MODIFY = "user/profile-modify.do";
    /**
     * 批量打招呼接口
     */
    String BATCH_SAY_HI_V12 = "email/say-batch-hi.do";
    /**
     * 搭讪邮箱发信接口
     */
    String SAY_HI_V12 = "email/say-user-hi.do";
    /**
     * 最新推荐 新的接口地址
     */
    String RECOMMEND_LATEST = "recommend/latest.do";
    /**
     * 每日推荐 GetMyRecommend 新的接口地址
     */
    String EVERY_DAY_REC = "recommend/today-recommend-history.do";
    /**
     * 重置密码（通过手机）
     */
    String ACCOUNT_PASSWORD_MODIFY_BY_MOBILE = "account/password-modify-by-mobile.do";
    /**
     * 用户登录信息接口
     */
    String GET_USER_LOGIN_INFO = "account/get-user-login-info.do";

    /**
     * 设置头像
     */
    String PHOTO_SET_AVATAR = "photo/set-avatar.do";

    /**
     * 照片列表
     */
    String PHOTO_LIST = "photo/list.do";
    /**
     * 上传照片
     */
    String PHOTO_UPLOAD = "photo/upload.do";
    /**
     * 妙计
     */
    String SAYHI_NEW_ASK_QUESTION_TYPE_INFO = "email/replyhi-asktype-list.do";
    /**
     * 退出登陆
     */
    String ACCOUNT_LOGOUT = "account/logout.do";

    /**
     * 发现顶部的数据（参数类型、迷恋）
     */
    String NEW_RECT = "recommend/home-recommend.do";
    /**
     * 发现顶部的数据（参数类型、精选）
     */
    String SYS_RECOMMEND = "sys/sys-recommend.do";

    /**
     * 检验验证码
     */
    String PROFILE_VERIFY_MOBILE = "profile/verify-mobile.do";
    /**
     * 获取验证码
     */
    String PROFILE_SEND_VERIFY_CODE = "profile/send-verify-code.do";


    /**
     * 解锁个性化标签
     */
    String TAG_URL = "/user/new-profile.do";

    /**
     * 解锁个性化标签--新的URL
     */
    String USER_PROFILE_NEW = "/user/new-profile.do";

    /**
     * 登陆
     */
    String ACCOUNT_LOGIN = "account/login.do";
    /**
     * 注册
     */
    String ACCOUNT_REGISTER = "account/register.do";
    /**
     * 简单的注册
     */
    String ACCOUNT_NSIMPLE_REGISTER = "account/nsimple-register.do";
    /**
     * 获取验证信息
     */
    String PROFILE_GET_VERIFY_INFO = "profile/get-verify-info.do";
    /**
     * 代理注册
     */
    String ACCOUNT_AGENT_REGISTER = "account/agent-register.do";
    /**
     * 用户注册、登录验证手机号码
     */
    String ACCOUNT_COMMIT_MOBILE = "account/commit-mobile.do";
    /**
     * Follows ACCOUNT_COMMIT_MOBILE in the account group. It differs from PROFILE_VERIFY_MOBILE
     * only in its first segment, account versus profile, so choose the constant by that prefix
     * rather than by the verify-mobile ending the two share.
     */
    String ACCOUNT_VERIFY_MOBILE = "account/verify-mobile.do";
    /**
     * 修改密码
     */
    String ACCOUNT_PASSWORD_MODIFY = "account/password-modify.do";
    /**
     * 添加用户信息
     */
    String ACCOUNT_SAVE_BASE_INFO = "account/save-base-info.do";
    /**
     * 用户的个人配置
     */
    String GET_USER_SETTINGS = "user/get-usersetting.do";
    /**
     * 保存用户个人设置
     */
    String CHANGE_USER_SETTING = "user/change-usersetting.do";
    /**
     * 用户查看自己的邮件
     */
    String EMAIL_LIST = "email/list.do";
    /**
     * 未读邮件数量
     */
    String EMAIL_UNREAD_COUNT = "email/unread-count.do";
    /**
     * 根据用户id 删除用户所有邮件
     */
    String EMAIL_DELETE_BY_USERID = "email/delete-by-userid.do";
    /**
     * 邮件内容
     */
    String EMAIL_CONTENT = "email/content.do";
    /**
     * Shares the email/receive-email- prefix with MAIL_INBOX_LIST_V12, which ends in list.do where
     * this one ends in detail.do. It is a different path from EMAIL_CONTENT and from
     * EMAIL_RECEIVE_SAYHI_DETAIL, although all three sit under email/.
     */
    String MAIL_DETAIL_LIST_V12 = "email/receive-email-detail.do";
    /**
     * 高搭方法
     */
    String EMAIL_SEND_HI = "email/send-hi.do";
    /**
     * 搭讪信详情
     */
    String EMAIL_RECEIVE_SAYHI_DETAIL = "email/receive-sayhi-detail.do";
    /**
     * 删除搭讪信件列表中的邮件
     */
    String EMAIL_DELETE_MAIL_BY_EMAILIDS_V12 = "email/delete-by-email-id.do";
    /**
     * 模板回复
     */
    String EMAIL_EMAIL_TEMPLATE = "email/email-template.do";
    /**
     * 引导填写个人信息
     */
    String FB_INFO = "user/complate-status.do";

    /*发送丘比特之箭*/
    String CUPID_SHOOT = "email/send-cupid-arrow.do";
    /**
     * 邮箱联系人列表
     */
    String MAIL_CONTACT_LIST_V12 = "contactperson/contact-person-list.do";
    /**
     *其它接口
     */
    /*
     * 启动获取系统配置信息
	 */
    String SYS_PROTERTY = "sys/config.do";
    /*
     * 获取字典配置信息
	 */
    String SYS_DATA_DICTIONARY = "sys/data-dictionary.do";
    /*
     * 用户搜索
	 */
    String SEARCH_SEARCH = "search/search.do";
    // 按身份搜索
    String SEARCH_SEARCH_BY_IDENTITY = "search/search-by-identity.do";
    /*
     * 用户删除关注列表中的一个用户
	 */
    String USER_ATTENTION_DELETE = "user/attention-delete.do";
    /*
     * 用户添加关注 ，userFollow -yes，userFollow -no
	 */
    String USER_ATTENTION_ADD = "user/attention-add.do";
    /*
     * 我关注的谁列表
	 */
    String USER_ATTENTION_LIST = "user/attention-list.do";
    /*
     * 新的用户关注列表
	 */
    String ATTENTION_LIST_NEW = "user/attention-list-new.do";
    /*
     * 访客
	 */
    String USER_VISITOR_LIST = "user/visit-me-list.do";
    // 访客和关注消息数量
    String USER_LookAndFollowCount = "user/visit-attention-msg.do";
    /*
     * 关注我的人
     * userFollow -yes
	 */
    String USER_ATTENTION_ME = "user/attention-me-list.do";
    /*
     * 访客记录删除
	 */
    String USER_VISITOR_DELETE = "user/visitor-delete.do";
    /*
     * 用户反馈
	 */
    String USER_FEEDBACK = "user/feedback.do";
    // 添加用户反馈->用户投诉
    String USER_REPORT = "user/report.do";
    /**
     * Uses the slash-less form, like ACCOUNT_LOGIN and the other account/ paths. It therefore
     * joins a base URL the same way they do.
     */
    String ACCOUNT_RCODE = "account/rcode.do";
    /*
     * 获取用户资料
	 */
    String USER_PROFILE = "user/profile.do";
    /*
     * 搜索条件设置 配置
	 */
    String SEARCH_GET_SETTING = "search/get-setting.do";
    // 新的推荐位置
    String RECOMMEND_INDEX = "recommend/index.do";
    // 设置推送新消息 消息推送
    String PUSHMESSAGE_PUSHMESSAGE_SWITCH_UPDATE = "pushmessage/pushmessage-switch-update.do";
    // 获取消息推送状态 消息推送
    String PUSHMESSAGE_PUSHMESSAGE_SWITCH_GET = "pushmessage/pushmessage-switch-get.do";
    /*
     * 获得用户的婚否信息
	 */
    String USER_MATE = "user/mate.do";
    /*
     * 用户修改婚否
	 */
    String USER_MATE_MODIFY = "user/mate-modify.do";
    /*
     * 下一个用户的资料
	 */
    String USER_PROFILE_NEXTONE = "/user/profile-nextone.do";
    /*
     * 打开版本信息
	 */
    String SYS_VERSION = "sys/version.do";
    // 获取标签数据的版本信息
    String SYS_DATA_DICTIONARY_VERSION = "sys/data-dictionary-version.do";
    /*
     * qq登录
	 */
    String QQ_LOGIN = "qq/nqq-login.do";
    /**
     * Despite the constant's name, its value ends in qq-register.do, which is a register path, not
     * a save path. It is the second of two qq/ paths after QQ_LOGIN, whose value uses the
     * nqq-login segment. Go by the string values when matching these to server routes.
     */
    String QQ_SAVE_ACCOUNT_INFO = "qq/qq-register.do";

    /*========================定位APi接口=========================*/
    //上传地址
    String LBS_ADD_LOCATION_INFO = "lbs/add-location-info.do";
    //附近用户列表
    String NEAR_USER = "meet/get-near-user.do";
}
