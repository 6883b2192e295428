/*
 * Declares a flat catalogue of string event keys, grouped under banner comments by feature. The
 * interface has no methods, and every field is implicitly public static final. Callers read the
 * keys as UmengEvent.X or by implementing the interface. Each value is a string literal, so it is
 * a compile-time constant that javac copies into each calling class; a changed value takes effect
 * only where callers are recompiled. Most values repeat the field name exactly, GAME_ keys
 * included, while other upper-case constants map to lower-case or camel-case strings
 * (CLICK_PAY_SALE gives click_pay_sale, USER_REPLY_COUNT gives UserReplyCount). Its comment marks
 * v2SetJpushAliasErrorUnit, which ends in an underscore, as a prefix for error codes rather than a
 * complete key.
 */
package com.fentetix.umeng;

/**
 * 友盟事件定义
 */
public interface UmengEvent {

    /** 发送邮件=================================================================================================== */

    // 写邮件-点击发送
    String v2WriteMail = "v2WriteMail";

    // 回复邮件-点击发送
    String v2ReplyMail = "v2ReplyMail";

    // 右上角图标-点击发邮件生成器
    String v2ClickMyService = "v2ClickMyService";
    // 右上角图标-点击回复率
    String v2ClickReplyRate = "v2ClickReplyRate";
    // 右上角图标-点击写信
    String v2ClickMail = "v2ClickMail";
    // 右上角图标-点击关注
    String v2ClickAttention = "v2ClickAttention";
    // 右上角图标-点击打招呼
    String v2ClickSayHi = "v2ClickSayHi";
    // 点击回复图标
    String v2ClickReplyIcon = "v2ClickReplyIcon";
    // 点击VIP图标
    String v2ClickVipIcon = "v2ClickVipIcon";
    // 点击推荐页关注
    String v2ClickRecommendAtt = "v2ClickRecommendAtt";
    // 点击配对页关注
    String v2ClickRectAttention = "v2ClickRectAttention";

    // 新人页-点击打招呼
    String v2ClickSayHiFemale = "v2ClickSayHiFemale";
    /**
     * Male half of the gender split under the comment above; its value differs from
     * v2ClickSayHiFemale only in the Male suffix. Any key added for one gender here needs its
     * partner so both counts stay comparable.
     */
    String v2ClickSayHiMale = "v2ClickSayHiMale";

    // 新人页-点击写信
    String v2ClickMailFemale = "v2ClickMailFemale";
    /**
     * Male partner of v2ClickMailFemale, built the same way as the say-hi pair above: identical
     * prefix, gender suffix swapped, and a value equal to the field name.
     */
    String v2ClickMailMale = "v2ClickMailMale";

    // 提醒-发送活动推送
    String v2BatSayHiFemale = "v2BatSayHiFemale";
    /**
     * Male partner of v2BatSayHiFemale under the same comment. Together with the two pairs above,
     * it makes the third Female/Male split in the mail-sending block.
     */
    String v2BatSayHiMale = "v2BatSayHiMale";

    /** 邮件设置=================================================================================================== */

    // 邮箱设置-点击模板图标
    String v2ChatTemplateUseCount = "v2ChatTemplateUseCount";
    // 邮箱模板设置-点击使用次数
    String v2ChatTemplateSaveCount = "v2ChatTemplateSaveCount";

    // 注册-错误原因
    String v2CreatorDesError = "v2CreatorDesError";
    // 注册-头像不选择
    String v2UploadAvatarReg = "v2UploadAvatarReg";
    // 注册-头像拍照
    String v2UploadAvatarRegIn = "v2UploadAvatarRegIn";
    // 补信息-头像不选择
    String v2UploadAvatarInfo = "v2UploadAvatarInfo";
    // 补信息-头像拍照
    String v2UploadAvatarInfoIn = "v2UploadAvatarInfoIn";
    // 头像模板编辑-上传头像只选择
    String v2UploadAvatar = "v2UploadAvatar";
    // 聊天页-上传头像
    String v2UploadAvatarChat = "v2UploadAvatarChat";
    // 头像模板编辑-头像拍照
    String v2UploadAvatarChatIn = "v2UploadAvatarChatIn";
    // 头像模板编辑-头像相册
    String v2UploadAvatarGallery = "v2UploadAvatarGallery";
    // 头像模板编辑-头像从相册选择
    String v2UploadAvatarGalleryIn = "v2UploadAvatarGalleryIn";
    // 试题-头像不选择
    String v2UploadAvatarQuestion = "v2UploadAvatarQuestion";
    // 试题-头像拍照
    String v2UploadAvatarQuestionIn = "v2UploadAvatarQuestionIn";
    // 我的信息-相片更换
    String v2UploadAvatarMe = "v2UploadAvatarMe";
    // 我的信息-相片更换照相
    String v2UploadAvatarMeIn = "v2UploadAvatarMeIn";
    // 支付成功后上传头像
    String v2UploadAvatarPaySuccessIn = "v2UploadAvatarPaySuccessIn";
    // 头像裁剪-新版
    String v2CropImgNew = "v2CropImgNew";
    /**
     * Companion of v2CropImgNew that appends In to both name and value. It follows the same
     * pattern as the v2UploadAvatar...In keys, each of which sits right after its base key.
     */
    String v2CropImgNewIn = "v2CropImgNewIn";
    // 头像裁剪-旧版
    String v2CropImgOld = "v2CropImgOld";
    /**
     * Same In pairing as above, applied to the old cropper key v2CropImgOld. The new and old crop
     * keys therefore form two parallel base-and-In pairs.
     */
    String v2CropImgOldIn = "v2CropImgOldIn";
    // 登录-切换账号
    String v2LoginAnotherAccountCount = "v2LoginAnotherAccountCount";
    // 退出的次数
    String v2LogoutCount = "v2LogoutCount";
    // Facebook统计客户端一次访问/启动的人数
    String v2FbMainShowCount = "v2FbMainShowCount";
    // Facebook统计点击登陆人数
    String v2FbMainIntoCount = "v2FbMainIntoCount";
    // Facebook统计客户端一次访问/启动的人数
    String v2FbInboxShowCount = "v2FbInboxShowCount";
    // Facebook统计点击登陆人数
    String v2FbInboxIntoCount = "v2FbInboxIntoCount";
    // Facebook统计点击取消的人数
    String v2FbInboxCancelCount = "v2FbInboxCancelCount";
    // Facebook统计fbinto的人数
    String v2FbMeIntoCount = "v2FbMeIntoCount";
    // 昵称输入正确的次数
    String v2ComplateInfoNickname = "v2ComplateInfoNickname";
    // 生日输入
    String v2ComplateInfoBirthday = "v2ComplateInfoBirthday";
    // 居住地输入
    String v2ComplateInfoLocation = "v2ComplateInfoLocation";
    // 收入输入
    String v2ComplateInfoSallary = "v2ComplateInfoSallary";
    // 工作输入
    String v2ComplateInfoWork = "v2ComplateInfoWork";
    // 教育输入
    String v2ComplateInfoEducation = "v2ComplateInfoEducation";
    // 血型输入
    String v2ComplateInfoBloodType = "v2ComplateInfoBloodType";
    // 民族输入
    String v2ComplateInfoNational = "v2ComplateInfoNational";
    // 身高输入
    String v2ComplateInfoHeight = "v2ComplateInfoHeight";
    // 婚姻输入
    String v2ComplateInfoMarrage = "v2ComplateInfoMarrage";
    // 是否有孩子输入
    String v2ComplateInfoChild = "v2ComplateInfoChild";
    // 是否有房子输入
    String v2ComplateInfoHouse = "v2ComplateInfoHouse";
    // 是否有车子输入
    String v2ComplateInfoCar = "v2ComplateInfoCar";
    // 性别输入
    String v2ComplateInfoGender = "v2ComplateInfoGender";
    // 设置jpush的alias 成功
    String v2SetJpushAliasSuccess = "v2SetJpushAliasSuccess";
    // 设置jpush的alias 失败
    String v2SetJpushAliasFailed = "v2SetJpushAliasFailed";
    // 设置jpush的alias 错误码前缀
    String v2SetJpushAliasErrorUnit = "v2SetJpushAliasError_";
    // 设置jpush的alias 其他错误
    String v2SetJpushAliasErrorOther = "v2SetJpushAliasErrorOther";
    // 点击“营销”的次数
    String v2ShowOpenService = "v2ShowOpenService";
    // 点击“查看我（未回复）的人”的次数
    String v2ShowUnreadMail = "v2ShowUnreadMail";
    // 点击“收藏”custom的次数
    String v2ShowAttention = "v2ShowAttention";
    // 点击“收藏我”custom的次数
    String v2ShowAttentionMe = "v2ShowAttentionMe";
    // 点击“访问我”custom的次数
    String v2ShowLookMe = "v2ShowLookMe";
    // 显示VIP的次数
    String v2ShowVip = "v2ShowVip";
    // 点击“邮箱管理”custom的次数
    String v2ShowMailFromNotification = "v2ShowMailFromNotification";
    // 点击“更多推荐”（“推荐”）按钮顶部客服头像 示例：点击头像
    String v2RecommendClick = "v2RecommendClick";
    // 点击“更多推荐”（“推荐”）按钮顶部客服头像 示例：展示
    String v2RecommendShow = "v2RecommendShow";
    // 点击“专题首页”（专题首页）banner的“更多”按钮 示例：点击更多，赞按钮，赞
    String v2RecommondSaleBannerClick = "v2RecommondSaleBannerClick";
    // 点击“专题首页”（专题首页）banner的“更多”按钮 示例：点击更多，赞按钮，赞
    String v2RecommondSaleBannerShow = "v2RecommondSaleBannerShow";
    // 专题页点击
    String v2SalePageClick = "v2SalePageClick";
    // 专题页展示
    String v2SalePageShow = "v2SalePageShow";
    // 点击“订阅管理”custom的次数
    String v2ShowMjFromNotification = "v2ShowMjFromNotification";
    // 点击“追求集市”custom的次数
    String v2ShowMjSystemMailFromNotification = "v2ShowMjSystemMailFromNotification";
    // 点击“邮件管理”custom的次数
    String v2ShowNullFromNotification = "v2ShowNullFromNotification";
    // 点击“专题管理”custom的次数
    String v2ShowSalesFromNotification = "v2ShowSalesFromNotification";
    // 点击“配对管理”custom的次数
    String v2ShowRectFromNotification = "v2ShowRectFromNotification";
    // 接受邮件通知的次数
    String v2ReceiveMailNotification = "v2ReceiveMailNotification";
    // 接受“订阅管理”custom的次数
    String v2ReceiveMjNotification = "v2ReceiveMjNotification";
    // 接受“追求集市”custom的次数
    String v2ReceiveMjSystemMailNotification = "v2ReceiveMjSystemMailNotification";
    // 接受“邮件管理”custom的次数
    String v2ReceiveNullNotification = "v2ReceiveNullNotification";
    // 接受“专题首页”custom的次数
    String v2ReceiveSalesNotification = "v2ReceiveSalesNotification";
    // 接受“配对管理”custom的次数
    String v2ReceiveRectNotification = "v2ReceiveRectNotification";
    // 点击帮助页”新用户回复率“按钮 示例：对应用户名
    String v2MyReplyRateFromDealMsg = "v2MyReplyRateFromDealMsg";
    // 点击通讯录中的某个名字 示例：头像
    String v2ContactsItemClick = "v2ContactsItemClick";
    // 点击【个人中心】－【回复率排名】
    String v2MyReplyRateFromBtn = "v2MyReplyRateFromBtn";
    // 图标“加关注”向导客户端用户展示示例 示例：展示
    String v2ShowThirdData = "v2ShowThirdData";
    // 在推荐页点“加关注”的人数，分别按全部、女性、男性统计
    String v2ShowThirdDataFromRecommend = "v2ShowThirdDataFromRecommend";
    /**
     * Female slice of the recommend-page count. Its value is v2ShowThirdDataFromRecommend with
     * Female appended, so all three keys share one common prefix.
     */
    String v2ShowThirdDataFromRecommendFemale = "v2ShowThirdDataFromRecommendFemale";
    /**
     * Male slice of the same count. It pairs with the Female line above and matches the naming
     * used by the other gender splits in this interface.
     */
    String v2ShowThirdDataFromRecommendMale = "v2ShowThirdDataFromRecommendMale";
    // 在searchId页点击加关注按钮的人
    String v2ShowThirdDataFromSearch = "v2ShowThirdDataFromSearch";
    // 点击VIP的次数
    String v2VipClickCount = "v2VipClickCount";
    // “开通VIP”用户付费成功次数
    String v2VipOpenCount = "v2VipOpenCount";
    // VIP对话框显示次数
    String v2VipDialogShowCount = "v2VipDialogShowCount";
    // 现金开通VIP次数
    String v2VipOpenCash_30Count = "v2VipOpenCash_30Count";
    /**
     * Second of three cash keys that differ only in the numeric part of name and value (_30, _50,
     * _100). The same three suffixes repeat for the card and virtual-currency groups below.
     */
    String v2VipOpenCash_50Count = "v2VipOpenCash_50Count";
    /**
     * Last cash variant. A new numeric option would need a new constant in each of the cash, card
     * and virtual groups to keep the three sets aligned.
     */
    String v2VipOpenCash_100Count = "v2VipOpenCash_100Count";
    // 卡开通VIP次数
    String v2VipOpenCard_30Count = "v2VipOpenCard_30Count";
    /**
     * Card-based counterpart of v2VipOpenCash_50Count; only the Cash/Card word in the name and
     * value differs.
     */
    String v2VipOpenCard_50Count = "v2VipOpenCard_50Count";
    /**
     * Card-based counterpart of v2VipOpenCash_100Count, completing the _30/_50/_100 set for the
     * card group.
     */
    String v2VipOpenCard_100Count = "v2VipOpenCard_100Count";
    // 虚拟金币开通VIP次数
    String v2VipOpenVirtual_30Count = "v2VipOpenVirtual_30Count";
    /**
     * Virtual-currency counterpart of the _50 cash and card keys, with the word Virtual in both
     * name and value.
     */
    String v2VipOpenVirtual_50Count = "v2VipOpenVirtual_50Count";
    /**
     * Closes the nine VIP-open keys, three payment words times three numeric suffixes. Each value
     * equals its field name.
     */
    String v2VipOpenVirtual_100Count = "v2VipOpenVirtual_100Count";
    // 追求集市tab的访问次数
    String v2CjAxisTabClickCount = "v2CjAxisTabClickCount";
    // 追求集市子分类的邮件发送次数
    String v2CjSubAxisSendMailCount = "v2CjSubAxisSendMailCount";
    // 追求集市子分类用户资料点击次数
    String v2CjSubAxisUserProfileCount = "v2CjSubAxisUserProfileCount";
    // 追求集市子分类的打招呼次数
    String v2CjSubAxisSayHiCount = "v2CjSubAxisSayHiCount";
    // 追求集市附近tab的访问次数
    String v2CjNearTabClickCount = "v2CjNearTabClickCount";
    // 追求集市附近搜索次数
    String v2CjNearSearchCount = "v2CjNearSearchCount";
    // 追求集市附近用户资料点击次数
    String v2CjNearUserProfileCount = "v2CjNearUserProfileCount";
    // 进入追求集市的次数
    String v2CjEnterCount = "v2CjEnterCount";
    // 命运tab的访问次数
    String v2CjFateTabClickCount = "v2CjFateTabClickCount";
    // 命运邮件发送次数
    String v2CjFateSendMailCount = "v2CjFateSendMailCount";
    // 命运用户资料出现次数
    String v2CjFateUserProfileCount = "v2CjFateUserProfileCount";
    // 命运打招呼次数
    String v2CjFateSayHiCount = "v2CjFateSayHiCount";
    // 命运tab订阅/更换订阅次数
    String v2CjSubFateAttentionCount = "v2CjSubFateAttentionCount";
    // 命运订阅用户邮件发送次数
    String v2CjSubFateSendMailCount = "v2CjSubFateSendMailCount";
    // 命运订阅用户资料点击次数
    String v2CjSubFateUserProfileCount = "v2CjSubFateUserProfileCount";
    // 命运订阅用户打招呼次数
    String v2CjSubFateSayHiCount = "v2CjSubFateSayHiCount";
    // 推送弹窗点击次数
    String v2PushPopupWindowClickCount = "v2PushPopupWindowClickCount";
    // 推送弹窗信息区域点击次数
    String v2PushPopupWindowInfoAreaCount = "v2PushPopupWindowInfoAreaCount";
    // 推送弹窗关闭次数
    String v2PushPopupWindowCancelCount = "v2PushPopupWindowCancelCount";
    // 推送弹窗点击“全部”次数
    String v2PushPopupWindowAllClickCount = "v2PushPopupWindowAllClickCount";
    // 打招呼发起人问问题次数
    String v2NewSayHiClickAskQuestionCount = "v2NewSayHiClickAskQuestionCount";
    // 打招呼发起人成功提问次数
    String v2NewSayHiAskQuestionSuccessfullyCount = "v2NewSayHiAskQuestionSuccessfullyCount";
    // 打招呼发起人发送邮件次数
    String v2NewSayHiClickSendMailCount = "v2NewSayHiClickSendMailCount";
    // 打招呼发起人邮件发送成功次数
    String v2NewSayHiSendMailSuccessfullyCount = "v2NewSayHiSendMailSuccessfullyCount";

    /** 游戏统计 ============================================================================ **/

    // 通知栏显示
    String GAME_NOTIFY_MALE_SHOW = "GAME_NOTIFY_MALE_SHOW";

    // 通知栏点击
    String GAME_NOTIFY_MALE_CLICK = "GAME_NOTIFY_MALE_CLICK";

    // 列表页显示
    String GAME_RECT_AD_SHOW_MALE = "GAME_RECT_AD_SHOW_MALE";
    // 列表页点击
    String GAME_RECT_AD_CLICK_MALE = "GAME_RECT_AD_CLICK_MALE";

    // Inbox页显示
    String GAME_INBOX_AD_SHOW_MALE = "GAME_INBOX_AD_SHOW_MALE";
    // Inbox页点击
    String GAME_INBOX_AD_CLICK_MALE = "GAME_INBOX_AD_CLICK_MALE";

    // 开始游戏点击
    String GAME_DOWNLOAD_MALE = "GAME_DOWNLOAD_MALE";
    // 开始游戏成功点击
    String GAME_DOWNLOAD_MALE_SUCC = "GAME_DOWNLOAD_MALE_SUCC";

    // 通知栏显示
    String GAME_NOTIFY_FEMALE_SHOW = "GAME_NOTIFY_FEMALE_SHOW";

    // 通知栏点击
    String GAME_NOTIFY_FEMALE_CLICK = "GAME_NOTIFY_FEMALE_CLICK";

    // 列表页显示
    String GAME_RECT_AD_SHOW_FEMALE = "GAME_RECT_AD_SHOW_FEMALE";
    // 列表页点击
    String GAME_RECT_AD_CLICK_FEMALE = "GAME_RECT_AD_CLICK_FEMALE";

    // Inbox页显示
    String GAME_INBOX_AD_SHOW_FEMALE = "GAME_INBOX_AD_SHOW_FEMALE";
    // Inbox页点击
    String GAME_INBOX_AD_CLICK_FEMALE = "GAME_INBOX_AD_CLICK_FEMALE";

    // 开始游戏点击
    String GAME_DOWNLOAD_FEMALE = "GAME_DOWNLOAD_FEMALE";
    // 开始游戏成功点击
    String GAME_DOWNLOAD_FEMALE_SUCC = "GAME_DOWNLOAD_FEMALE_SUCC";

    /** 贴士商统计 ============================================================================ **/

    // 来自贴士王传统icon的vip购买
    String fMe2VipBuy = "fMe2VipBuy";
    // 来自贴士王传统icon的钻石购买
    String fMe2DiamondBuy = "fMe2DiamondBuy";
    // 来自贴士王传统icon的月经贴士购买
    String fMe2YDBuy = "fMe2YDBuy";
    // 来自贴士王访问我的VIP购买
    String fLookMe2VipBuy = "fLookMe2VipBuy";
    // 来自贴士王邮箱首页icon的vip购买
    String fTIcon2VipBuy = "fTIcon2VipBuy";
    // 来自贴士王邮箱首页icon的钻石购买
    String fTIcon2DiamondBuy = "fTIcon2DiamondBuy";
    // 来自贴士王邮箱首页icon的vip/钻石
    String fTIcon2Vip = "fTIcon2Vip";
    /**
     * Diamond half of the pair under the comment above. It has no Buy suffix, unlike
     * fTIcon2DiamondBuy, which is a separate key.
     */
    String fTIcon2Diamond = "fTIcon2Diamond";
    // 来自贴士王关注管理icon的vip购买
    String fAttMe2VipBuy = "fAttMe2VipBuy";
    /**
     * The key without Buy, next to fAttMe2VipBuy. Both values equal their field names, so the two
     * are told apart only by that suffix.
     */
    String fAttMe2Vip = "fAttMe2Vip";
    // 来自贴士王短信回复率的vip购买
    String fTSmsRate2VipBuy = "fTSmsRate2VipBuy";
    /**
     * Same Buy and no-Buy split as the fAttMe2 pair, here for the fTSmsRate2 prefix.
     */
    String fTSmsRate2Vip = "fTSmsRate2Vip";
    // 来自贴士王提示短信回复彩蛋弹窗的月经贴士购买
    String fRSms2YDBuy = "fRSms2YDBuy";
    // 来自贴士王写短信回复彩蛋弹窗的月经贴士购买
    String fWSms2YDBuy = "fWSms2YDBuy";
    // 来自贴士王提示短信回复彩蛋弹窗的钻石购买
    String fRSms2DiamondBuy = "fRSms2DiamondBuy";
    // 来自贴士王写短信回复彩蛋弹窗的钻石购买
    String fWSms2DiamondBuy = "fWSms2DiamondBuy";
    // 来自贴士王提示短信回复彩蛋弹窗的贴士购买
    String fRSms2PList = "fRSms2PList";
    // 来自贴士王写短信回复彩蛋弹窗的贴士购买
    String fWSms2PList = "fWSms2PList";
    // 来自贴士王传统icon的vip
    String fMe2Vip = "fMe2Vip";
    // 来自贴士王传统icon的钻石
    String fMe2Diamond = "fMe2Diamond";
    // 来自贴士王传统icon的月经贴士
    String fMe2YD = "fMe2YD";
    // 来自贴士王访问我的VIP
    String fLookMe2Vip = "fLookMe2Vip";
    // 点击“订单”按钮次数
    String CLICK_PAY_SALE = "click_pay_sale";
    // 账号能接收到订单次数
    String RECEIVE_PAY_SALE = "receive_pay_sale";
    // 点击领取小礼物次数
    String SHOW_CHEATS = "show_cheats";
    // 账号能接受到小礼物
    String RECEIVE_CHEATS = "receive_cheats";
    //追求贴士，显示插入邮件
    String TD_NEXT = "td_next";

    /** ========================================================================================= **/

    /** 派对统计 begin ================================================== **/

    String NS_INBOX = "ns_inbox";
    /**
     * Lower-case form of its field name with the ns_ prefix, the same scheme as NS_INBOX above and
     * every NS_ key through NS_TAB_TASK.
     */
    String NS_ME = "ns_me";
    /**
     * Value is the field name lower-cased with the spelling kept as ns_recomment. Callers receive
     * this exact string, so its spelling is part of the key.
     */
    String NS_RECOMMENT = "ns_recomment";
    /**
     * ns_ key following the lower-cased field-name rule of this block.
     */
    String NS_DAKA = "ns_daka";
    /**
     * ns_ key; the underscore inside the field name is kept in the value as ns_tab_rank.
     */
    String NS_TAB_RANK = "ns_tab_rank";
    /**
     * ns_ key, lower-cased from the field name.
     */
    String NS_CHARM = "ns_charm";
    /**
     * ns_ key whose two inner underscores carry over unchanged into ns_more_prize.
     */
    String NS_MORE_PRIZE = "ns_more_prize";
    /**
     * First of two NS_RULE_ keys; the second, NS_RULE_RANK, follows with the same prefix.
     */
    String NS_RULE_TASK = "ns_rule_task";
    /**
     * Second NS_RULE_ key; its value lines up with NS_TAB_RANK in the same way that NS_RULE_TASK
     * lines up with NS_TAB_TASK.
     */
    String NS_RULE_RANK = "ns_rule_rank";
    /**
     * ns_ key formed from NS_INBOX's value with system_ inserted after the prefix. The two keys
     * are distinct strings.
     */
    String NS_SYSTEM_INBOX = "ns_system_inbox";
    /**
     * Last key of the ns_ block, closing the NS_TAB_/NS_RULE_ task and rank pairs.
     */
    String NS_TAB_TASK = "ns_tab_task";

    // 新人页用户“回复”发送邮件次数
    String USER_REPLY_COUNT = "UserReplyCount";

    // 每日配对弹出的任务卡片的点赞次数
    String SEED_QUESTION_REPLY_COUNT = "SeedQuestionReplyCount";

    // 每日一配的通道入口次数
    String SEED_QUESTION_MAIL_ENTRY_COUNT = "SeedQuestionMailEntryCount";

    // 每日一配设置次数
    String SEED_QUESTION_SETTING_COUNT = "SeedQuestionSettingCount";

    // 每日一配,打招后问答出现的次数
    String SEED_QUESTION_SAYHI_ENTRY_COUNT = "SeedQuestionSayHiEntryCount";

    /** 派对统计 end ======================================== **/

    /** 爱情联盟统计 =================================================== **/

    /** 爱情联盟站内 begin == **/

    // 男生点击某个名字的次数
    String CUPID_ON_MALE = "cupid_on_male";

    // 女生点击某个名字的次数
    String CUPID_ON_FEMALE = "cupid_on_female";

    // 男生完成一次邀请的次数
    String CUPID_SHOOT_MALE = "cupid_shoot_male";

    // 女生完成一次邀请的次数
    String CUPID_SHOOT_FEMALE = "cupid_shoot_female";

    // 男生注册到通过邀请而来的人数
    String CUPID_REGISTER_MALE = "cupid_register_male";

    // 女生注册到通过邀请而来的人数
    String CUPID_REGISTER_FEMALE = "cupid_register_female";

    // 通过邀请而来的没有发信就离开的女生人数
    String CUPID_LOGIN_FEMALE = "cupid_login_female";

    /** 爱情联盟站内 end == **/

    /** 爱情联盟站外 begin == **/

    // push历史的点赞次数
    String CUPID_NS_ON = "cupid_ns_on";

    // push通知“敲一下”的次数
    String CUPID_NS_SHOOT = "cupid_ns_shoot";

    /** 爱情联盟站外 end == **/

    /** 爱情联盟统计 end ======================================== **/

    /** 今日推荐的统计 begin == ((((((((((((((((((((((((((((((((((((((((((( **/

    // 打招呼,用户未匹配,弹出设置礼物/问题dialog
    String SAY_HI_SHOW_SETTING_DIALOG = "say_hi_show_setting_dialog";

    // 打招呼,用户未匹配,弹出发送邮件的dialog
    String SAY_HI_SHOW_WRITING_DIALOG = "say_hi_show_writing_dialog";

    // 打招呼设置礼物/问题dialog,点击发送按钮
    String SAY_HI_CLICK_SETTING_DIALOG = "say_hi_click_setting_dialog";

    // 打招呼发送邮件dialog页,点击发送邮件按钮
    String SAY_HI_CLICK_WRITING_DIALOG = "say_hi_click_writing_dialog";

    // 回复有效邮件,用户未匹配,弹出设置昵称的dialog
    String REPLY_EMAIL_SHOW_SETTING_NICKNAME_DIALOG = "reply_email_show_setting_nickname_dialog";

    // 回复有效邮件,用户未匹配,弹出验证手机的dialog
    String REPLY_EMAIL_SHOW_VERIFY_PHONE_DIALOG = "reply_email_show_verify_phone_dialog";

    // 出现设置昵称/性别的dialog,点击"立即设置"按钮
    String REPLY_EMAIL_CLICK_SETTING_NICKNAME_DIALOG = "reply_email_click_setting_nickname_dialog";

    // 出现验证手机dialog,点击"验证手机"按钮
    String REPLY_EMAIL_CLICK_VERIFY_PHONE_DIALOG = "reply_email_click_verify_phone_dialog";

    /**
     * The value drops the _count suffix that the field name carries, so the recorded key is
     * tag_from_my_profile. Code that matches on the string must use the value, not the name.
     */
    String TAG_FROM_MY_PROFILE_COUNT = "tag_from_my_profile";

    // 高质量用户头像点击量
    String HIGH_QUALITY_MAN_AVATAR_CLICK_COUNT = "high_quality_man_avatar_click_count";
    // 设置标签成功的次数
    String TAG_SET_SUC_COUNT = "tag_set_suc_count";

    // 猜你喜欢-换一批
    String MAYBE_YOU_LIKE_CHANGE_COUNT = "maybeYouLikeChangeCount";
    // 猜你喜欢-打招呼
    String MAYBE_YOU_LIKE_SAYHI_COUNT = "maybeYouLikeSayHiCount";

    /** 今日推荐的统计 end == ((((((((((((((((((((((((((((((((((((((((((( **/

    /** 新版小助手的使用 begin == ((((((((((((((((((((((((((((((((( **/
    String ASSISTANT_ENTER_OTHER_COUNT = "assistant_enter_other";
    /**
     * Unlike ASSISTANT_ENTER_OTHER_COUNT just above, whose value is assistant_enter_other, this
     * value keeps the _count suffix. The two keys therefore do not share one naming rule.
     */
    String ASSISTANT_ENTER_COUNT = "assistant_enter_count";
    /** 新版小助手的使用 end === ((((((((((((((((((((((((((((((((( **/
    
  //用户id搜索
    String v2SearchIdQuery = "v2SearchIdQuery";
    //搜索-条件查询
    String v2SearchBaseQuery = "v2SearchBaseQuery";
    
    // 智能邮箱
    String ONLY_HAVE_TALKED_CLICK_COUNT = "only_have_talked_click_count";
    
    /**
     * Smart-mailbox key whose value is its field name in lower case, like
     * ONLY_HAVE_TALKED_CLICK_COUNT above.
     */
    String ONLY_MATCH_MALE_CLICK_COUNT = "only_match_male_click_count";
    
    /**
     * Another smart-mailbox key built with the same lower-cased field-name rule.
     */
    String ONE_KEY_HANDLE_EMAIL_CLICK_COUNT = "one_key_handle_email_click_count";
    
    /**
     * Shares the quickly_handle_email_dialog prefix with the next key; this one ends in
     * auto_show_count.
     */
    String QUICKLY_HANDLE_EMAIL_DIALOG_AUTO_SHOW_COUNT = "quickly_handle_email_dialog_auto_show_count";
    
    /**
     * Partner of the auto-show key above; it ends in click_count. For this dialog, the two values
     * differ only in their last words.
     */
    String QUICKLY_HANDLE_EMAIL_DIALOG_CLICK_COUNT = "quickly_handle_email_dialog_click_count";
    
    /*==============
     * 折纸
     *===================*/
    //点击折纸教程点击量
    String ORIGAMI_TEMPLATE_CLICK_COUNT = "origami_template_click_count";
    //点击折纸付费点击量
    String ORIGAMI_PAY_CLICK_COUNT = "origami_pay_click_count";
    //点击响应摇一摇情况
    String ORIGAMI_SHAKE_COUNT = "origami_shake_count";
    //点击发邮件情况
    String ORIGAMI_WRITE_CLICK_COUNT = "origami_write_click_count";
    //点击回信情况
    String ORIGAMI_WRITE_BACK_COUNT = "origami_write_back_count";
    //相互匹配入口点击量
    String ORIGAMI_ENTRY_COUNT = "origami_entry_count";
    /*==================*/
}
