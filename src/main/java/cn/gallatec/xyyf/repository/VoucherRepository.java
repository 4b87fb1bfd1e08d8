/*
 * Looks up a Voucher by its code and returns null when no voucher has it.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Voucher;

public interface VoucherRepository extends BasicRepository<Voucher> {
    Voucher findByCode(String code);
    
}
