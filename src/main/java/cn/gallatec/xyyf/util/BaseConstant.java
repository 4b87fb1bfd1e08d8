/*
 * Holds shared constants: fixed business identifiers, Redis key names and prefixes, review-comment
 * thresholds and remark pools, and report prompt phrases. Everything is public and static. The
 * remark lists are fixed-size Arrays.asList views, while markedWordsMap is a mutable HashMap of
 * mutable ArrayLists, so its contents can be changed by any caller.
 */
package cn.gallatec.xyyf.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常量
 */
public class BaseConstant {

    /**
     * 业务编码、项目、商品
     */
    public static final String BIZ_CODE = "2002";
    public static final String PROJECT_ID = "4001";
    /**
     * PRODUCT_ID is a boxed Long while PROMOTION_PRODUCT_ID is a primitive long, so comparisons
     * against PRODUCT_ID need equals rather than ==.
     */
    public static final Long PRODUCT_ID = 4001001001L;
    public static final long PROMOTION_PRODUCT_ID = 4001001002L;
    public static final String MEMBER_ORDER_TYPE = "0";
    public static final String APK_VERSION = "1.0.0";
    public static final String SEARCH_ACTION = "open_course";

    /**
     * redis key 前缀
     */
    public static final String VERIFICATION_CODE_PREFIX = "verification_code_";
    /**
     * Some of these values end in an underscore and some do not, including
     * BD_TTS_ACCESS_TOKEN_PREFIX; any suffix appended to them must match the value exactly as
     * written here.
     */
    public static final String VERIFICATION_CODE_ERROR_PREFIX = "verification_code_error_";
    public static final String BD_TTS_ACCESS_TOKEN_PREFIX = "bd_tts_access_token";
    public static final String BD_OF_COURSE = "bd_of_course";
    public static final String BD_CHINESE_OF_COURSE = "bd_chinese_of_course";
    public static final String BD_MATH_OF_COURSE = "bd_math_of_course";
    public static final String COMMON_STATISTICS = "common_statistics";
    public static final String ONLINE_TIME_STATISTICS = "online_time_statistics";
    public static final String LOGIN_LOG_STATISTICS = "login_log_statistics";
    public static final String PREPARE_STATISTICS = "prepare_statistics";
    public static final String REVIEW_STATISTICS = "review_statistics";
    public static final String MEMBER_MASSAGE_READ_TIME_PREFIX = "member_message_read_time_";
    public static final String LESSON_STAR_NUMBER_OF_HISTORY = "lesson_star_number_of_history_";
    public static final String LESSON_STAR_NUMBER_OF_KNOWLEDGE_PREFIX = "lesson_star_number_of_knowledge_";
    public static final String LESSON_STAR_NUMBER_OF_SCHOOL_STUDY_PREFIX = "lesson_star_number_of_school_study_";
    public static final String ONCE_STARS_NUMBER_OF_TOTAL = "once_stars_number_of_total_";
    public static final String WARE_STARS_NUMBER_OF_TOTAL = "ware_stars_number_of_total_";
    public static final String QUESTION_STARS_NUMBER_OF_TOTAL = "question_stars_number_of_total_";
    public static final String REVIEW_ONCE_ANSWER_SUCCESS_TOTAL = "review_once_answer_success_total_";
    public static final String REVIEW_ONCE_ANSWER_ERROR_TOTAL = "review_once_answer_error_total_";

    /**
     * 复习评语：每题用时（分钟）、完成度（答题数）、正确率（百分比）
     */
    public static final String USE_TIME = "1";
    /**
     * The three thresholds have different types: USE_TIME is a String, COMPLETENESS an int answer
     * count and ACCURACY a double percentage. For example, 4 answers falls below COMPLETENESS 5,
     * and 75.0 falls below ACCURACY 80.
     */
    public static final int COMPLETENESS = 5;
    public static final double ACCURACY = 80;

    /**
     * Eight pools, A to H, each hold two interchangeable remarks. A praises fast, accurate, full
     * completion, the middle pools point at what to improve, and H only encourages. These lists
     * reject add and remove.
     */
    public static final List<String> review_remake_A = Arrays.asList("全部完成，又快又准，真棒！", "答得又快又好，继续保持！");
    public static final List<String> review_remake_B = Arrays.asList("全部完成了，再细心一点会更好！", "做完了，错题要再看一看哦！");
    public static final List<String> review_remake_C = Arrays.asList("答得很准，速度再快一点就更好了！", "正确率很高，下次抓紧时间哦！");
    public static final List<String> review_remake_D = Arrays.asList("做完了，下次又快又准一点吧！", "再细心一点、快一点就更棒了！");
    public static final List<String> review_remake_E = Arrays.asList("答得很准，把题目做完会更好！", "正确率不错，下次全部做完吧！");
    public static final List<String> review_remake_F = Arrays.asList("答得很准，下次做完并抓紧时间！", "正确率不错，再快一点、多做一点！");
    public static final List<String> review_remake_G = Arrays.asList("再多做几道题，细心一点！", "加油，把题目做完再认真检查！");
    public static final List<String> review_remake_H = Arrays.asList("别着急，慢慢来，多练习就会进步！", "继续努力，下次一定更好！");

    /**
     * 报告提示语
     */
    public static final String LEARNING_LINK_F = "learning_link_f";
    public static final String LEARNING_LINK_T = "learning_link_t";
    public static final String PROMPT_LINK_F = "prompt_link_f";
    public static final String PROMPT_LINK_T = "prompt_link_t";

    /**
     * Double-brace initialisation makes an anonymous HashMap subclass. Each of the four keys maps
     * to two alternative phrases; the _F keys hold not-yet-done prompts and the _T keys hold
     * done-well ones.
     */
    public static final Map<String, List<String>> markedWordsMap = new HashMap<String, List<String>>() {{
        put(LEARNING_LINK_F, new ArrayList<>(Arrays.asList("还没有完成学习环节哦", "学习环节还在等你")));
        put(LEARNING_LINK_T, new ArrayList<>(Arrays.asList("学习环节完成得很好", "认真完成了学习环节")));
        put(PROMPT_LINK_F, new ArrayList<>(Arrays.asList("还没有看提示哦", "提示环节还在等你")));
        put(PROMPT_LINK_T, new ArrayList<>(Arrays.asList("提示环节完成得很好", "认真看完了提示")));
    }};
}
