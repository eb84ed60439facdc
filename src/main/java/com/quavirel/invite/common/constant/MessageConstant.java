package com.quavirel.invite.common.constant;

/**
 * 提示信息
 */
public interface MessageConstant {

    /**
     * 卡号不正确！
     */
    String CARD_NO_ERROR = "5101";


    /**
     * 邮箱不正确
     */
    String EMAIL_ERROR = "5102";

    /**
     * 手机号格式不正确
     */
    String MOBILEL_ERROR = "5103";

    /**
     * 以下信息缺一不可，且不能重复使用。
     */
    String LACK_INFORMATION="5104";


    /**
     * 身份证格式不正确，请修改后重新提交
     */
    String IDENTITYCARD_ERROR="5105";

    /**
     * 兑换码在微信端领取
     */
    String REDEEM_CODE_ERROR="5106";



    /**
     * 公司已存在
     */
    String COMPANY_EXIST = "5201";

    /**
     * 手机号已存在
     */
    String MOBILE_EXIST = "5202";

    /**
     * 公司不存在
     */
    String COMPANY_NOT_EXIST = "5203";


    /**
     * 导入数据为空
     */
    String EXCEL_IMPORT_ERROR = "5204";


    /**
     * 活动已报名
     */
    String ENROLL_EXIST = "5301";

    /**
     * 活动未报名
     */
    String ENROLL_LACK = "5302";


    /**
     * 认证失效
     */
    String AUTHENTICATION_EXPIRE = "700";


    /**
     * 验证码发送失败
     */
    String VCODE_SEND_ERROR = "5001";

    /**
     * 验证码错误
     */
    String VCODE_ERROR = "5002";

    /**
     * 参数不能为空
     */
    String PARAM_IS_NULL_5401 = "5401";

    /**
     * 时间过期
     */
    String TIME_EXPIRE_5402 = "5402";


    /**
     * 签名校验失败
     */
    String SING_CHECK_FAILURE_5403 = "5403";

    /**
     * 数据同步成功
     */
    String SYNC_SUCCESS_5404 = "5404";

    /**
     * 请稍后再试
     */
    String PLEASE_TRY_AGAIN = "5501";

    /**
     * 无效的兑换码！
     */
    String INVALID_EXCHANGE_CODE = "5502";

    /**
     * 兑换码已取消！
     */
    String EXCHANGE_CODE_CANCELLED = "5503";




}
