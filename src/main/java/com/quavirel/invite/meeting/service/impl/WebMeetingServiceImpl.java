/*
 * Lists meetings that match a sample meeting object, with pinned meetings first, then upcoming
 * ones by nearest end, then finished ones by latest end. The themed variant uses the same ordering
 * but adds a start-time floor and requires a theme id.
 */
package com.quavirel.invite.meeting.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.meeting.dao.WebMeetingDao;
import com.quavirel.invite.meeting.entity.WebMeeting;
import com.quavirel.invite.meeting.service.WebMeetingService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("webMeetingService")
public class WebMeetingServiceImpl extends ServiceImpl<WebMeetingDao, WebMeeting> implements WebMeetingService {

    @Override
    public List<WebMeeting> findList(WebMeeting webMeeting) {
        // The sample's non-null fields become equality conditions. The raw ORDER BY relies on
        // MySQL's IF and NOW. Example with nothing pinned: meetings ending tomorrow, ending next
        // week, ended yesterday and ended last month are returned in that order.
        LambdaQueryWrapper<WebMeeting> queryWrapper = new LambdaQueryWrapper<>(webMeeting);
        // 置顶优先，未结束的按结束时间升序排在前，已结束的按结束时间倒序排在后
        queryWrapper.last("order by is_top desc,end_time<now(),if(end_time<now(),0,end_time),end_time desc");
        return this.list(queryWrapper);
    }

    @Override
    public List<WebMeeting> findThemeList(WebMeeting webMeeting, Integer year) {
        LambdaQueryWrapper<WebMeeting> queryWrapper = new LambdaQueryWrapper<>(webMeeting);
        // Only meetings starting in the given year or later. Meetings without a theme are
        // excluded.
        queryWrapper.gt(WebMeeting::getStartTime, LocalDateTime.of(year, 1, 1, 0, 0)).isNotNull(WebMeeting::getThemeId);
        queryWrapper.last("order by is_top desc,end_time<now(),if(end_time<now(),0,end_time),end_time desc");
        return this.list(queryWrapper);
    }
}
