/*
 * Bulk JPQL updates that change a recommendation's like count by one inside the database.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonRecommend;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LessonRecommendRepository extends BasicRepository<LessonRecommend> {

    /**
     * The count is computed inside the UPDATE, so concurrent calls don't overwrite each other.
     * Entities already loaded keep the old value, and an unknown id updates 0 rows.
     */
    @Modifying
    @Query("UPDATE LessonRecommend l SET l.likeAmount = l.likeAmount + 1 WHERE l.id = :id")
    int addLikeAmount(@Param("id") Long id);

    @Modifying
    @Query("UPDATE LessonRecommend l SET l.likeAmount = l.likeAmount - 1 WHERE l.id = :id")
    int reduceLikeAmount(@Param("id") Long id);
}
