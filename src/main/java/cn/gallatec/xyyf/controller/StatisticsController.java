/*
 * Exposes reporting endpoints under /statistics, each a thin pass-through to the statistics
 * service, plus a channel list from the channel service. Callers filter by channel, uid, mobile or
 * date strings, which the controller forwards untouched, so the service decides their format.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ChannelService;
import cn.gallatec.xyyf.service.StatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "统计接口")
@RequestMapping("/statistics")
@RestController
public class StatisticsController {

  @Autowired
  private StatisticsService statisticsService;

  @Autowired
  private ChannelService channelService;

  @ApiOperation(value = "获取统计数据", notes = "根据渠道和时间获取统计数据")
  @GetMapping
  public ApiResult statistics(String channel ,String startDate,String endDate){
    return statisticsService.statistics(channel,startDate,endDate);
  }

  @ApiOperation(value = "获取渠道信息", notes = "获取全部渠道信息")
  @GetMapping("/channel")
  public ApiResult channel(){
    return channelService.list();
  }

  /**
   * Unlike the other endpoints, this one runs the daily total report for the given date and
   * discards any result. It replies with a plain success once the service call returns without
   * throwing.
   */
  @GetMapping("/report")
  public ApiResult report(String date){
    statisticsService.dailyReportTotalStatistics(date);
    return ApiResult.ok();
  }

  @GetMapping("/userBehavior")
  public ApiResult userBehaviorStatistics(String mobile,String beginDate,String endDate){
    return statisticsService.userBehaviorStatistics(mobile,beginDate,endDate);
  }

  @GetMapping("/userBehaviorDetail")
  public ApiResult userBehaviorDetail(String uid,String beginDate,String endDate){
    return statisticsService.userBehaviorDetail(uid,beginDate,endDate);
  }

  @GetMapping("/loginDetail")
  public ApiResult loginDetail(String uid,String day){
    return statisticsService.loginDetail(uid,day);
  }

  @GetMapping("/studyDetail")
  public ApiResult studyDetail(String uid,String beginDate,String endDate){
    return statisticsService.studyDetail(uid,beginDate,endDate);
  }

  @GetMapping("/vipDetail")
  public ApiResult vipDetail(String uid){
    return statisticsService.vipDetail(uid);
  }

}
