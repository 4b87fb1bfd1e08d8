/*
 * Finds a SearchQuery by exact name. Returns null if none exists and fails if several share the
 * name.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SearchQuery;

import org.springframework.data.repository.query.Param;

public interface SearchQueryRepository extends BasicRepository<SearchQuery> {
    SearchQuery getByName(@Param("name") String name);
}
