package com.quavirel.invite.meeting.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.meeting.entity.WebMeetingEnroll;

import java.util.List;

/**
 * Enrollment records, looked up by user id and meeting id.
 */
public interface WebMeetingEnrollService extends IService<WebMeetingEnroll> {
    /**
     * 根据会议id、用户id获取会议报名信息
     * @param uId 用户id
     * @param mId 会议id
     */
    WebMeetingEnroll findByUIdAndMId(Integer uId, Integer mId);

    /**
     * 根据用户id获取用户报名的会议内容
     * @param uId 用户id
     */
    List<WebMeetingEnroll> findByUId(Integer uId);

    /**
     * 根据用户id、会议id集合获取会议集合
     * @param uIds 用户id
     * @param mIds 会议id集合
     */
    List<WebMeetingEnroll> findByUIdAndMIds(Integer uIds,List<Integer> mIds);

    /**
     * Sends the enrollee an SMS confirming the enrollment, using the meeting's own template when
     * it has one.
     */
    void sendMessage(WebMeetingEnroll webMeetingEnroll);
}
