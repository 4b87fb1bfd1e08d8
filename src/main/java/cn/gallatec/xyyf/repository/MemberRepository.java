/*
 * Looks up members by uid, mobile, open id, eid or account, and counts registrations per channel.
 * Most of the native queries keep only rows with status 0; mobileIsRegister and the
 * channel-specific newRegisterAmount skip that filter and so also see rows with other statuses.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicStringRepository;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberRepository extends BasicStringRepository<Member> {

    /**
     * 根据uid查询用户
     *
     * @param uid
     * @return
     */
    @Query(value = "select * from member where uid = ?1 and status = 0", nativeQuery = true)
    Member getByUid(@Param("uid") String uid);

    /**
     * 根据mobile查询用户
     *
     * @param mobile
     * @return
     */
    @Query(value = "select * from member where mobile = ?1 and status = 0", nativeQuery = true)
    List<Member> getByMobile(@Param("mobile") String mobile);

    /**
     * Same filter as getByMobile but returns one entity, so two active members with one mobile
     * raise an exception here.
     */
    @Query(value = "select * from member where mobile = ?1 and `status` = 0", nativeQuery = true)
    Member findByMobile(String mobile);

    /**
     * Returns only the listed members that have status 0.
     */
    @Query(value = "select * from member where uid in (:uids) and status = 0", nativeQuery = true)
    List<Member> getMemberList(List<String> uids);

    /**
     * Includes members with any status, so a mobile held by an inactive member still counts as
     * used.
     */
    @Query(value = "select * from member where mobile = ?1", nativeQuery = true)
    List<Member> mobileIsRegister(String mobile);

    /**
     * Status is passed in, so the caller decides which status counts.
     */
    Member findByOpenIdAndStatus(String openId,BaseStatusEnum status);

    /**
     * BETWEEN includes both time bounds; rows are Object[] of count then channel_code.
     */
    @Query(value = "SELECT COUNT(*),channel_code FROM `member` WHERE gmt_created BETWEEN ?1 AND ?2 AND `status` = 0 GROUP BY channel_code", nativeQuery = true)
    List<Object[]> newRegisterAmount(String startTime, String endTime);

    /**
     * Counts active members created strictly before endTime, grouped by channel.
     */
    @Query(value = "SELECT COUNT(*),channel_code FROM `member` WHERE gmt_created < ?1 AND `status` = 0 GROUP BY channel_code", nativeQuery = true)
    List<Object[]> registerAmount(String endTime);

    /**
     * Status is chosen by the caller here too.
     */
    Member findByEidAndStatus(String eid, BaseStatusEnum status);


    /**
     * Treats the argument as a prefix: for example "A1" matches "A10" and "A12" and returns the
     * largest eid. Any % or _ in the argument act as wildcards.
     */
    @Query(value = "select * from member where eid like :eid%  order by eid DESC limit 1", nativeQuery = true)
    Member findByEid(@Param("eid") String eid);

    /**
     * 通过手机号或eid查询成员
     * @param account    手机号或eid
     * @return
     */
    @Query(value = "select * from member where (eid = :account or mobile = :account) and passwd = :passwd and status = 0 ",nativeQuery = true)
    Member loginByAccountAndPasswd(String account, String passwd);

    /**
     * The account is matched against eid or mobile, so one value can match more than one member.
     */
    @Query(value = "select * from member where (eid = :account or mobile = :account) and status = 0 ",nativeQuery = true)
    List<Member> findByAccount(String account);

    /**
     * 统计新注册数量
     * @param startTime
     * @param endTime
     * @param channelCode
     * @return
     */
    @Query(value = "SELECT COUNT(*) FROM `member` WHERE gmt_created BETWEEN ?1 AND ?2 AND `channel_code` = ?3 ", nativeQuery = true)
    Integer newRegisterAmount(String startTime, String endTime, String channelCode);
}
