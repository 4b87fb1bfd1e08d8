/*
 * Maps one recommended lesson with a like count and a sort position; lessonId is a plain Long.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 课推荐
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "lesson_recommend")
@Data
public class LessonRecommend implements Serializable {

    @Id
    private Long id;

    @Column(name = "lesson_id")
    private Long lessonId;

    @Column(name = "like_amount", columnDefinition = "int default 0")
    private Integer likeAmount;

    private Integer sort;
}
