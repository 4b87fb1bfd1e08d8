/*
 * Manages the content records attached to lesson steps. The public methods list a lesson's step
 * rows, create a Ware from a WareReq and link it to a step, or update a Ware by id. Up to three
 * question/time pairs from the request are packed into a JSON array stored as the ware's
 * crossQuestion. The private helpers build interactive, video or question-based wares from a
 * WareVO, save any questions first so their ids can be referenced, and link the saved ware through
 * insertLessonStepWare. Linking a step means loading its LessonStepWare row, setting wareId and
 * updating it.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonStepWareService;
import cn.gallatec.xyyf.vo.WareReq;
import cn.gallatec.xyyf.vo.WareVO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

@Service
public class CmsLessonStepWareServiceImpl implements CmsLessonStepWareService {
    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;
    @Autowired
    private QuestionRepository questionRepository;
    @Autowired
    private WareRepository wareRepository;

    @Override
    public ApiResult listLessonStepWare(Long lessonId) {
        // A null lessonId is rejected before any query runs.
        if (Objects.isNull(lessonId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<LessonStepWare> lessonStepWareList = lessonStepWareRepository.getByLessonId(lessonId);
        // An empty result is reported as PARAMETER_ERROR, the same code as a missing id, rather
        // than as ok with an empty list.
        if (CollectionUtils.isEmpty(lessonStepWareList)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok(lessonStepWareList);
    }

    @Override
    @Transactional
    public ApiResult saveLessonStepWare(WareReq wareReq) {
        // stepId is required because it selects the LessonStepWare row the new ware is linked to,
        // and it is checked before anything is written.
        if (Objects.isNull(wareReq) || Objects.isNull(wareReq.getStepId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Ware ware = new Ware();
        // BeanUtils.copyProperties copies each property whose name and type match from the request
        // onto the new entity; crossQuestion is set separately below.
        BeanUtils.copyProperties(wareReq,ware);
        JSONArray jsonArray = new JSONArray();
        // A pair is kept only when both its question and its time are non-blank, so a half-filled
        // pair is dropped: question1 "A" with time1 "10" and question2 "B" with a blank time2
        // gives [{"question":"A","time":"10"}].
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion1()) && StringUtils.isNotBlank(wareReq.getTime1())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion1());
            jsonObject.put("time",wareReq.getTime1());
            jsonArray.add(jsonObject);
        }
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion2()) && StringUtils.isNotBlank(wareReq.getTime2())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion2());
            jsonObject.put("time",wareReq.getTime2());
            jsonArray.add(jsonObject);
        }
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion3()) && StringUtils.isNotBlank(wareReq.getTime3())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion3());
            jsonObject.put("time",wareReq.getTime3());
            jsonArray.add(jsonObject);
        }
        // When no pair qualifies, setCrossQuestion is not called and the field keeps whatever the
        // property copy put there.
        if (jsonArray.size() > 0) {
            ware.setCrossQuestion(jsonArray.toJSONString());
        }
        // The ware is saved first so its generated id can be written onto the step row; the
        // returned entity replaces the local one.
        ware = wareRepository.save(ware);
        LessonStepWare lessonStepWare = lessonStepWareRepository.find(wareReq.getStepId());
        if (Objects.isNull(lessonStepWare)) {
            // Marking the current transaction rollback-only undoes the ware insert above while
            // still returning an error result instead of throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // Any ware id already on the step is overwritten.
        lessonStepWare.setWareId(ware.getId());
        lessonStepWareRepository.update(lessonStepWare);
        return ApiResult.ok(ware);
    }

    @Override
    public ApiResult updateLessonStepWare(WareReq wareReq) {
        // The update is keyed on the request's id; no step is read or relinked here.
        if (Objects.isNull(wareReq) || Objects.isNull(wareReq.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Ware ware = new Ware();
        BeanUtils.copyProperties(wareReq,ware);
        JSONArray jsonArray = new JSONArray();
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion1()) && StringUtils.isNotBlank(wareReq.getTime1())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion1());
            jsonObject.put("time",wareReq.getTime1());
            jsonArray.add(jsonObject);
        }
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion2()) && StringUtils.isNotBlank(wareReq.getTime2())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion2());
            jsonObject.put("time",wareReq.getTime2());
            jsonArray.add(jsonObject);
        }
        if (StringUtils.isNotBlank(wareReq.getVideoQuestion3()) && StringUtils.isNotBlank(wareReq.getTime3())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("question",wareReq.getVideoQuestion3());
            jsonObject.put("time",wareReq.getTime3());
            jsonArray.add(jsonObject);
        }
        // Same packing rule as in saveLessonStepWare: only pairs with both a question and a time
        // are stored.
        if (jsonArray.size() > 0) {
            ware.setCrossQuestion(jsonArray.toJSONString());
        }
        ware = wareRepository.update(ware);
        return ApiResult.ok(ware);
    }

    /**
     * Only the parts present in the VO are changed: a non-empty video replaces the video on the
     * ware loaded by wareId, and each non-null question is passed to questionRepository.update.
     * When no video is given, ware stays null and the result carries no data.
     */
    private ApiResult updateInteractiveWare(WareVO wareVO){
        Ware ware = null;
        if(StringUtils.isNotEmpty(wareVO.getVideo())){
            ware = wareRepository.find(wareVO.getWareId());
            ware.setVideo(wareVO.getVideo());
            wareRepository.update(ware);
        }
        if(Objects.nonNull(wareVO.getVideoQuestion1())){
            questionRepository.update(wareVO.getVideoQuestion1());
        }
        if(Objects.nonNull(wareVO.getVideoQuestion2())){
            questionRepository.update(wareVO.getVideoQuestion2());
        }
        if(Objects.nonNull(wareVO.getVideoQuestion3())){
            questionRepository.update(wareVO.getVideoQuestion3());
        }
        return ApiResult.ok(ware);
    }


    private ApiResult saveInteractiveWare(WareVO wareVO) {
        Question videoQuestion1 = wareVO.getVideoQuestion1();
        Question videoQuestion2 = wareVO.getVideoQuestion2();
        Question videoQuestion3 = wareVO.getVideoQuestion3();
        // All three questions are required; if any is null, DATA_ERROR is returned before anything
        // is saved.
        if(Objects.isNull(videoQuestion1) || Objects.isNull(videoQuestion2) || Objects.isNull(videoQuestion3)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        // Questions are saved first because the cross-question entries store their generated ids.
        videoQuestion1 = questionRepository.save(videoQuestion1);
        videoQuestion2 = questionRepository.save(videoQuestion2);
        videoQuestion3 = questionRepository.save(videoQuestion3);
        Ware ware = new Ware();
        List<Map<String, String>> questionList = new ArrayList<>();
        // Each entry holds the time and the question id as a string, e.g. time1 "30" with saved
        // question id 42 gives {"time":"30","question":"42"}. Unlike saveLessonStepWare, it stores
        // the id, not the question text.
        Map<String, String> map1 = new HashMap<>();
        map1.put("time", wareVO.getTime1());
        map1.put("question", videoQuestion1.getId() + "");
        questionList.add(map1);
        Map<String, String> map2 = new HashMap<>();
        map2.put("time", wareVO.getTime2());
        map2.put("question", videoQuestion2.getId() + "");
        questionList.add(map2);
        Map<String, String> map3 = new HashMap<>();
        map3.put("time", wareVO.getTime3());
        map3.put("question", videoQuestion3.getId() + "");
        questionList.add(map3);
        ware.setType(WareTypeEnum.INTERACTIVE);
        ware.setVideo(wareVO.getVideo());
        String cross = JSONObject.toJSONString(questionList);
        ware.setCrossQuestion(cross);
        Ware saveWare = wareRepository.save(ware);
        insertLessonStepWare(wareVO, saveWare.getId());
        return ApiResult.ok(ware);

    }

    /**
     * A video ware carries only its type and video; no questions are saved.
     */
    private ApiResult saveVideoWare(WareVO wareVO) {
        //对ware表进行插入
        Ware ware = new Ware();
        ware.setType(WareTypeEnum.VIDEO);
        ware.setVideo(wareVO.getVideo());
        Ware saveWare = wareRepository.save(ware);
        //对lessonstereware 进行wareid插入
        insertLessonStepWare(wareVO, saveWare.getId());
        return ApiResult.ok(ware);
    }

    private ApiResult saveWare(WareVO wareVO) {
        //对question进行插入
        Question question = wareVO.getQuestion();
        // A single question is saved and its id, as a string, becomes the ware's questionList.
        Question saveQuestion = questionRepository.save(question);
        //对ware表进行插入
        Ware ware = new Ware();
        ware.setQuestionList(saveQuestion.getId() + "");
        // Only the codes "ASK" and "TEXT" set a type; any other code, or null, leaves the type
        // unset.
        if (StringUtils.equals(wareVO.getCode(), "ASK")) {
            ware.setType(WareTypeEnum.ASK);
        }
        if (StringUtils.equals(wareVO.getCode(), "TEXT")) {
            ware.setType(WareTypeEnum.TEXT);
        }
        Ware saveWare = wareRepository.save(ware);
        //对lessonstereware 进行wareid插入
        insertLessonStepWare(wareVO, saveWare.getId());
        return ApiResult.ok(ware);
    }

    /**
     * Shared by the three save helpers: it loads the step row named by lessonStepWareId and writes
     * the new ware id onto it.
     */
    private void insertLessonStepWare(WareVO wareVO, long wareId) {
        LessonStepWare lessonStepWare = lessonStepWareRepository.find(wareVO.getLessonStepWareId());
        lessonStepWare.setWareId(wareId);
        lessonStepWareRepository.update(lessonStepWare);
    }
}
