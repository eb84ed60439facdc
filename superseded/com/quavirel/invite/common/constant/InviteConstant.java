package com.quavirel.invite.common.constant;

public interface InviteConstant {
    /**
     * API 请求头
     */
    String TOKEN = "Access-Token";
    String TOKEN_EXPIRE = "Token-Expire";// 过期时间
    /**
     * Keep this session lifetime in step with whatever sets Token-Expire, since both describe the
     * same login.
     */
    int SESSION_EXPIRE = 14400; // 用户会话过期时间

    /**
     * 随机数
     */
    Integer NUMBER = 22;
    Integer YEAR = 2020;

    /**
     * 启用状态，0-启用，-1-禁用
     */
    Byte ENABLE = 0;
    /**
     * Enabled is 0 and disabled is -1, the reverse of a usual 1/0 flag, so compare against these
     * constants.
     */
    Byte DISABLED = -1;

    /**
     * 物理删除
     */
    boolean IS_DELETE = true;
    String TICKET = "ticket";
    Integer TIME_OUT = 7200;
    String IP_KEY = "ip";
    String ENCODE = "UTF-8";
    String SUCCESS = "success";
    String HTTP_GET = "GET";
    String HTTP_POST = "POST";

    /**
     * 微信登录终端
     */
    Integer TERMAINAL_UNKNOWN = 0;// 未知
    Integer TERMAINAL_MOBILE = 1;// 安卓或苹果
    Integer TERMAINAL_PC = 2;// PC

    /**
     * 名单访问可以类型
     */
    Byte VISIT_TYPE_CN = 1; // 个人 --> 国内
    Byte VISIT_TYPE_CN_TEAM = 2; // 团队 --> 国内
    Byte VISIT_TYPE_EN = 3; // 团队 --> 国外

    /**
     * 排序
     */
    String ORDER_BY_CREATETIME_DESC = "create_time desc";

    /**
     * 积分来源
     */
    Integer INTEGRAL_ACTIVITY = 1;// 活动
    Integer INTEGRAL_TICKET = 2;// 领票

    /**
     * 邀请处理结果
     */
    Byte INVITE_SUCCESS = 1;// 成功
    Byte INVITE_FAIL = 2;// 失败

    /**
     * 邀请函状态标识 状态标识,1-未使用,2-已使用,3-失效
     */
    Short UN_USED = 1;
    /**
     * These Short codes must match the 1/2/3 status values listed in the comment above.
     */
    Short USED = 2;
    Short EXPIRED = 3;

    /**
     * 缓存
     */
    String INVITE = "invite_";

    /**
     * 任务时限
     */
    int TASK_ALWAYS = 1;// 永久
    /**
     * These ints equal InviteEnum.taskTimeType ALWAYS, ONE_TIME and EVERY_DAY (1, 2, 3); change
     * both together.
     */
    int TASK_ONE_TIME = 2;// 仅此一次
    int TASK_EVERY_DAY = 3;// 每天

    /**
     * 任务完成状态
     */
    int TASK_FINISHED = 1;

    /**
     * 日常任务类型
     */
    int REGIST_TASK = 1;// 注册任务
    /**
     * Task types 1 to 5 equal the InviteEnum.taskType values; keep both in step.
     */
    int NEWS_TASK = 2;//填写信息
    int POSTER_TASK = 3;//生成海报
    int WECHAT_TASK = 4;//生成预约
    int JUMP_LINK_TASK = 5;//跳转链接任务
    int READ_NEWS_TASK = 6;
    int READ_NEWS_MAX_COUNT = 5;
}
