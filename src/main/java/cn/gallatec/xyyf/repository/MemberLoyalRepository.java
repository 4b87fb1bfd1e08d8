/*
 * Reads the uid of every member_loyal row.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLoyal;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface MemberLoyalRepository extends BasicRepository<MemberLoyal> {

    /**
     * No DISTINCT and no ORDER BY, so duplicate uids come back as stored and in no set order.
     */
    @Query(value = "select uid from member_loyal" , nativeQuery = true)
    List<String> getMemberAll();
}
