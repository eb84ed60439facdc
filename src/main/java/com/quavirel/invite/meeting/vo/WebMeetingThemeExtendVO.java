/*
 * Extends the meeting theme view with the list of meeting views in that theme's series, so a theme
 * and its meetings are returned together.
 */
package com.quavirel.invite.meeting.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 会议主题VO
 */
@Data
@ApiModel("主题系列会议")
public class WebMeetingThemeExtendVO extends WebMeetingThemeVO {

    private static final long serialVersionUID = -47074192705360614L;

    /**
     * 系列会议
     */
    @ApiModelProperty(value = "会议集合")
    private List<WebMeetingVO> meetingVos;
}
