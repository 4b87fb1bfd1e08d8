/*
 * Accepts questionnaire submissions over POST /questionnaire and hands them to the questionnaire
 * service, stamping each one with the caller's uid taken from the request header.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Questionnaire;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.QuestionnaireService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/questionnaire")
public class QuestionnaireController {

  @Autowired
  private QuestionnaireService questionnaireService;

  @PostMapping
  public ApiResult submit(@RequestBody Questionnaire questionnaire, @RequestHeader("uid") String uid) {
    // The header uid overwrites any uid sent in the body, so the stored record is tied to the
    // caller named by the header.
    questionnaire.setUid(uid);
    return questionnaireService.submit(questionnaire);
  }

}
