/*
 * Reads and updates Message rows, either by uid or through native SQL on the message table that
 * filters on type 2. Some native queries also filter on status 0. The list and single-row queries
 * return the newest gmt_created first.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MessageRepository extends BasicRepository<Message> {
    /**
     * Sets the status of every message with this uid in one bulk update and returns the number of
     * rows changed. Message objects already loaded in the persistence context keep their old
     * status until they are reloaded.
     */
    @Modifying
    @Transactional
    @Query("update Message set status = :status where uid = :uid")
    int updateStatus(@Param("uid") String uid, @Param("status") BaseStatusEnum status);

    List<Message> findByUidAndStatusOrderByGmtCreatedDesc(String uid, BaseStatusEnum status);

    /**
     * Ignores status, unlike list and findOne, and returns at most the ten newest rows.
     */
    @Query(nativeQuery = true, value = "select * from message where type = 2 order by gmt_created desc limit 10")
    List<Message> findAnunciateMsg();

    /**
     * Counts type 2 rows created strictly after gmtCreated, whatever their status. countUnreadMsg
     * counts the same rows but only those with status 0.
     */
    @Query(nativeQuery = true, value = "select count(*) from message where type = 2 and gmt_created > ?1")
    long countUnreadAnnunciateMsg(Date gmtCreated);

    /**
     * Returns null when no row matches; limit 1 leaves at most one row, so a single result is safe
     * here.
     */
    @Query(nativeQuery = true, value = "select * from message where type = 2 and status = 0 order by gmt_created desc limit 1")
    Message findOne();

    @Query(nativeQuery = true, value = "select * from message where type = 2 and status = 0 order by gmt_created desc ")
    List<Message> list();

    @Query(nativeQuery = true, value = "select count(*) from message where type = 2 and status = 0 and gmt_created > ?1")
    long countUnreadMsg(Date gmtCreated);
}
