/*
 * Returns online themes that match a sample theme object, sorted ascending by their ordering
 * column, either as one page or as a full list. Both methods build the same wrapper: the sample's
 * non-null fields as equality filters plus the online flag.
 */
package com.quavirel.invite.meeting.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.meeting.dao.WebMeetingThemeDao;
import com.quavirel.invite.meeting.entity.WebMeetingTheme;
import com.quavirel.invite.meeting.service.WebMeetingThemeService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("webMeetingThemeService")
public class WebMeetingThemeServiceImpl extends ServiceImpl<WebMeetingThemeDao, WebMeetingTheme> implements WebMeetingThemeService {

    @Override
    public Page<WebMeetingTheme> findPage(WebMeetingTheme webMeetingTheme) {
        LambdaQueryWrapper<WebMeetingTheme> queryWrapper = new LambdaQueryWrapper<>(webMeetingTheme);
        // The online condition is added on top of whatever conditions the sample object already
        // carries.
        queryWrapper.eq(WebMeetingTheme::getIsOnline,true);
        queryWrapper.orderByAsc(WebMeetingTheme::getOrderBy);
        // Page number and size are read from the same theme object that serves as the filter, so
        // callers set all three on it.
        return this.page(new Page<>(webMeetingTheme.getPageNum(), webMeetingTheme.getPageSize()),queryWrapper);
    }

    @Override
    public List<WebMeetingTheme> findList(WebMeetingTheme webMeetingTheme) {
        LambdaQueryWrapper<WebMeetingTheme> queryWrapper = new LambdaQueryWrapper<>(webMeetingTheme);
        queryWrapper.eq(WebMeetingTheme::getIsOnline,true);
        queryWrapper.orderByAsc(WebMeetingTheme::getOrderBy);
        return this.list(queryWrapper);
    }
}
