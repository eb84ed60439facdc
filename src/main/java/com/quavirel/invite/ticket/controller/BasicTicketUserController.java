/*
 * Exposes create, read, update and delete operations for ticket-user usage records over HTTP, each
 * handler forwarding straight to BasicTicketUserService. Paged queries use the request body both
 * for the page settings and as the search filter. Single records and pages are converted to
 * BasicTicketUserVO before being wrapped by R.ok. Insert and update stamp timestamps through
 * EntityDateUtil first, so stored times come from the server clock.
 */
package com.quavirel.invite.ticket.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.valid.interfaces.Update;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.ticket.entity.BasicTicketUser;
import com.quavirel.invite.ticket.service.BasicTicketUserService;
import com.quavirel.invite.ticket.vo.BasicTicketUserVO;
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
 * <p>
 * 票卷券用户使用表 API
 * </p>
 *
 */
@Api(tags = "票卷券用户使用表 API")
@RestController
public class BasicTicketUserController extends BaseController {

    /**
     * Injected by the container; the controller keeps no other state, so every handler depends
     * only on this service and its request.
     */
    @Resource
    private BasicTicketUserService basicTicketUserService;

	@PostMapping
	@ApiOperation(value = "分页查询所有数据", httpMethod = "POST")
	public Result<Page<BasicTicketUserVO>> findPage(@RequestBody BasicTicketUser basicTicketUser) {
		// The same entity supplies paging and filtering: page number 1 with size 10 returns rows 1
		// to 10, and page 2 returns rows 11 to 20. Built from the entity, the LambdaQueryWrapper
		// turns its non-null column fields into equality conditions.
		Page<BasicTicketUser> page = basicTicketUserService.page(new Page<>(basicTicketUser.getPageNum(), basicTicketUser.getPageSize()),
				new LambdaQueryWrapper<>(basicTicketUser));
		// Records are mapped to the VO type before responding, so the entity class itself is never
		// returned.
		Page<BasicTicketUserVO> pageVOs = BaseVO.conversion(page, BasicTicketUserVO.class);
		return R.ok(pageVOs);
	}

    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<BasicTicketUserVO> findById(@PathVariable("id") Integer id) {
        // getById yields null when no row has this key, and that null is passed on to the
        // conversion unchanged.
        BasicTicketUser basicTicketUser = this.basicTicketUserService.getById(id);
        BasicTicketUserVO vo = BaseVO.conversion(basicTicketUser, BasicTicketUserVO.class);
        return R.ok(vo);
    }

    @PostMapping
    @ApiOperation(value = "新增数据", httpMethod = "POST")
    public Result insert(@RequestBody @Validated(Insert.class) BasicTicketUser basicTicketUser) {
        // createTime and updateTime receive one shared instant, so they are equal on a new row;
        // the boolean result of save becomes the response payload.
        EntityDateUtil.supplementInsert(basicTicketUser);
        return R.ok(this.basicTicketUserService.save(basicTicketUser));
    }

    @PutMapping
    @ApiOperation(value = "修改数据", httpMethod = "PUT")
    public Result update(@RequestBody @Validated(Update.class) BasicTicketUser basicTicketUser) {
        // Only updateTime is refreshed here, and createTime is left as the body sent it;
        // updateById targets the row whose primary key is in the body.
        EntityDateUtil.supplementUpdate(basicTicketUser);
        return R.ok(this.basicTicketUserService.updateById(basicTicketUser));
    }

    @GetMapping("delete/{id}")
    @ApiOperation(value = "删除数据", httpMethod = "GET")
    public Result delete(@PathVariable("id") Integer id){
        // removeById reports false, not an error, when no row with this id exists.
        return R.ok(this.basicTicketUserService.removeById(id));
    }

    @DeleteMapping
    @ApiOperation(value = "删除数据", httpMethod  = "DELETE")
    public Result delete(@RequestBody List<Integer> ids){
        // All listed ids are removed in one batch, and the boolean outcome is returned as is.
        return R.ok(this.basicTicketUserService.removeByIds(ids));
    }
}
