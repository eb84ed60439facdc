/*
 * Looks up a user's meeting enrollments and sends the enrollment confirmation SMS. The lookups
 * build equality conditions on user id and meeting id, or an IN condition for several meetings,
 * and run them through the inherited MyBatis-Plus service methods. sendMessage loads the enrolled
 * meeting through the meeting service to use its custom SMS template when one is set. It then
 * hands the mobile number and the text to the remote SMS service.
 */
package com.quavirel.invite.meeting.service.impl;

import com.alibaba.dubbo.config.annotation.Reference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.meeting.dao.WebMeetingEnrollDao;
import com.quavirel.invite.meeting.entity.WebMeeting;
import com.quavirel.invite.meeting.entity.WebMeetingEnroll;
import com.quavirel.invite.meeting.service.WebMeetingEnrollService;
import com.quavirel.invite.meeting.service.WebMeetingService;
import com.simm.publicservice.export.SmsServiceExport;
import com.simm.publicservice.pojo.Resp;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("webMeetingEnrollService")
public class WebMeetingEnrollServiceImpl extends ServiceImpl<WebMeetingEnrollDao, WebMeetingEnroll>  implements WebMeetingEnrollService {
    @Reference
    private SmsServiceExport smsServiceExport;

    @Autowired
    private WebMeetingService webMeetingService;
    @Override
    public WebMeetingEnroll findByUIdAndMId(Integer uId, Integer mId) {
        LambdaQueryWrapper<WebMeetingEnroll> queryWrapper =new LambdaQueryWrapper<>();
        queryWrapper.eq(WebMeetingEnroll::getUserId,uId);
        queryWrapper.eq(WebMeetingEnroll::getMeetingId,mId);
        return this.getOne(queryWrapper);
    }

    @Override
    public List<WebMeetingEnroll> findByUId(Integer uId) {
        LambdaQueryWrapper<WebMeetingEnroll> queryWrapper =new LambdaQueryWrapper<>();
        queryWrapper.eq(WebMeetingEnroll::getUserId,uId);
        return this.list(queryWrapper);
    }

    @Override
    public List<WebMeetingEnroll> findByUIdAndMIds(Integer uId, List<Integer> mIds) {
        LambdaQueryWrapper<WebMeetingEnroll> queryWrapper =new LambdaQueryWrapper<>();
        queryWrapper.eq(WebMeetingEnroll::getUserId,uId);
        // Matches the user's enrollments in any of the listed meetings; rows come back in whatever
        // order the database returns them.
        queryWrapper.in(WebMeetingEnroll::getMeetingId,mIds);
        return this.list(queryWrapper);
    }

    @Override
    public void sendMessage(WebMeetingEnroll webMeetingEnroll) {
        // Default text: the enrollee's name, a fixed greeting, then a space and the bracketed
        // signature. It is used when the meeting has no custom SMS content.
        String content = webMeetingEnroll.getName()+"，您好！本次会议由ITES深圳工业展主办或联合举办，您已成功报名本次会议，会议现场席位有限，期待您准时参加。"
                + " 【ITES深圳工业展】";

        WebMeeting webMeeting = webMeetingService.getById(webMeetingEnroll.getMeetingId());
        if(StringUtils.isNotEmpty(webMeeting.getSmsContent())){
            // String.replace substitutes every occurrence of the name placeholder, so a template
            // of placeholder plus ", see you there" becomes the enrollee's name plus ", see you
            // there". The signature is appended with no space, and only when the template lacks
            // it, so it never appears twice.
            content = webMeeting.getSmsContent().replace(InviteConstant.SMS_EXPRESSION_NAME,webMeetingEnroll.getName());
            if(content.indexOf("【ITES深圳工业展】")==-1){
                content+="【ITES深圳工业展】";
            }
        }

        // The returned Resp is only logged at debug level and is not inspected further.
        Resp resp = smsServiceExport.sendMsg(webMeetingEnroll.getMobile(), content);
        log.debug("sendMessage=================>" + resp.toString());
    }


}
