/*
 * A user's comment on a follow-reading target, with target type, text, status and creation time.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.ReaderTypeEnum;

import java.io.Serializable;
import java.util.Date;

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
 * 跟读评论
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "read_comment")
@Data
public class ReadComment implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Enumerated(EnumType.ORDINAL)
    private ReaderTypeEnum type;

    @Column(name = "target_id")
    private Long targetId;

    /**
     * No columnDefinition, so the JPA default length of 255 applies to comment text.
     */
    private String content;

    /**
     * The schema default 0 is the ordinal of BaseStatusEnum's first constant. With dynamic insert,
     * a null status is omitted and gets that default.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(columnDefinition = "int default 0")
    private BaseStatusEnum status;

    @Column(name = "gmt_created", columnDefinition = "datetime default current_timestamp")
    private Date gmtCreated;
}
