/*
 * Exposes create, read, update and delete operations for VisitRegistNo records, each endpoint a
 * thin pass-through to VisitRegistNoService. Request bodies double as filter and paging input for
 * the paged query. Results are converted to VisitRegistNoVO and wrapped with R.ok. Writes are
 * timestamped by EntityDateUtil before they reach the service.
 */
package com.quavirel.invite.visit.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.valid.interfaces.Update;
import com.quavirel.invite.common.vo.BaseVO;
import com.quavirel.invite.utils.EntityDateUtil;
import com.quavirel.invite.visit.entity.VisitRegistNo;
import com.quavirel.invite.visit.service.VisitRegistNoService;
import com.quavirel.invite.visit.vo.VisitRegistNoVO;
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

@Api(tags = "$tableInfo.comment API")
@RestController
public class VisitRegistNoController extends BaseController {

    /**
     * The single collaborator; handlers hold no state of their own between requests.
     */
    @Resource
    private VisitRegistNoService visitRegistNoService;

	@PostMapping
	@ApiOperation(value = "分页查询所有数据", httpMethod = "POST")
	public Result<Page<VisitRegistNoVO>> findPage(@RequestBody VisitRegistNo visitRegistNo) {
		// pageNum and pageSize select the slice: pageNum 3 with pageSize 20 covers rows 41 to 60.
		// Every other non-null column field in the body becomes an equality condition through the
		// wrapper.
		Page<VisitRegistNo> page = visitRegistNoService.page(new Page<>(visitRegistNo.getPageNum(), visitRegistNo.getPageSize()),
				new LambdaQueryWrapper<>(visitRegistNo));
		// Each record in the page is mapped to VisitRegistNoVO, and the mapped page is what the
		// client receives.
		Page<VisitRegistNoVO> pageVOs = BaseVO.conversion(page, VisitRegistNoVO.class);
		return R.ok(pageVOs);
	}

    @GetMapping
    @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
    public Result<VisitRegistNoVO> findById(@PathVariable("id") Integer id) {
        // A key with no matching row gives null, which still flows through conversion and R.ok.
        VisitRegistNo visitRegistNo = this.visitRegistNoService.getById(id);
        VisitRegistNoVO vo = BaseVO.conversion(visitRegistNo, VisitRegistNoVO.class);
        return R.ok(vo);
    }

    @PostMapping
    @ApiOperation(value = "新增数据", httpMethod = "POST")
    public Result insert(@RequestBody @Validated(Insert.class) VisitRegistNo visitRegistNo) {
        // Both audit times are set to the same instant, replacing whatever the client sent for
        // them.
        EntityDateUtil.supplementInsert(visitRegistNo);
        return R.ok(this.visitRegistNoService.save(visitRegistNo));
    }

    @PutMapping
    @ApiOperation(value = "修改数据", httpMethod = "PUT")
    public Result update(@RequestBody @Validated(Update.class) VisitRegistNo visitRegistNo) {
        // Only the update time is replaced, so the request body must still carry the primary key
        // that updateById uses to find the row.
        EntityDateUtil.supplementUpdate(visitRegistNo);
        return R.ok(this.visitRegistNoService.updateById(visitRegistNo));
    }

    @GetMapping("delete/{id}")
    @ApiOperation(value = "删除数据", httpMethod = "GET")
    public Result delete(@PathVariable("id") Integer id){
        // The boolean from removeById is false when nothing matched the id.
        return R.ok(this.visitRegistNoService.removeById(id));
    }

    @DeleteMapping
    @ApiOperation(value = "删除数据", httpMethod  = "DELETE")
    public Result delete(@RequestBody List<Integer> ids){
        // Removes every id in the body in a single batch call and passes back its boolean result.
        return R.ok(this.visitRegistNoService.removeByIds(ids));
    }
}
