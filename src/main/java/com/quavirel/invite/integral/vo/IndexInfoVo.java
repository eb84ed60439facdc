/*
 * Holds an integral, a ticket count and a ticket-cancelled flag, with Lombok-generated accessors
 * and Swagger field descriptions.
 */
package com.quavirel.invite.integral.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 首页信息返回vo
 *
 */
@Data
@ApiModel
public class IndexInfoVo {
    @ApiModelProperty(value = "积分")
    private Integer integral;

    @ApiModelProperty(value = "卡券数量")
    private Integer ticketCount;

    @ApiModelProperty(value = "卡券是否作废")
    private Boolean cancelTicket;
}
