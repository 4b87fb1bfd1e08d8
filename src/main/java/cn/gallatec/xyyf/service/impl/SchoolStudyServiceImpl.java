/*
 * Records a member's in-class study form for a lesson and serves that lesson's in-class questions.
 * save first runs saveStepResultAndAddStar, which on a member's first submission for the lesson
 * writes a SCHOOL_STUDY step result, adds one REVIEW star and sets a Redis flag. It then inserts
 * or updates the SchoolStudy row found by uid and lesson. getQuestion merges the questions listed
 * on the ware bound to the lesson's step titled 学校上课 with questions stored directly on the lesson,
 * sorts them by sort and stamps the current date. saveBak follows a different star rule, scoring
 * SCHOOL_STUDY stars from how many answers were given.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.SchoolStudy;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepResultRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.SchoolStudyRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.SchoolStudyService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.QuestionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 学校上课
 * */
@Service
public class SchoolStudyServiceImpl implements SchoolStudyService {
    @Autowired
    SchoolStudyRepository schoolStudyRepository;
    @Autowired
    MemberLessonStarRepository memberLessonStarRepository;
    @Autowired
    LessonRepository lessonRepository;
    @Autowired
    QuestionRepository questionRepository;
    @Autowired
    MemberLessonStepResultRepository memberLessonStepResultRepository;
    @Autowired
    RedisTemplate<String, String> redisTemplate;
    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;
    @Autowired
    private WareRepository wareRepository;
    @Autowired
    private UserRepo userRepo;

    @Override
    public ApiResult<SchoolStudy> getSchoolStudy(String uid, String lessonId) {
        // Only null is rejected for lessonId here; it must also parse as a long below, or
        // Long.parseLong throws NumberFormatException.
        if (StringUtils.isBlank(uid) || Objects.isNull(lessonId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The lookup result is wrapped in ok as is, so no not-found error is produced here.
        SchoolStudy schoolStudy = schoolStudyRepository.getByUidAndLessonId(uid, Long.parseLong(lessonId));
        return ApiResult.ok(schoolStudy);
    }

    @Override
    public ApiResult save(String uid, SchoolStudy schoolStudy) {
        if (StringUtils.isBlank(uid) || Objects.isNull(schoolStudy)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(schoolStudy.getLessonId());
        // This runs before the form is written and returns early on repeats, so step and star
        // bookkeeping happen once per uid and lesson while the form below is saved on every call.
        saveStepResultAndAddStar(uid, lesson);
        SchoolStudy querySchoolStudy = schoolStudyRepository.getByUidAndLessonId(uid, schoolStudy.getLessonId());
        // Joins the three date parts with colons using their string forms, with no padding added
        // here; month 5 and day 7 end in ":5:7".
        String studyTime = schoolStudy.getYear() + ":" + schoolStudy.getMonth() + ":" + schoolStudy.getDay();
        // On a first submission the incoming object itself is persisted, with the caller's uid
        // overriding any uid it carried.
        if (Objects.isNull(querySchoolStudy)) {
            schoolStudy.setStudyTime(studyTime);
            schoolStudy.setUid(uid);
            schoolStudyRepository.save(schoolStudy);
        } else {
            // Later submissions overwrite only the study time and the three answers; other fields
            // of the stored row are kept.
            querySchoolStudy.setStudyTime(studyTime);
            querySchoolStudy.setQuestionOne(schoolStudy.getQuestionOne());
            querySchoolStudy.setQuestionTwo(schoolStudy.getQuestionTwo());
            querySchoolStudy.setQuestionThree(schoolStudy.getQuestionThree());
            schoolStudyRepository.update(querySchoolStudy);
        }
        // Returns the submitted object, not the stored row; on the update path this method sets
        // neither its uid nor its studyTime.
        return ApiResult.ok(schoolStudy);
    }

    /**
     * Rewards completing the in-class step once per uid and lesson. An existing SCHOOL_STUDY step
     * result is the guard, and it is written before the star, so a later call returns at the top.
     */
    private void saveStepResultAndAddStar(String uid, Lesson lesson) {
        MemberLessonStepResult memberLessonStepResult = memberLessonStepResultRepository.findByUidAndLessonIdAndStep(
                uid,lesson.getId(), WareStepEnum.SCHOOL_STUDY);
        if(Objects.nonNull(memberLessonStepResult)){
            return;
        }

        memberLessonStepResult = new MemberLessonStepResult();
        memberLessonStepResult.setUid(uid);
        memberLessonStepResult.setCourseId(lesson.getCourseId());
        memberLessonStepResult.setLessonId(lesson.getId());
        // The step result is filed under the REVIEW node type while its step is SCHOOL_STUDY; the
        // star below uses the same REVIEW type.
        memberLessonStepResult.setType(NodeTypeEnum.REVIEW);
        memberLessonStepResult.setStep(WareStepEnum.SCHOOL_STUDY);
        memberLessonStepResultRepository.save(memberLessonStepResult);


        // Adds to the member's REVIEW star count for the lesson: a missing row starts at 1, and an
        // existing count n becomes n + 1, so 2 becomes 3.
        MemberLessonStar memberLessonStar = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(uid, lesson.getId(), NodeTypeEnum.REVIEW);
        if (Objects.isNull(memberLessonStar)) {
            memberLessonStar = new MemberLessonStar();
            memberLessonStar.setUid(uid);
            memberLessonStar.setLessonId(lesson.getId());
            memberLessonStar.setCourseId(lesson.getCourseId());
            memberLessonStar.setStar(1);
            memberLessonStar.setNodeType(NodeTypeEnum.REVIEW);
            memberLessonStarRepository.save(memberLessonStar);
        } else {
            Integer oldStar = memberLessonStar.getStar();
            memberLessonStar.setStar(oldStar + 1);
            memberLessonStarRepository.update(memberLessonStar);
        }
        // The flag key is the prefix followed directly by uid and lesson id with no separator, so
        // uid u7 and lesson 12 give prefix + "u712". It is written without an expiry.
        redisTemplate.opsForValue().set(BaseConstant.LESSON_STAR_NUMBER_OF_SCHOOL_STUDY_PREFIX + uid + lesson.getId() , "true");
    }

    /**
     * Alternative save whose star rule scores answers. It writes a SCHOOL_STUDY star row, never
     * lowers an existing count, and then saves the form the same way save does.
     */
    public ApiResult saveBak(String uid, SchoolStudy schoolStudy) {
        if (StringUtils.isBlank(uid) || Objects.isNull(schoolStudy)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(schoolStudy.getLessonId());
        // The score is a base of 2 plus one for each non-null answer, so it ranges from 2 to 5; an
        // empty string still counts as given.
        int newStar = 2;
        if (Objects.nonNull(schoolStudy.getQuestionOne())) {
            newStar++;
        }
        if (Objects.nonNull(schoolStudy.getQuestionTwo())) {
            newStar++;
        }
        if (Objects.nonNull(schoolStudy.getQuestionThree())) {
            newStar++;
        }
        MemberLessonStar memberLessonStar = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(uid, schoolStudy.getLessonId(), NodeTypeEnum.SCHOOL_STUDY);
        if (Objects.isNull(memberLessonStar)) {
            memberLessonStar = new MemberLessonStar();
            memberLessonStar.setUid(uid);
            memberLessonStar.setLessonId(schoolStudy.getLessonId());
            memberLessonStar.setCourseId(lesson.getCourseId());
            memberLessonStar.setStar(newStar);
            memberLessonStar.setNodeType(NodeTypeEnum.SCHOOL_STUDY);
            memberLessonStarRepository.save(memberLessonStar);
        } else {
            Integer oldStar = memberLessonStar.getStar();
            // Only raises the stored count. With questionOne and questionThree set the score is 4,
            // so a stored 3 becomes 4 while a stored 5 stays.
            if (oldStar < newStar) {
                memberLessonStar.setStar(newStar);
                memberLessonStarRepository.update(memberLessonStar);
            }
        }


        SchoolStudy querySchoolStudy = schoolStudyRepository.getByUidAndLessonId(uid, schoolStudy.getLessonId());
        String studyTime = schoolStudy.getYear() + ":" + schoolStudy.getMonth() + ":" + schoolStudy.getDay();
        if (Objects.isNull(querySchoolStudy)) {
            schoolStudy.setStudyTime(studyTime);
            schoolStudy.setUid(uid);
            schoolStudyRepository.save(schoolStudy);
        } else {
            querySchoolStudy.setStudyTime(studyTime);
            querySchoolStudy.setQuestionOne(schoolStudy.getQuestionOne());
            querySchoolStudy.setQuestionTwo(schoolStudy.getQuestionTwo());
            querySchoolStudy.setQuestionThree(schoolStudy.getQuestionThree());
            schoolStudyRepository.update(querySchoolStudy);
        }
        return ApiResult.ok(schoolStudy);
    }

    @Override
    public ApiResult getQuestion(String uid, String lessonId) {
        // lessonId must also parse as a long for the lookups below.
        if (StringUtils.isBlank(uid) || Objects.isNull(lessonId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        LessonStepWare lessonStepWare = new LessonStepWare();
        lessonStepWare.setLessonId(Long.parseLong(lessonId));
        // The step is looked up by lesson id and this exact title, so ware questions appear only
        // when a step carries it.
        lessonStepWare.setTitle("学校上课");
        LessonStepWare lessonStepWareFirst = lessonStepWareRepository.findFirst(lessonStepWare);
        List<Question> wareQuestionList = new ArrayList<>();
        if (!Objects.isNull(lessonStepWareFirst)) {
            Ware ware = wareRepository.find(lessonStepWareFirst.getWareId());
            if (!Objects.isNull(ware) && StringUtils.isNotBlank(ware.getQuestionList())) {
                // The ware holds question ids as a comma-separated string, and each entry must
                // parse as a long; "3,8" loads questions 3 and 8.
                String[] split = ware.getQuestionList().split("\\,");
                for (int i = 0; i < split.length; i++) {
                    Question question = questionRepository.find(Long.parseLong(split[i]));
                    if(Objects.isNull(question)){
                        // A single missing id fails the whole request with NOT_RESOURSE instead of
                        // being skipped.
                        return ApiResult.error(ApiCode.NOT_RESOURSE);
                    }
                    wareQuestionList.add(question);
                }
            }
        }

        // These lesson questions are appended after the ware questions, and that order decides
        // ties in the sort below.
        List<Question> lessonQuestionList = questionRepository.getByLessonIdAndNodeTypeOrderBySort(
                Long.parseLong(lessonId), NodeTypeEnum.SCHOOL_STUDY);
        if (lessonQuestionList != null) {
            wareQuestionList.addAll(lessonQuestionList);
        }

        // Collections.sort is stable, so questions with equal sort values keep their list order.
        // Sorts 1 and 2 from the ware plus sort 1 from the lesson give ware-1, lesson-1, ware-2.
        Collections.sort(wareQuestionList, new Comparator<Question>() {
            @Override
            public int compare(Question o1, Question o2) {
                if (o1.getSort() > o2.getSort()) {
                    return 1;
                } else if (o1.getSort() < o2.getSort()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        QuestionVO questionVO = new QuestionVO();
        questionVO.setQuestionList(wareQuestionList);
        // The date is the server's current day in yyyyMMdd form.
        String currentDate = DateUtil.dateFormat(new Date(), "yyyyMMdd");
        questionVO.setDate(currentDate);
        return ApiResult.ok(questionVO);
    }
}
