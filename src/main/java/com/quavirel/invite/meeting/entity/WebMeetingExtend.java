/*
 * Adds three fields to WebMeeting's own: a meeting status (0 ended, 1 not started, per its
 * description), a query date and an enrollment status.
 */
package com.quavirel.invite.meeting.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel
public class WebMeetingExtend extends WebMeeting {
    @ApiModelProperty(value = "会议状态（0：已结束，1：未开始）")
    private Integer meetingStatus;

    @ApiModelProperty(value = "查询日期(yyyy-MM-dd HH:mm:ss)")
    private LocalDateTime searchDate;

    @ApiModelProperty(value = "报名状态")
    private Integer enrollStatus;
}
