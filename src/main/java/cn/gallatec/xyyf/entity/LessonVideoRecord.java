/*
 * Maps one row pairing a uid with a lesson id. No timestamp is kept, and nothing here makes the
 * pair unique.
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
 * 视频课观看记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "lesson_video_record")
@Data
public class LessonVideoRecord implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "lesson_id")
    private Long lessonId;
}
