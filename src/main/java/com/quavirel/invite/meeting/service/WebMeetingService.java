/*
 * Meeting service contract that adds a filtered meeting listing and a listing of themed meetings
 * limited by a starting year.
 */
package com.quavirel.invite.meeting.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.meeting.entity.WebMeeting;

import java.util.List;

public interface WebMeetingService extends IService<WebMeeting> {
    List<WebMeeting> findList(WebMeeting webMeeting);

    List<WebMeeting> findThemeList(WebMeeting webMeeting, Integer year);
}
