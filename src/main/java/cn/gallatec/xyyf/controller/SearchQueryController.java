/*
 * Forwards a search GET, with its query text and log id, to the search query service. It answers
 * with the ApiResult type from the yyfxxt result package and needs no uid header.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.result.yyfxxt.ApiResult;
import cn.gallatec.xyyf.service.SearchQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/searchQuery")
@RestController
public class SearchQueryController {

  @Autowired
  private SearchQueryService searchQueryService;

  @GetMapping
  public ApiResult getSearch(String query, String logId){
    return searchQueryService.getSearch(query, logId);
  }

}
