/*
 * Serves a user's per-lesson study data under /schoolStudy: it reads the saved record, saves a new
 * one and fetches the lesson's questions. Every endpoint takes the user's uid from a required
 * header and passes it to the school study service with the lesson id or body, returning the
 * service's result as is.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.SchoolStudy;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.SchoolStudyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/schoolStudy")
public class SchoolStudyController {

  @Autowired
  private SchoolStudyService schoolStudyService;

  @GetMapping
  public ApiResult getSchoolStudy(@RequestHeader("uid") String uid, String lessonId) {
    return schoolStudyService.getSchoolStudy(uid, lessonId);
  }

  @PostMapping
  public ApiResult save(@RequestHeader("uid") String uid, @RequestBody SchoolStudy schoolStudy) {
    return schoolStudyService.save(uid, schoolStudy);
  }

  @GetMapping("/getQuestion")
  public ApiResult getQuestion(@RequestHeader("uid") String uid, String lessonId) {
    return schoolStudyService.getQuestion(uid, lessonId);
  }

}
