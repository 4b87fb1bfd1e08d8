/*
 * JPA entity for a courseware item: its type, a video string, a comma-separated list of question
 * ids and a JSON list that times questions within playback, such as 30000 ms.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.WareTypeEnum;

import java.io.Serializable;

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
 * 课件
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "ware")
@Data
public class Ware implements Serializable {

    @Id
    private Long id;

    /**
     * Stored as an ordinal, so ASK is 0 and TEXT is 3. Reordering WareTypeEnum therefore changes
     * the meaning of saved rows.
     */
    @Enumerated(EnumType.ORDINAL)
    private WareTypeEnum type;

    private String video;

    /**
     * comma separated question ids
     */
    @Column(name = "question_list", columnDefinition = "text")
    private String questionList;

    /**
     * JSON [{"time":ms,"question":questionId}]
     */
    @Column(name = "cross_question", columnDefinition = "text")
    private String crossQuestion;
}
