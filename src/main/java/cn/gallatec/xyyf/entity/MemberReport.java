/*
 * Maps one row of the member_report table, which sums up one user's progress on one lesson of a
 * course: completion flags, star and question counts, comments and accuracy. @DynamicInsert leaves
 * null fields out of the insert, so gmtCreated and gmtModified take their database default of
 * current_timestamp when they are unset. @DynamicUpdate writes only the columns that changed.
 * Lombok's @Data generates the accessors, equals and hashCode. Every enum field is stored by its
 * ordinal, either explicitly or by JPA's default, so reordering enum constants would change what
 * stored rows mean.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.HaveReadEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.StudyDoneEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * @description：用户闯关统计汇总
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name = "member_report")
public class MemberReport {

    @Id
    @Column(name = "id")
    private Long Id;

    /**
     *课程id
     */
    @Column(name = "course_id")
    private Long courseId;

    /**
     *章节id
     */
    @Column(name = "lesson_id")
    private Long lessonId;

    /**
     *课程名称
     */
    @Column(name = "course_title")
    private String courseTitle;

    /**
     *章节名称
     */
    @Column(name = "lesson_title")
    private String lessonTitle;

    /**
     *用户id
     */
    @Column(name = "uid")
    private String uid;

    /**
     *当前课程类型-枚举
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "node_type")
    private NodeTypeEnum type;

    /**
     *课程所属栏目
     */
    @Column(name = "category")
    private CategoryEnum category;

    /**
     *习题课总步骤数
     */
    @Column(name = "step_count")
    private Integer stepCount;

    /**
     *习题课总题目数
     */
    @Column(name = "question_count")
    private Integer questionCount;

    /**
     *习题课获得星数
     */
    @Column(name = "star_count")
    private Integer starCount;

    /**
     *课程学习评语
     */
    @Column(name = "study_comment")
    private String studyComment;

    /**
     *课程提示评语
     */
    @Column(name = "tip_comment")
    private String tipComment;

    /**
     *习题类型1-评语
     */
    @Column(name = "question_first_comment")
    private String questionFirstComment;

    /**
     *习题类型2-评语
     */
    @Column(name = "question_second_comment")
    private String questionSecondComment;

    /**
     *习题类型3-评语
     */
    @Column(name = "question_third_comment")
    private String questionThirdComment;

    /**
     *是否查看过习题课提示内容-枚举
     */
    @Column(name = "have_read")
    private HaveReadEnum haveRead;

    /**
     *用户是否完成当前章节的课程学习-枚举
     */
    @Column(name = "study_done")
    private StudyDoneEnum studyDone;

    /**
     *用户是否完成当前章节的提示课程学习-枚举
     */
    @Column(name = "tip_done")
    private StudyDoneEnum tipDone;

    /**
     *用户是否完成当前章节的练习课学习类型1-枚举
     */
    @Column(name = "question_first_done")
    private StudyDoneEnum questionFirstDone;

    /**
     *用户是否完成当前章节的练习课学习类型2-枚举
     */
    @Column(name = "question_second_done")
    private StudyDoneEnum questionSecondDone;

    /**
     *用户是否完成当前章节的练习课学习类型3-枚举
     */
    @Column(name = "question_third_done")
    private StudyDoneEnum questionThirdDone;

    /**
     *当前章节指定类型正确率
     */
    @Column(name = "accuracy")
    private String accuracy;

    private String day;

    /**
     *创建时间
     */
    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private String gmtCreated;

    /**
     *更新时间
     */
    @Column(name = "gmt_modified", columnDefinition = "datetime default current_timestamp")
    private String gmtModified;
}
