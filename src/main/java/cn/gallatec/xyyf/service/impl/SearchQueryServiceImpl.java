/*
 * Answers a search request by logging the query, finding the SearchQuery with that exact name and
 * returning its linked resources as view objects in the link table's sort order. writeLog runs on
 * every call, before validation, so blank and unknown queries are recorded too. Resources are
 * fetched in one batch by id and matched back through a map. Each result gets a url block holding
 * the search action and the resource's app link.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.SearchLog;
import cn.gallatec.xyyf.entity.SearchQuery;
import cn.gallatec.xyyf.entity.SearchQueryResource;
import cn.gallatec.xyyf.entity.SearchResource;
import cn.gallatec.xyyf.repository.SearchLogRepository;
import cn.gallatec.xyyf.repository.SearchQueryRepository;
import cn.gallatec.xyyf.repository.SearchQueryResourceRepository;
import cn.gallatec.xyyf.repository.SearchResourceRepository;
import cn.gallatec.xyyf.result.yyfxxt.ApiCode;
import cn.gallatec.xyyf.result.yyfxxt.ApiResult;
import cn.gallatec.xyyf.service.SearchQueryService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.vo.SearchQueryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchQueryServiceImpl implements SearchQueryService {

	@Autowired
	SearchQueryRepository searchQueryRepository;

	@Autowired
	SearchResourceRepository searchResourceRepository;

	@Autowired
	SearchQueryResourceRepository searchQueryResourceRepository;

    @Autowired
    SearchLogRepository searchLogRepository;

	@Override
	public ApiResult getSearch(String query, String logId) {
        // 记录用户每次搜索内容
	    writeLog(query, logId);
		if (StringUtils.isBlank(query) || StringUtils.isBlank(logId)) {
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		SearchQuery searchQuery = searchQueryRepository.getByName(query);
		if (Objects.isNull(searchQuery)) {
			return ApiResult.error(ApiCode.NOT_RESOURSE);
		}
		Long queryId = searchQuery.getId();
		List<SearchQueryResource> resourceList = searchQueryResourceRepository.getByQueryIdOrderBySort(queryId);
		List<Long> resourceIds = new ArrayList<>();
		// Ids are collected in the order returned by getByQueryIdOrderBySort; that list, not the
		// batch fetch, sets the output order.
		resourceList.stream().forEach(obj -> resourceIds.add(obj.getResourceId()));
		List<SearchResource> searchResourceList = searchResourceRepository.getByIdIn(resourceIds);
		// Collectors.toMap throws IllegalStateException if two fetched resources share an id.
		Map<Long, SearchResource> searchResourceMap = searchResourceList.stream().collect(Collectors.toMap(SearchResource::getId, obj -> obj));
		List<SearchQueryVO> resultVO = new ArrayList<>();
		resourceIds.stream().forEach(resourceId -> {
			SearchResource searchResource = searchResourceMap.get(resourceId);
			// A link whose resource is missing is skipped rather than failing the request.
			if (Objects.isNull(searchResource)) {
				return;
			}
			SearchQueryVO searchQueryVO = new SearchQueryVO();
			// UrlField is an inner class, so it is created through the view instance.
			SearchQueryVO.UrlField urlField = searchQueryVO.new UrlField();
			// Copies same-named properties from the resource; the url field is set separately
			// afterwards.
			BeanUtils.copyProperties(searchResource, searchQueryVO);
			urlField.setAction(BaseConstant.SEARCH_ACTION);
			urlField.setApplink(searchResource.getAppLink());
			searchQueryVO.setUrl(urlField);
			resultVO.add(searchQueryVO);
		});
		return ApiResult.ok(resultVO);
	}

    /**
     * 记录日志
     * @param query
     */
    private void writeLog(String query, String logId) {
        // Stores query and logId exactly as given, including null or blank values.
        SearchLog searchLog = new SearchLog();
        searchLog.setLogId(logId);
        searchLog.setQuery(query);
        searchLogRepository.save(searchLog);
    }
}
