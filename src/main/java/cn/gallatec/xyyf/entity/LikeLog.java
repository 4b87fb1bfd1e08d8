/*
 * Records one like by a user on a target, mapped to like_log. The id has no generator, so it must
 * be set before saving, and dynamic insert leaves null fields out of the INSERT.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.ReaderTypeEnum;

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
 * 点赞记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "like_log")
@Data
public class LikeLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    /**
     * Stored as the enum ordinal, so reordering ReaderTypeEnum constants changes the meaning of
     * existing rows.
     */
    @Enumerated(EnumType.ORDINAL)
    private ReaderTypeEnum type;

    @Column(name = "target_id")
    private Long targetId;

    @Enumerated(EnumType.ORDINAL)
    private BaseStatusEnum status;
}
