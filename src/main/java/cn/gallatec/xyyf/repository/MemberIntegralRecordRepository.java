/*
 * Fetches the integral record of one member for one day.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberIntegralRecord;

import org.springframework.data.jpa.repository.Query;

public interface MemberIntegralRecordRepository extends BasicRepository<MemberIntegralRecord> {

    /**
     * Declared to return one entity, so at most one row per uid and day is expected; several
     * matches raise an exception instead of picking one.
     */
    @Query(value = "SELECT * FROM `member_integral_record` WHERE uid = ?1 and day = ?2 ", nativeQuery = true)
    MemberIntegralRecord findByUidAndDay(String uid, String day);

}
