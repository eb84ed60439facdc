/*
 * Response model pairing invite log entries with a poster URL; Lombok generates accessors, equals
 * and hashCode.
 */
package com.quavirel.invite.task.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel
@Data
public class PosterVO {

    @ApiModelProperty(value = "邀请人列表")
    private List<InviteUserLogVO> logVOS;

    @ApiModelProperty(value = "海报url")
    private String posterUrl;
}
