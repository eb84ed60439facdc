/*
 * Collects system-wide constants in an interface, so every field is implicitly public static final
 * and can be used without an instance. In the code shown, TOKEN and TOKEN_EXPIRE name the HTTP
 * headers that carry the session token and its expiry. SESSION_EXPIRE sets both the Redis lifetime
 * passed for a session and the expiry time sent to the client. The remaining groups are status and
 * type codes, each described by its own comment.
 */
package com.quavirel.invite.common.constant;

/**
 * 系统参数常量
 */
public interface InviteConstant {

    /**
     * The same header name is read from requests by the logged-in mobile login and written on
     * responses by initSession. It is also listed in Access-Control-Expose-Headers so browsers can
     * read it.
     */
    String TOKEN = "Access-Token";

    /**
     * Response header holding the formatted time at which the session expires, computed as now
     * plus SESSION_EXPIRE seconds.
     */
    String TOKEN_EXPIRE = "Token-Expire";

    /**
     * 会话过期时间(4小时)
     */
    int SESSION_EXPIRE = 4 * 60 * 60;

    /**
     * 24
     */
    Integer NUMBER = 24;

    /**
     * 年份
     */
    Integer YEAR = 2023;

    /**
     * 启用
     */
    Byte ENABLE = 0;

    /**
     * Counterpart of ENABLE, which is 0; both are boxed Byte values.
     */
    Byte DISABLED = -1;

    boolean IS_DELETE = true;

    /**
     * 临时场景ID
     */
    String TICKET = "ticket";
    /**
     * 超时默认2个小时
     */
    Integer TIME_OUT = 60 * 60 * 2;

    /**
     * ip对应的键值
     */
    String IP_KEY = "ip";
    /**
     * utf-8 编码
     */
    String ENCODE = "UTF-8";

    String SUCCESS = "success";

    /**
     * The success code is kept as the string "200", not as a number, so it compares only against
     * string codes.
     */
    String SUCCESS_CODE = "200";

    /**
     * GET请求
     */
    String HTTP_GET = "GET";

    /**
     * POST请求
     */
    String HTTP_POST = "POST";
    /**
     * 终端类型-未知
     */
    Integer TERMAINAL_UNKNOWN = 0;
    /**
     * 终端类型-移动端
     */
    Integer TERMAINAL_MOBILE = 1;
    /**
     * 终端类型-PC
     */
    Integer TERMAINAL_PC = 2;
    /**
     * 观展类型-中文邀请码观展
     */
    Integer VISIT_TYPE_CN = 1;
    /**
     * 观展类型-中文团队邀请码观展
     */
    Integer VISIT_TYPE_CN_TEAM = 2;
    /**
     * 观展类型-英文邀请码观展
     */
    Integer VISIT_TYPE_EN = 3;
    /**
     * 按创建时间倒序
     */
    String ORDER_BY_CREATETIME_DESC = "create_time desc";

    /**
     * 领取类型-活动
     */
    Integer INTEGRAL_ACTIVITY = 1;
    /**
     * 领取类型-门票
     */
    Integer INTEGRAL_TICKET = 2;
    /**
     * 成功
     */
    Byte INVITE_SUCCESS = 1;

    /**
     * 失败
     */
    Byte INVITE_FAIL = 2;

    /**
     * 未使用
     */
    Short UN_USED = 1;

    /**
     * 已使用
     */
    Short USED = 2;

    /**
     * 已过期
     */
    Short EXPIRED = 3;

    /**
     * 已取消
     */
    Short CANCEL = 4;
    /**
     * 邀请码前缀
     */
    String INVITE = "invite_";

    /**
     * 永久任务
     */
    int TASK_ALWAYS = 1;

    /**
     * 一次性任务
     */
    int TASK_ONE_TIME = 2;

    /**
     * 每天任务
     */
    int TASK_EVERY_DAY = 3;

    /**
     * 任务已完成
     */
    int TASK_FINISHED = 1;

    /**
     * 注册任务
     */
    int REGIST_TASK = 1;

    /**
     * 动态任务
     */
    int NEWS_TASK = 2;

    /**
     * 海报任务
     */
    int POSTER_TASK = 3;
    /**
     * 微信任务
     */
    int WECHAT_TASK = 4;

    /**
     * 跳转链接
     */
    int JUMP_LINK_TASK = 5;

    /**
     * 阅读文章任务
     */
    int READ_NEWS_TASK = 6;

    /**
     * 阅读文章
     */
    String READ_NEWS = "阅读文章";

    /**
     * 阅读文章-每天最大次数
     */
    int READ_NEWS_MAX_COUNT = 5;

    /**
     * 邀请码邀请用户
     */
    String INVITE_SOURCE = "2021ITESyty";

    /**
     * 调试开关
     */
    String DEBUG = "invite_debug_switch";

    /**
     * 邀请码生成的邀请用户
     */
    String INVITE_USER = "invite";

    /**
     * 展商邀请码源
     */
    String EXHIBITOR_INVITE_SOURCE = "exhibitor2023";

    /**
     * Pattern of a four-digit year, two-digit month and day, then 24-hour hours, minutes and
     * seconds, separated by dashes, a space and colons.
     */
    String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 观展类型-平时
     */
    Integer MEETING_TYPE_PEACETIME = 1;

    /**
     * 观展类型-展会
     */
    Integer MEETING_TYPE_EXHIBITION = 2;

    /**
     * 短信表达式
     */
    String SMS_EXPRESSION_NAME = "{姓名}";

    /**
     * 短信签名
     */
    String SMS_CONTENT_SIGNATURE = "【示例展会】";

    /**
     * 身份证类型
     */
    Integer IDENTITY_CARD_TYPE = 1;
}
