package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Lesson;

public interface LessonRepository extends BasicRepository<Lesson> {

    Lesson getByCode(String code);
}
