/*
 * Adjusts the counters of a read entry with JPQL bulk updates done in the database. Each update
 * computes the new value from the stored one within a single statement, so two increments running
 * at the same time both count. The methods return the number of rows changed, which is 0 when no
 * row has that id. @Modifying needs a transaction from the caller, and entities already loaded
 * keep their old counter values.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberRead;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MemberReadRepository extends BasicRepository<MemberRead> {

    /**
     * Adds exactly one to likeAmount.
     */
    @Modifying
    @Query("UPDATE MemberRead m SET m.likeAmount = m.likeAmount + 1 WHERE m.id = :readId")
    int addLikeAmount(@Param("readId") Long readId);

    /**
     * Subtracts exactly one from likeAmount whatever its current value.
     */
    @Modifying
    @Query("UPDATE MemberRead m SET m.likeAmount = m.likeAmount - 1 WHERE m.id = :readId")
    int reduceLikeAmount(@Param("readId") Long readId);

    /**
     * 累计热度
     *
     * @param readId
     * @param index
     * @return
     */
    @Modifying
    @Query("UPDATE MemberRead m SET m.hotIndex = m.hotIndex + :index WHERE m.id = :readId")
    int addHotIndex(@Param("readId") Long readId, @Param("index") int index);

    /**
     * 扣除热度
     *
     * @param readId
     * @param index
     * @return
     */
    @Modifying
    @Query("UPDATE MemberRead m SET m.hotIndex = m.hotIndex - :index WHERE m.id = :readId")
    int reduceHotIndex(@Param("readId") Long readId, @Param("index") int index);

    /**
     * 累计播放量
     *
     * @param readId
     * @return
     */
    @Modifying
    @Query("UPDATE MemberRead m SET m.playAmount = m.playAmount + 1 WHERE m.id = :readId")
    int addPlayAmount(@Param("readId") Long readId);

}
