/*
 * Lists the SearchQueryResource rows linked to one query id, ordered by the sort field ascending.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SearchQueryResource;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface SearchQueryResourceRepository extends BasicRepository<SearchQueryResource> {
    List<SearchQueryResource> getByQueryIdOrderBySort(@Param("queryId")Long queryId);

}
