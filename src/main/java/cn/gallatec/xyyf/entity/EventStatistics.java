/*
 * JPA entity for one row of the event_statistics table, holding a day label, user counters and a
 * creation time. Hibernate leaves null fields out of the INSERT and writes only changed columns on
 * UPDATE. Lombok generates the accessors, equals, hashCode and toString.
 */
package cn.gallatec.xyyf.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "event_statistics")
@Data
public class EventStatistics implements Serializable {

    @Id
    private Long id;
    /**
     * The day is kept as free text, and this class enforces no date format on it.
     */
    private String day;
    /**
     * The counters are Integer wrappers, so an unset counter stays null and is omitted from the
     * INSERT rather than written as zero.
     */
    @Column(name = "append_user")
    private Integer appendUser;
    private Integer uv;
    @Column(name = "vip_uv")
    private Integer vipUv;
    @Column(name = "total_user")
    private Integer totalUser;
    @Column(name = "total_vip_user")
    private Integer totalVipUser;
    @Column(name = "avg_online_time")
    private Integer avgOnlineTime;
    @Column(name = "chinese_first_v_one")
    private Integer chineseFirstVOne;
    @Column(name = "chinese_second_v_one")
    private Integer chineseSecondVOne;
    @Column(name = "chinese_third_v_one")
    private Integer chineseThirdVOne;
    @Column(name = "chinese_fourth_v_one")
    private Integer chineseFourthVOne;
    @Column(name = "math_first_v_one")
    private Integer mathFirstVOne;
    @Column(name = "math_second_v_one")
    private Integer mathSecondVOne;
    @Column(name = "math_third_v_one")
    private Integer mathThirdVOne;
    @Column(name = "math_fourth_v_one")
    private Integer mathFourthVOne;

    @Column(name = "chinese_first_v_two")
    private Integer chineseFirstVTwo;
    @Column(name = "chinese_second_v_two")
    private Integer chineseSecondVTwo;
    @Column(name = "chinese_third_v_two")
    private Integer chineseThirdVTwo;
    @Column(name = "chinese_fourth_v_two")
    private Integer chineseFourthVTwo;
    @Column(name = "math_first_v_two")
    private Integer mathFirstVTwo;
    @Column(name = "math_second_v_two")
    private Integer mathSecondVTwo;
    @Column(name = "math_third_v_two")
    private Integer mathThirdVTwo;
    @Column(name = "math_fourth_v_two")
    private Integer mathFourthVTwo;
    @Column(name = "wrong_questions")
    private Integer wrongQuestions;
    @Column(name = "member_read")
    private Integer memberRead;
    @Column(name = "learn_report")
    private Integer learnReport;
    private Integer prepare;
    @Column(name = "school_study")
    private Integer schoolStudy;
    private Integer review;

    /**
     * Nothing here fills this field, so a null value leaves the column out of the INSERT and any
     * database default applies.
     */
    @Column(name = "gmt_created")
    private Date gmtCreated;
}
