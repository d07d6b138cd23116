/*
 * Holds the app's server endpoints as plain strings. Each one is built once, when the class is
 * first initialized, by joining a base address with a relative script path. The base comes from
 * the server.url system property, or from the fixed default when that property is absent. So the
 * property must be set before any code first touches this class, and a later change to it is never
 * seen here. Most paths end in a query key such as uid=, lid= or cid= with no value, so callers
 * append the value, and any further parameter must be added after an ampersand. Nothing here sends
 * a request.
 */
package com.example.yuanren123.jinchuanwangxiao;

/**
 * All members are static and no instance state exists. The endpoint fields are public and not
 * final, so any code may reassign one, and every later reader in the same process then sees the
 * new string. The strings are computed only once, though, so reassigning one field never changes
 * the others built from the same base.
 */
public class Constant {

    /**
     * A static final String set from a literal is a compile-time constant. Classes that read it
     * get the text copied into their own compiled code, so changing it takes effect only after
     * those classes are recompiled too.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";  //登录appID

    private static String url = System.getProperty("server.url", "https://www.service.example/");

    /**
     * 注册登录接口
     */
    public static String loginUrl = url + "login/register.php?mac_id=";

    /**
     * 获取学习计划接口
     */
    public static String getPlanningUrl = url + "learn/getNewPlanning.php?uid=";
    /**
     * 设置学习计划接口
     */
    public static String setPlan = url + "learn/setDayWords.php";

    /**
     * 获取用户信息接口
     */
    public static String getUserInfo = url + "learn/getUserInfo.php?uid=";

    /**
     * 获取今日单词列表
     */
    public static String getPlanWords = url + "learn/getPlanWords.php?uid=";

    /**
     * 单词列表打卡
     */
    public static String wordRecord = url + "learn/wordRecord.php";

    /**
     * 获取打卡时间
     */
    public static String getClockTime = url + "learn/getClockTime.php?uid=";


    /**
     * 获取今日单词
     */
    public static String getBookWords = url + "book/getBookWords.php?uid=";


    /**
     * 更多里获取更换主题
     */
    public static String getTheme = url + "more/getTheme.php?title=tasktheme&type=1";


    /**
     * 获取复习单词
     */
    public static String getReviewWords = url + "learn/getReviewWords.php?uid=";
    /**
     * 获取排名数据
     */
    public static String getRank = url + "learn/getRank.php?uid=";

    /**
     * 支付宝网了签名
     **/

    public static String payInfo = url + "pay/alipayorder.php";

    /**
     * Builds exactly the same string as wxpayorder below. Callers using either name reach the same
     * script, but the two are separate fields, so reassigning one at runtime leaves the other
     * unchanged.
     */
    public static String payWxInfo = url + "pay/wxpayorder.php";

    /**
     * 获取 课程类目接口
     **/


    public static String order = url + "pay/order.php";

    /**
     * Ends with an empty cid= key, so a caller appends the category value directly. For example,
     * appending 7 gives the base plus lesson/getList.php?cid=7. Appending a value that contains
     * spaces or ampersands without URL-encoding it would break the query.
     */
    public static String getCourse = url + "lesson/getList.php?cid=";

    /**
     * Ends with an empty lid= key, so the lesson identifier is appended directly. Any other
     * parameter must follow it after an ampersand, because the question mark is already present.
     */
    public static String getCourseDetail = url + "lesson/getLessonInfo.php?lid=";

    /**
     * Ends with an empty uid= key, so appending a user value such as 42 yields the base plus
     * lesson/orderList.php?uid=42. An empty user value still gives a well-formed URL, just with no
     * uid.
     */
    public static String orderList = url + "lesson/orderList.php?uid=";

    /**
     * Also ends with uid=. A request that needs the order identifier as well must add it as a
     * second parameter after an ampersand, for example appending 42&id=5 to this string.
     */
    public static String delorder = url + "lesson/delorder.php?uid=";

    /**
     * Its text matches payWxInfo above, so both names reach the same WeChat Pay order script. It
     * carries no query key, so it fits a request whose parameters travel in the body rather than
     * in the URL.
     */
    public static String wxpayorder = url + "pay/wxpayorder.php";

    /**
     * Its text matches payInfo, which is built from the same relative path earlier in the class.
     * Like payInfo, it has no query key, so any order parameters have to be sent separately from
     * this string.
     */
    public static String alipayorder = url + "pay/alipayorder.php";

    /**
     * 单词点评接口
     * */
    public static String wordMark = url+"learn/wordmark.php";

    /**
     * 京东支付
     * */
    public static String JdPay = url+"pay/jdpayorder.php";

    /**
     * 京东白条支付
     * */
    public static String JdBtPay = url+"pay/jdpaybt.php";


    /**
     * 个人中心首页
     * */
    public static String userInfo = url+"user/personalCenterList.php?uid=";
    /**
     * 获取用户等级
     * */
    public static String getLevel = url+"evaluation/getUserEvaLevel.php?uid=";

    /**
     * 获取测试题
     * */
    public static String  getTest = url+"evaluation/listEvaluationTopic.php?level=";
    /**
     * 测试题上传
     * */
    public static String upTest = url+"evaluation/recordEvaDetail.php?uid=";


    /**
     * 获取用户是不是新用户
     * */
    public static String getIsFirst = url + "user/getUserInfo.php?uid=";


    /**
     * 提交邀请码
     */
    public static String subCode = url+"user/InvitationWrite.php?uid=";


    /**
     * 展示邀请码
     */
    public static String showCode = url+"user/InvitationList.php?uid=";

    /**
     * 展示优惠券
     */

    public static String getCoupon = url+"user/couponList.php?uid=";

    /**
     * 障碍题列表
     * */
    public static String barriers = url+"questions/barriersList.php?uid=";

    /**
     * 获取问答题详情
     * */
    public static String barriersById = url+"questions/getBarrierById.php?id=";

    /**
     * 上传问答题答案
     * */
    public static String uplodQuestions = url+"questions/pushAnswer.php";

    /**
     * 错题本列表
     *
     * */
    public static String errorBookList = url+"questions/errorBarrierList.php?uid=";

    /**
     * 错题本详情
     *
     * */
    public static String errorDetail = url+"questions/errorBarrierDetail.php?uid=";

    /**
     * 签到列表
     * */

    public static String signList = url+"integral/signList.php?uid=";
    /**
     * 用户签到
     * */
    public static String userSign = url+"integral/usersign.php?uid=";

    /**
     * 能量积分排行
     * */
    public static String rankList = url+"integral/energyRankList.php?uid=";

    /**
     * 商城首页列表
     * */
    public static String  ShopHome = url+"integral/shoppingList.php";

    /**
     * 获取金币数量
     * */
    public static String Coin = url+"integral/userGoldDetail.php?uid=";

    /**购买商品***/
   public static String shopPay = url+"integral/userBuyShopping.php";

    /**
     * 我的宝贝
     * */
    public static String myVideo = url+"integral/userVideoList.php?uid=";

    /**
     * 用户商城记录
     * */
    public static String getRecords = url+"integral/orderRecordsList.php?uid=";

    /**
     * 用户地址列表
     * */
    public static String userAddressList = url+"user/userAddressList.php?uid=";

    /**
     * 设置用户默认地址
     * */
    public static String setDefaultAddress = url+"user/setDefaultAddress.php?uid=";

    /**
     * 删除用户地址
     * */
    public static String deleteAddress = url+"user/deleteAddress.php?uid=";

    /**
     * 添加新地址
     * */
    public static String addNewAddress = url+"user/addNewAddress.php";

    /**
     * 编辑地址
     * */
    public static String editAddress = url+"user/editAddress.php";

    /**
     * 地球村列表
     * */
    public static String circleList = url+"circle/circleList.php?uid=";
    /**
     * 地球详情列表顶部
     * */
    public static String circleDetailTop = url+"circle/circleDetail.php?uid=";

    /**
     * 地球详情列表
     * */
    public static String circleDetailList = url+"circle/articleList.php?uid=";


    /**
     * 添加评论
     * */
    public static String userAddComment = url+"circle/userAddComment.php";

    /**
     * 查看文章评论列表
     * */
    public static String commentList = url+"circle/commentList.php?uid=";

    /**
     * 文章点赞
     * */
    public static String addLike = url+"circle/userAddLike.php?uid=";

    /**
     * 文章取消点赞
     * **/
    public static String delLike = url+"circle/userDelLike.php?uid=";

    /**
     * 文章举报
     * */
    public static String AddReport = url+"circle/userAddReport.php?uid=";

    /**
     * 关注圈子
     * */
    public static String AddAttentionCircle = url+"circle/AddAttentionCircle.php?uid=";

    /**
     * 取消关注圈子
     * */
    public static String DelAttentionCircle = url+"circle/DelAttentionCircle.php?uid=";

    /**
     * 联系我们
     * */
    public static String contactInformation = url+"more/contactInformation.php";
    /**评论删除**/

    public static String userDelComment = url+"circle/userDelComment.php?uid=";

    /**
     * 切割列表
     * */

    public static String userCutWord = url+"newlearn/userCutWord.php?uid=";
    /**
     * 取消单词切割
     * */
    public static String userCancelCutWord = url+"newlearn/userCancelCutWord.php?uid=";

    /**
     * 微课列表(全部)
     * */
    public static String userClassList = url+"miniclass/userClassList.php?uid=";

    /**
     * 微课列表(随机)
     * */
    public static String randomClassList = url+"miniclass/randomClassList.php?uid=";

    /**
     * 用户加入微课
     * */
    public static String userJoinClassById = url+"miniclass/userJoinClassById.php?uid=";
    /**
     * 微课详情（自习首页推荐位）
     * */
    public static String classDetail = url+"miniclass/classDetail.php?uid=";
    /**
     * 微课排行
     * */
    public static String classRankDetail = url+"miniclass/classRankDetail.php?uid=";
    /**
     * 退出微课
     * */
    public static String userQuitClass = url+"miniclass/userQuitClass.php?uid=";
    /**
     * 获取班级图片
     * */
    public static String getClassImages = url+"miniclass/getClassImages.php";

    /**
     * 创建微课
     * */

    public static String createClass = url+"miniclass/createClass.php?";

    /**通过班级码加入微课**/
    public static String userJoinClassByCode = url+"miniclass/userJoinClassByCode.php?uid=";

    /**获取验证码**/
    public static String getCode = url+"user/verfity.php?mobile=";
    /**
     * 书本学习计划列表
     * */
    public static String addBookPlanList = url+"newlearn/addBookPlanList.php?uid=";

    /**
     * 再学
     * */

    public static String learnAgain = url+"newlearn/learnAgain.php?uid=";

    /**
     * 加入书本学习计划
     * */
    public static String addBookPlan = url+"newlearn/addBookPlan.php?uid=";

    /**
     * 搜索
     * */
    public static String Search = url+"more/inquireWord.php?search_str=";

    /**
     * 官方引导登录
     * */

    public static String Guidance = url+"newlearn/addBookPlanList.php?uid=";

    /**
     * 课程列表新版
     * */
    public static String getLesson = url+"lesson/lessonList.php";
    /**
     * 获取系统消息
     * */
    public  static String getSystemMessage = url+"more/listSysInformation.php?uid=";
    /**
     * 获取评论消息
     * */
    public static String getCommentMessage = url+"more/listPrivateInformation.php?uid=";

    /**
     * 关于app
     * */
    public static String aboutApp = url+"more/aboutApp.php";

    /**
     * 获取用户装饰物
     */
    public static String getUserDecoration = url+"task/getUserDecoration.php?uid=";

    /**
     * 设置装扮
     */
    public static String setDefaultDecoration = url+"task/setDefaultDecoration.php?uid=";

    /**
     *     用户签到日历
     */
    public static String UserSignCalendarList = url+"integral/UserSignCalendarList.php?uid=";

    /**
     *  获取等级最大值
     */
    public static String getLevelData = url+"task/getLevelData.php";

    /**
     *  补签
     */
    public static String userPatchSign = url+"integral/userPatchSign.php?uid=";

    /**
     *  用户任务详情
     */
    public static String userTaskDetail = url+"task/userTaskDetail.php?uid=";

    /**
     *  分享
     */
    public static String share = url+"user/share.php?uid=";

    /**
     *  领取额外奖励
     */
    public static String userReceiveExtAward = url+"task/userReceiveExtAward.php?uid=";

    /**
     *  资讯阅读
     */
    public static String userRead = url+"news/userRead.php?uid=";

    /**
     *  微课程完课学习日报上报
     */
    public static String userPatchSignPost = url+"more/insertDailyReport.php";

    /**
     *  验证用户学习权限
     */
    public static String checkUserLearnPermission = url+"lesson/checkUserLearnPermission.php?lesson_id=";
    /**
     *    获取分享的底图
     */
    public static String getShareImg = url+"user/getShareImg.php";
}
