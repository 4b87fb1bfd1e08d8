/*
 * Looks up a member's vouchers: the newest one for a code, or a voucher with the given status
 * whose end time is later than the given moment.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;

/**
 * Both lookups return a single voucher; findByCodeAndUid limits its query to one row.
 */
public interface MemberVoucherRepository extends BasicRepository<MemberVoucher> {

    /**
     * 根据套卷id和用户编号查询成员卡卷信息
     * @param code
     * @param uid
     * @return
     */
    @Query(value = "select * from member_voucher where code = ?1 and uid = ?2 order by gmt_created desc limit 1" , nativeQuery = true)
    MemberVoucher findByCodeAndUid(String code, String uid);

    //根据用户编号，状态 正常可用，到期时间大于当前时间 查询成员卡卷
    MemberVoucher findByUidAndStatusAndEndTimeGreaterThan(String uid, BaseStatusEnum status, Date endTime);
}
