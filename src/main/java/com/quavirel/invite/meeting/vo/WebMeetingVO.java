/*
 * View object for a meeting, carrying its id, name and owning theme id, with start and end times
 * as LocalDateTime values.
 */
package com.quavirel.invite.meeting.vo;

import com.quavirel.invite.common.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 会议vo
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WebMeetingVO extends BaseVO {
    private Integer id; // 主键
    private String name; // 会议名称
    private Integer themeId; // 所属主题id
    private LocalDateTime startTime; // 开始时间
    private LocalDateTime endTime; // 结束时间
}
