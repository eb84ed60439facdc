/*
 * Exposes create, read, update and delete endpoints for ticket code records, each passing its
 * request to the injected BasicTicketNoService and wrapping the outcome with R.ok. Read endpoints
 * convert entities to BasicTicketNoVO through BaseVO.conversion before returning. Write endpoints
 * first pass the entity through EntityDateUtil and then return the service's result as the
 * payload.
 */
package com.quavirel.invite.ticket.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.valid.interfaces.Update;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.ticket.entity.BasicTicketNo;
import com.quavirel.invite.ticket.service.BasicTicketNoService;
import com.quavirel.invite.ticket.vo.BasicTicketNoVO;
import com.quavirel.invite.utils.EntityDateUtil;
import com.joneying.web.handler.annotation.DeleteMapping;
import com.joneying.web.handler.annotation.GetMapping;
import com.joneying.web.handler.annotation.PostMapping;
import com.joneying.web.handler.annotation.PutMapping;
import com.joneying.web.result.R;
import com.joneying.web.result.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 卡劵核销码
 */
@RestController
@Api(tags = "卡劵核销码 API")
public class BasicTicketNoController extends BaseController {

    @Resource
    private BasicTicketNoService basicTicketNoService;

    /**
     * 分页查询所有数据
     *
     * @param basicTicketNo basicTicketNo
     * @return R
     */
    @PostMapping
    @ApiOperation(value = "分页查询所有数据", httpMethod = "POST")
    public Result<Page<BasicTicketNoVO>> findPage(@RequestBody BasicTicketNo basicTicketNo) {
        // The request body is both the paging input and the filter: MyBatis-Plus turns the
        // entity's non-null fields into equality conditions. For example, a body with pageNum 2,
        // pageSize 10 and one other field set returns the second group of ten rows that match that
        // field.
        Page<BasicTicketNo> page = basicTicketNoService.page(
                new Page<>(basicTicketNo.getPageNum(), basicTicketNo.getPageSize()),
                new LambdaQueryWrapper<>(basicTicketNo)
        );

        // 转换成VO
        Page<BasicTicketNoVO> pageVOs = BaseVO.conversion(page, BasicTicketNoVO.class);

        return R.ok(pageVOs);
    }

    /**
     * 通过主键查询单条数据
     *
     * @param id id
     * @return R
     */
    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicTicketNoVO> findById(@PathVariable(value = "id") Integer id) {
        // MyBatis-Plus getById returns null when no row has this id.
        BasicTicketNo basicTicketNo = basicTicketNoService.getById(id);
        // 转换成VO
        BasicTicketNoVO vo = BaseVO.conversion(basicTicketNo, BasicTicketNoVO.class);
        return R.ok(vo);
    }

    /**
     * 新增数据
     *
     * @param basicTicketNo basicTicketNo
     * @return R
     */
    @PostMapping
    @ApiOperation(value = "新增数据", httpMethod = "POST")
    public Result insert(@RequestBody @Validated(Insert.class) BasicTicketNo basicTicketNo) {
        // Runs before save, so whatever EntityDateUtil sets on the entity becomes part of the
        // inserted row.
        EntityDateUtil.supplementInsert(basicTicketNo);
        // The payload is the boolean returned by save, not the saved entity.
        return R.ok(basicTicketNoService.save(basicTicketNo));
    }

    /**
     * 修改数据
     *
     * @param basicTicketNo basicTicketNo
     * @return R
     */
    @PutMapping
    @ApiOperation(value = "修改数据", httpMethod = "PUT")
    public Result update(@RequestBody @Validated(Update.class) BasicTicketNo basicTicketNo) {
        // Runs before updateById, so the fields EntityDateUtil sets are written along with the
        // request's changes.
        EntityDateUtil.supplementUpdate(basicTicketNo);
        return R.ok(basicTicketNoService.updateById(basicTicketNo));
    }

    /**
     * 通过主键删除单条数据
     *
     * @param id id
     * @return R
     */
    @GetMapping(value = "delete/{id}")
    @ApiOperation(value = "删除数据", httpMethod = "GET")
    public Result delete(@PathVariable(value = "id") Integer id) {
        // The payload is the boolean returned by removeById.
        return R.ok(basicTicketNoService.removeById(id));
    }

    /**
     * 通过主键删除多条数据
     *
     * @param ids ids
     * @return R
     */
    @DeleteMapping
    @ApiOperation(value = "删除数据", httpMethod = "DELETE")
    public Result delete(@RequestBody List<Integer> ids) {
        // All listed ids go to the service in one batch call, and its boolean result is returned.
        return R.ok(basicTicketNoService.removeByIds(ids));
    }

}
