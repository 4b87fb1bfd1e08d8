/*
 * Serves endpoints under /cms/channel/lesson that read the lessons of a course for a channel and
 * store a lesson's per-channel settings through CmsLessonService. This path is more specific than
 * /cms/channel, so it does not clash with the channel controller.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/channel/lesson")
public class CmsChannelLessonController {

    @Autowired
    private CmsLessonService cmsLessonService;

    @GetMapping
    public ApiResult<List<Lesson>> list(Long courseId,String  channel) {
        return cmsLessonService.channelListLesson(courseId,channel);
    }

    @PostMapping
    public ApiResult<ChannelLessonInfo> save(@RequestBody ChannelLessonInfo channelLessonInfo) {
        return cmsLessonService.updateLessonFree(channelLessonInfo);
    }

}
