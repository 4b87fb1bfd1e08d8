/*
 * Maps one row of the school_study table through JPA, with Lombok generating accessors, equals,
 * hashCode and toString; Hibernate inserts only non-null columns and updates only changed ones.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.AnswerEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "school_study")
@Data
public class SchoolStudy implements Serializable {

  /**
   * No generator is declared, so the id must be set before persisting.
   */
  @Id
  private Long id;

  private String uid;

  @Column(name = "lesson_id")
  private Long lessonId;

  @Column(name = "study_time")
  private String studyTime;

  @Column(name = "question_one")
  private AnswerEnum questionOne;

  @Column(name = "question_two")
  private AnswerEnum questionTwo;

  @Column(name = "question_three")
  private AnswerEnum questionThree;

  @Column(name = "gmt_created")
  private Date gmtCreated;

  @Column(name = "gmt_modified")
  private Date gmtModified;

  /**
   * The three date parts below are never read from or written to the table.
   */
  @Transient
  private String year;

  @Transient
  private String month;

  @Transient
  private String day;
}
