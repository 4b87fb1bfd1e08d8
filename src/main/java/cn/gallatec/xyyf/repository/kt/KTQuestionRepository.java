/*
 * Lists a race's questions in ascending sort order, either all of them or only those with a given
 * status; the two status finders differ only in argument order.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.Question;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

public interface KTQuestionRepository extends BasicRepository<Question>{
  List<Question> findByRaceIdAndStatusOrderBySortAsc(Long raceId, BaseStatusEnum status);
  List<Question> findByStatusAndRaceIdOrderBySortAsc(BaseStatusEnum status,Long raceId);

  List<Question> findByRaceIdOrderBySortAsc(Long raceId);
}
