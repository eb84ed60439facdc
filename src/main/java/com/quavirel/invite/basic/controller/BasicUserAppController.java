/*
 * Provides create, read, update and delete endpoints for user-to-app link records on top of
 * BasicUserAppService. Reads follow the same path as the other basic controllers: the paged query
 * builds a Page from the body's pageNum and pageSize and a LambdaQueryWrapper from the body
 * itself, then BaseVO.conversion maps entities to BasicUserAppVO. Writes first validate the body
 * against the Insert or Update group. EntityDateUtil.supplementInsert or supplementUpdate then
 * runs on the entity before save or updateById, so whatever it sets is stored with the row.
 * Deletion comes as a GET taking one id from the path or a DELETE taking a JSON list of ids.
 */
package com.quavirel.invite.basic.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.quavirel.invite.basic.entity.BasicUserApp;
import com.quavirel.invite.basic.service.BasicUserAppService;
import com.quavirel.invite.basic.vo.BasicUserAppVO;
import com.quavirel.invite.common.controller.BaseController;
import com.quavirel.invite.common.valid.interfaces.Insert;
import com.quavirel.invite.common.valid.interfaces.Update;
import com.quavirel.invite.common.vo.BaseVO;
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
 * 用户小程序关联表 前端控制器
 * </p>
 *
 */
@RestController
@Api(tags = "用户小程序关联表 API")
public class BasicUserAppController extends BaseController {

  @Resource
  private BasicUserAppService basicUserAppService;

  /**
   * 分页查询所有数据
   *
   * @param basicUserApp 查询实体
   * @return 所有数据
   */
  @PostMapping
  @ApiOperation(value = "分页查询所有数据", httpMethod = "POST")
  public Result<Page<BasicUserAppVO>> findPage(@RequestBody BasicUserApp basicUserApp) {
    // 构建分页条件
    Page<BasicUserApp> page = new Page<>(basicUserApp.getPageNum(), basicUserApp.getPageSize());
    /// 构建程抽象条件
    LambdaQueryWrapper<BasicUserApp> queryWrapper = new LambdaQueryWrapper<>(basicUserApp);
    // 分页查询
    Page<BasicUserApp> pages = basicUserAppService.page(page, queryWrapper);
    // 组装VO
    Page<BasicUserAppVO> pageVOs = BaseVO.conversion(pages, BasicUserAppVO.class);
    // 返回结果
    return R.ok(pageVOs);
  }

  /**
   * 通过主键查询单条数据
   *
   * @param id 主键
   * @return 单条数据
   */
  @GetMapping
  @ApiOperation(value = "通过主键查询单条数据", httpMethod = "GET")
  public Result<BasicUserAppVO> findById(@PathVariable("id") Integer id) {
    // 查询数据
    BasicUserApp basicUserApp = basicUserAppService.getById(id);
    // 组装VO
    BasicUserAppVO vo = BaseVO.conversion(basicUserApp, BasicUserAppVO.class);
    // 返回查询结果
    return R.ok(vo);
  }

  /**
   * 新增数据
   *
   * @param basicUserApp 实体对象
   * @return 新增结果
   */
  @PostMapping
  @ApiOperation(value = "新增数据", httpMethod = "POST")
  public Result insert(@RequestBody @Validated(Insert.class) BasicUserApp basicUserApp) {
    // 补充实体中的基础数据
    EntityDateUtil.supplementInsert(basicUserApp);
    // 新增数据
    return R.ok(basicUserAppService.save(basicUserApp));
  }

  /**
   * 修改数据
   *
   * @param basicUserApp 实体对象
   * @return 编辑结果
   */
  @PutMapping
  @ApiOperation(value = "修改数据", httpMethod = "PUT")
  public Result update(@RequestBody @Validated(Update.class) BasicUserApp basicUserApp) {
    // 补充实体中的基础数据
    EntityDateUtil.supplementUpdate(basicUserApp);
    // 编辑数据
    return R.ok(basicUserAppService.updateById(basicUserApp));
  }

  /**
   * 删除数据 API
   *
   * @param id 主键
   * @return 删除结果
   */
  @GetMapping("delete/{id}")
  @ApiOperation(value = "删除数据", httpMethod = "GET")
  public Result delete(@PathVariable("id") Integer id) {
    // 删除数据
    return R.ok(basicUserAppService.removeById(id));
  }

  /**
   * 批量删除数据
   *
   * @param ids 主键集合
   * @return 删除结果
   */
  @DeleteMapping
  @ApiOperation(value = "删除数据", httpMethod = "DELETE")
  public Result delete(@RequestBody List<Integer> ids) {
    // 删除数据
    return R.ok(basicUserAppService.removeByIds(ids));
  }

}
