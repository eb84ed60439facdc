package com.quavirel.invite.integral.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel
@Data
public class IndexInfoVo {

    /**
     * 积分
     */
    @ApiModelProperty("积分")
    private Integer integral;

    /**
     * 卡券数量
     */
    @ApiModelProperty("卡券数量")
    private Integer ticketCount;
}
