package com.quavirel.invite.meeting.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.quavirel.invite.meeting.entity.WebMeetingEnroll;

/**
 * <p>
 *  Mapper 接口
 *
 */
public interface WebMeetingEnrollDao extends BaseMapper<WebMeetingEnroll> {

}
