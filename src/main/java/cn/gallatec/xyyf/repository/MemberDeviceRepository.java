/*
 * Finds a member device by its device code and removes device rows by user or by device code.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberDevice;

import org.springframework.transaction.annotation.Transactional;

public interface MemberDeviceRepository extends BasicRepository<MemberDevice> {

    MemberDevice findByDeviceCode(String deviceCode);

    /**
     * Derived deletes need a running transaction; when nothing matches, nothing is deleted.
     */
    @Transactional
    void deleteByUid(String uid);

    @Transactional
    void deleteByDeviceCode(String deviceCode);
}
