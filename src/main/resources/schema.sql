-- invite: tables of the entities (MyBatis-Plus default names: class BasicUserApp -> basic_user_app,
-- field inviteOpenId -> invite_open_id). Run at every start, so each statement must be repeatable
-- MariaDB 10.11, utf8mb4. No seed data.

-- 国家
CREATE TABLE IF NOT EXISTS basic_country (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(100) COMMENT '国家名称',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '国家';

-- 省份
CREATE TABLE IF NOT EXISTS basic_province (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(100) COMMENT '省份名称',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '省份';

-- 城市
CREATE TABLE IF NOT EXISTS basic_city (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    pid         INT COMMENT '所属省份id',
    name        VARCHAR(100) COMMENT '城市名称',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_basic_city_pid (pid)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '城市';

-- 区县
CREATE TABLE IF NOT EXISTS basic_area (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    pid         INT COMMENT '所属城市id',
    name        VARCHAR(100) COMMENT '区县名称',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_basic_area_pid (pid)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '区县';

-- 用户
CREATE TABLE IF NOT EXISTS basic_user (
    id             INT AUTO_INCREMENT PRIMARY KEY,
    name           VARCHAR(100) COMMENT '姓名',
    nickname       VARCHAR(100) COMMENT '微信昵称',
    avatar_url     VARCHAR(500) COMMENT '微信头像',
    mobile         VARCHAR(20) COMMENT '手机号',
    province       VARCHAR(100) COMMENT '微信帐号中的省份',
    city           VARCHAR(100) COMMENT '微信帐号中的城市',
    invite_open_id VARCHAR(64) COMMENT '本小程序的openid',
    unionid        VARCHAR(64) COMMENT '微信unionid',
    remark         VARCHAR(255) COMMENT '备注(注册来源)',
    create_time    DATETIME,
    update_time    DATETIME,
    KEY idx_basic_user_invite_open_id (invite_open_id),
    KEY idx_basic_user_unionid (unionid),
    KEY idx_basic_user_mobile (mobile)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户';

-- 用户小程序关联
CREATE TABLE IF NOT EXISTS basic_user_app (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    appid       VARCHAR(64) COMMENT '小程序appid',
    openid      VARCHAR(64) COMMENT '小程序openid',
    status      TINYINT COMMENT '状态, 0-启用, -1-禁用',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_basic_user_app_appid_openid (appid, openid)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户小程序关联';

-- 用户积分
CREATE TABLE IF NOT EXISTS invite_basic_user_integral (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    user_id     INT COMMENT '用户id',
    integral    INT COMMENT '积分余额',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_invite_basic_user_integral_user_id (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户积分';

-- 积分明细
CREATE TABLE IF NOT EXISTS invite_basic_user_integral_detail (
    id              INT AUTO_INCREMENT PRIMARY KEY,
    integral_id     INT COMMENT '用户积分id',
    integral        INT COMMENT '积分数',
    type            INT COMMENT '积分来源, 1-活动, 2-领票',
    source_id       INT COMMENT '来源id(任务id或门票id)',
    source_name     VARCHAR(255) COMMENT '来源名称',
    invited_user_id INT COMMENT '用户id',
    create_time     DATETIME,
    update_time     DATETIME,
    KEY idx_invite_basic_user_integral_detail_integral_id (integral_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '积分明细';

-- 任务
CREATE TABLE IF NOT EXISTS invite_basic_task (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(255) COMMENT '任务名称',
    integral    INT COMMENT '完成任务所得积分',
    type        INT COMMENT '任务时限, 1-每次, 2-仅一次, 3-每天一次',
    task_type   INT COMMENT '任务类型, 1-注册 2-填写信息 3-生成海报 4-微信 5-跳转链接 6-阅读文章',
    is_online   TINYINT(1) COMMENT '是否上线',
    start_time  DATETIME COMMENT '开始时间',
    end_time    DATETIME COMMENT '结束时间',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '任务';

-- 任务日志
CREATE TABLE IF NOT EXISTS invite_basic_task_log (
    id             INT AUTO_INCREMENT PRIMARY KEY,
    user_id        INT COMMENT '任务对应用户id',
    task_id        INT COMMENT '任务id',
    type           INT COMMENT '任务类型',
    integral       INT COMMENT '所得积分',
    invite_user_id INT COMMENT '被邀请人(阅读人)用户id',
    ip             VARCHAR(64) COMMENT 'ip',
    create_time    DATETIME,
    update_time    DATETIME,
    KEY idx_invite_basic_task_log_user_id (user_id),
    KEY idx_invite_basic_task_log_task_id (task_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '任务日志';

-- 票券
CREATE TABLE IF NOT EXISTS basic_ticket (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(255) COMMENT '名称',
    type        SMALLINT COMMENT '类型, 1-普通 2-乘车 3-酒店',
    description VARCHAR(1000) COMMENT '描述',
    tag         VARCHAR(255) COMMENT '标签',
    integral    INT COMMENT '所需积分',
    total       INT COMMENT '余量',
    limit_count INT COMMENT '每人限领数量',
    start_time  DATETIME COMMENT '开始时间',
    end_time    DATETIME COMMENT '截止时间',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '票券';

-- 待分配的票券核销码: deleted 是逻辑删除标记: 1 = 已分配, findNo 只取 deleted = 0 的码
CREATE TABLE IF NOT EXISTS basic_ticket_no (
    id            INT AUTO_INCREMENT PRIMARY KEY,
    no            INT COMMENT '核销码',
    exchange_time DATETIME COMMENT '分配时间',
    deleted       TINYINT(1) NOT NULL DEFAULT 0 COMMENT '是否已分配(逻辑删除)',
    create_time   DATETIME,
    update_time   DATETIME,
    KEY idx_basic_ticket_no_deleted (deleted)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '待分配的票券核销码';

-- 用户领取的票券
CREATE TABLE IF NOT EXISTS basic_ticket_user (
    id                INT AUTO_INCREMENT PRIMARY KEY,
    user_id           INT COMMENT '用户id',
    ticket_id         INT COMMENT '票券id',
    verification_code VARCHAR(64) COMMENT '核销码',
    status            SMALLINT COMMENT '状态, 1-未使用 2-已使用 3-已过期 4-已取消',
    departure_type    TINYINT(1) COMMENT '乘车票出发类型, 第一张为1',
    start_time        DATETIME COMMENT '开始时间',
    end_time          DATETIME COMMENT '截止时间',
    create_time       DATETIME,
    update_time       DATETIME,
    KEY idx_basic_ticket_user_user_id (user_id),
    KEY idx_basic_ticket_user_verification_code (verification_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户领取的票券';

-- 参观登记信息: car_nos 是逗号分隔的车牌号 (StringArrayTypeHandler)
CREATE TABLE IF NOT EXISTS visit_regist_info (
    id                  INT AUTO_INCREMENT PRIMARY KEY,
    numbers             INT COMMENT '届数',
    user_id             INT COMMENT '用户id',
    card_no             VARCHAR(64) COMMENT '登记编码',
    name                VARCHAR(100) COMMENT '姓名',
    mobile              VARCHAR(20) COMMENT '手机号',
    company             VARCHAR(255) COMMENT '公司',
    department          VARCHAR(255) COMMENT '部门',
    position            VARCHAR(255) COMMENT '职位',
    industry            VARCHAR(255) COMMENT '行业',
    identity_card       VARCHAR(64) COMMENT '身份证号',
    country             VARCHAR(100) COMMENT '国家',
    province            VARCHAR(100) COMMENT '省份',
    city                VARCHAR(100) COMMENT '城市',
    area                VARCHAR(100) COMMENT '区县',
    source              VARCHAR(100) COMMENT '来源',
    exhibitor_invite_no VARCHAR(100) COMMENT '展商邀请码',
    invite_user_id      INT COMMENT '邀请人用户id',
    car_nos             VARCHAR(500) COMMENT '车牌号, 逗号分隔',
    terminal            INT COMMENT '终端, 0-未知 1-移动端 2-PC',
    ip                  VARCHAR(64) COMMENT 'ip',
    sms_content         VARCHAR(1000) COMMENT '短信内容',
    sms_result          VARCHAR(64) COMMENT '短信返回码',
    sms_status          VARCHAR(20) COMMENT '短信状态, SMSOK-成功 FNULL-失败',
    create_time         DATETIME,
    update_time         DATETIME,
    KEY idx_visit_regist_info_mobile (mobile),
    KEY idx_visit_regist_info_user_id (user_id),
    KEY idx_visit_regist_info_invite_user_id (invite_user_id),
    KEY idx_visit_regist_info_exhibitor_invite_no (exhibitor_invite_no)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '参观登记信息';

-- 参观登记编码池
CREATE TABLE IF NOT EXISTS visit_regist_no (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    numbers     INT COMMENT '届数',
    type        INT COMMENT '观展类型, 1-中文 2-中文团队 3-英文',
    card_no     VARCHAR(64) COMMENT '登记编码',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_visit_regist_no_numbers_type (numbers, type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '参观登记编码池';

-- 网站团体参观用户
CREATE TABLE IF NOT EXISTS web_visit_group_user (
    id            INT AUTO_INCREMENT PRIMARY KEY,
    number        INT COMMENT '届数',
    name          VARCHAR(100) COMMENT '姓名',
    mobile        VARCHAR(20) COMMENT '手机号',
    company       VARCHAR(255) COMMENT '公司',
    card_no       VARCHAR(64) COMMENT '登记编码',
    identity_card VARCHAR(64) COMMENT '身份证号',
    country_name  VARCHAR(100) COMMENT '国家',
    province_name VARCHAR(100) COMMENT '省份',
    city_name     VARCHAR(100) COMMENT '城市',
    area_name     VARCHAR(100) COMMENT '区县',
    create_time   DATETIME,
    update_time   DATETIME,
    KEY idx_web_visit_group_user_mobile (mobile)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '网站团体参观用户';

-- 会议主题
CREATE TABLE IF NOT EXISTS web_meeting_theme (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(255) COMMENT '主题名称',
    is_online   TINYINT(1) COMMENT '是否上线',
    order_by    INT COMMENT '排序',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会议主题';

-- 会议
CREATE TABLE IF NOT EXISTS web_meeting (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(255) COMMENT '会议名称',
    theme_id    INT COMMENT '所属主题id',
    type        INT COMMENT '类型, 1-平时 2-展会',
    is_online   TINYINT(1) COMMENT '是否上线',
    is_top      TINYINT(1) COMMENT '是否置顶',
    sms_content VARCHAR(1000) COMMENT '报名短信模板, {姓名}为报名人姓名',
    start_time  DATETIME COMMENT '开始时间',
    end_time    DATETIME COMMENT '结束时间',
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会议';

-- 会议报名
CREATE TABLE IF NOT EXISTS web_meeting_enroll (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    meeting_id  INT COMMENT '会议id',
    user_id     INT COMMENT '用户id',
    name        VARCHAR(100) COMMENT '姓名',
    mobile      VARCHAR(20) COMMENT '手机号',
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_web_meeting_enroll_user_id (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '会议报名';

-- 日志
CREATE TABLE IF NOT EXISTS web_log (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    create_time DATETIME,
    update_time DATETIME
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '日志';
