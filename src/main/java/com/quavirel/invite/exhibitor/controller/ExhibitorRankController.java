/*
 * Exposes exhibitor invitation statistics built on VisitRegistInfoService. The endpoints are a
 * ranking of exhibitors with their invite counts, a registration count for one exhibitor invite
 * number, a paged query and a filtered list. The last two are converted to VisitRegistInfoVO
 * through BaseVO.conversion. The ranking and single-count endpoints are marked @ExculdeSecurity;
 * the page and list endpoints are not. Both exhibitor queries receive the same two constants,
 * InviteConstant.NUMBER and EXHIBITOR_INVITE_SOURCE.
 */
package com.quavirel.invite.exhibitor.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.constant.InviteConstant;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.exhibitor.vo.ExhibitorInviteVO;
import com.quavirel.invite.visit.entity.VisitRegistInfo;
import com.quavirel.invite.visit.service.VisitRegistInfoService;
import com.quavirel.invite.visit.vo.VisitRegistInfoVO;
import com.joneying.web.authentication.annotation.ExculdeSecurity;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 展商排行表 API
 * </p>
 *
 */
@RestController
@Api(tags = "展商扩邀接口")
public class ExhibitorRankController extends BaseController {
    @Resource
    private VisitRegistInfoService registInfoService;

    @GetMapping
    @ApiOperation(value = "展商扩邀list", notes = "展商扩邀list")
    @ExculdeSecurity
    public Result exhibitorInviteList() {
        List<VisitRegistInfo> visitRegistInfos = registInfoService.findExhibitorInviteList(InviteConstant.NUMBER, InviteConstant.EXHIBITOR_INVITE_SOURCE);
        // A null or empty result returns R.ok() with no data, not an empty list.
        if (CollectionUtils.isEmpty(visitRegistInfos)) {
            return R.ok();
        }
        List<ExhibitorInviteVO> vos = new ArrayList<>();
        for (VisitRegistInfo info : visitRegistInfos) {
            ExhibitorInviteVO vo = new ExhibitorInviteVO();
            String exhibitorUniqueId = info.getExhibitorInviteNo();
            // Rows without an exhibitor invite number are dropped, so three rows with one blank
            // number yield two entries; exhibitorName and boothNo are never filled here.
            if (StringUtils.isEmpty(exhibitorUniqueId)) {
                continue;
            }
            vo.setExhibitorUniqueId(info.getExhibitorInviteNo());
            vo.setInviteCount(info.getInviteCount());
            vos.add(vo);
        }
        return R.ok(vos);
    }

    @PostMapping
    @ApiOperation(value = "展商邀请数量", notes = "展商邀请数量")
    @ExculdeSecurity
    public Result exhibitorInviteCount(@PathVariable("exhibitorInviteNo") String exhibitorInviteNo) {
        // The count is the size of the returned list, e.g. five matching rows give 5, and null or
        // empty gives 0; exhibitorInviteNo is bound from a path variable.
        List<VisitRegistInfo> visitRegistInfos = registInfoService.findExhibitorInviteCount(InviteConstant.NUMBER, InviteConstant.EXHIBITOR_INVITE_SOURCE, exhibitorInviteNo);
        if (CollectionUtils.isEmpty(visitRegistInfos)) {
            return R.ok(0);
        }
        return R.ok(visitRegistInfos.size());
    }


    @PostMapping
    @ApiOperation(value = "展商邀请数量", notes = "展商邀请数量")
    public Result exhibitorInviteTotal(@RequestBody VisitRegistInfo visitRegistInfo) {
        // The whole request body is passed to findPage as the filter; the page of entities is then
        // mapped to a page of VOs.
        Page<VisitRegistInfo> page = registInfoService.findPage(visitRegistInfo);
        Page<VisitRegistInfoVO> pageVOs = BaseVO.conversion(page,VisitRegistInfoVO.class);
        return R.ok(pageVOs);
    }

    /**
     * Overloads the no-argument ranking method of the same name; this one takes the filter from
     * the request body.
     */
    @PostMapping
    @ApiOperation(value = "展商邀请集合", notes = "展商邀请集合")
    public Result exhibitorInviteList(@RequestBody VisitRegistInfo visitRegistInfo) {
        // A missing or empty invite number returns R.ok() without querying, so this endpoint never
        // lists registrations across all exhibitors.
        if(StringUtils.isEmpty(visitRegistInfo.getExhibitorInviteNo())){
            return R.ok();
        }
        List<VisitRegistInfo> list = registInfoService.findList(visitRegistInfo);
        List<VisitRegistInfoVO> infoVOList = BaseVO.conversion(list,VisitRegistInfoVO.class);
        return R.ok(infoVOList);
    }
}
