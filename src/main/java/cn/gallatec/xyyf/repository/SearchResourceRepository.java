/*
 * Loads every SearchResource whose id is in ids. Ids with no row are left out, and the order need
 * not follow the list.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.SearchResource;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface SearchResourceRepository extends BasicRepository<SearchResource> {
    List<SearchResource> getByIdIn(@Param("id") List<Long> ids);
}
