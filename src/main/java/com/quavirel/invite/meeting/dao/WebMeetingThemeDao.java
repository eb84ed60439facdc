package com.quavirel.invite.meeting.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.meeting.entity.WebMeetingTheme;

/**
 * <p>
 *  Mapper 接口
 *
 */
public interface WebMeetingThemeDao extends BaseMapper<WebMeetingTheme> {

}
