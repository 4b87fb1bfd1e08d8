/*
 * Adds no query methods to those BasicRepository declares for Questionnaire.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Questionnaire;

public interface QuestionnaireRepository extends BasicRepository<Questionnaire> {

}
