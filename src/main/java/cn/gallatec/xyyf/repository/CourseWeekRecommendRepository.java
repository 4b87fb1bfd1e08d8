package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;

public interface CourseWeekRecommendRepository extends BasicRepository<CourseWeekRecommend> {
}
