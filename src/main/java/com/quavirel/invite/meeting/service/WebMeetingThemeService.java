/*
 * Theme service contract offering a paged and an unpaged lookup of themes; both take a theme
 * object that acts as the filter and also carries the paging values.
 */
package com.quavirel.invite.meeting.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.quavirel.invite.meeting.entity.WebMeetingTheme;

import java.util.List;

public interface WebMeetingThemeService extends IService<WebMeetingTheme> {
    Page<WebMeetingTheme> findPage(WebMeetingTheme webMeetingTheme);

    List<WebMeetingTheme> findList(WebMeetingTheme webMeetingTheme);
}
