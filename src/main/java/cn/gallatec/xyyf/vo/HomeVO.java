/*
 * Gathers home-screen data into one serializable object: member, nested home data, lesson,
 * category and schedule lists, counters, messages and banners.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.entity.ScheduleWare;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class HomeVO implements Serializable{

    private Member member; //用户信息

    private Home home;//首页信息 种类 banner等信息

    private List<LessonListVO> lessonList; //开始带的课程 list

    private List<NCategoryVO> categoryList; //课程种类

    private List<ScheduleWare> scheduleWares; //宝贝课表

    /**
     * Set when the object is constructed, not when it is later serialized or sent.
     */
    private Date now = new Date(); //当前时间

    /**
     * The counters start at zero rather than null, so unset counts still read as numbers.
     */
    private Long reportCount = 0L; //我的成长报告 count

    private Long flowerCount = 0L; //红花count

    private Message message;//最近一条推送消息

    /**
     * Boxed, so it stays null until set.
     */
    private Boolean subscribe;//是否开启通知

    private List<Message> messageList;//消息列表

    private Long unReadMessageCount = 0L;//未读消息count

    List<Boolean> isNewCourseList;//对应dailystudy 课程是否新的

    private Banner cardBanner;

    private Banner exitBanner;

    private DailyStudy dailyStudy;//推荐课程
}
