/*
 * View object for a theme that exposes only its id and name, leaving out the online flag and sort
 * position.
 */
package com.quavirel.invite.meeting.vo;

import com.quavirel.invite.common.vo.BaseVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 会议主题vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebMeetingThemeVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 主题名称
}
