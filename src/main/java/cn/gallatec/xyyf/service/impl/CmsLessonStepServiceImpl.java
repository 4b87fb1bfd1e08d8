/*
 * Reads and writes links between lesson steps and courseware, and resolves a link to its Ware.
 * getWare follows the link's wareId into the ware repository. The other methods act on the link
 * row alone and report bad input through ApiResult error codes.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonStepService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsLessonStepServiceImpl implements CmsLessonStepService {

    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;
    @Autowired
    private WareRepository wareRepository;

    /**
     * 环节所用的课件
     */
    @Override
    public ApiResult getWare(Long id) {
        LessonStepWare lessonStepWare = lessonStepWareRepository.find(id);
        // A link with no wareId is treated as not found, since there is no ware to look up.
        if (Objects.isNull(lessonStepWare) || Objects.isNull(lessonStepWare.getWareId())) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // Second lookup: the link can exist while the ware it points to does not, and that case
        // also yields NOT_FOUND.
        Ware ware = wareRepository.find(lessonStepWare.getWareId());
        if (Objects.isNull(ware)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return ApiResult.ok(ware);
    }

    @Override
    public ApiResult getById(Long id) {
        LessonStepWare lessonStepWare = lessonStepWareRepository.find(id);
        if (Objects.isNull(lessonStepWare)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return ApiResult.ok(lessonStepWare);
    }

    @Override
    public ApiResult update(LessonStepWare lessonStepWare) {
        // update needs the id to select the row, so a link without one is rejected with
        // PARAMETER_ERROR.
        if (Objects.isNull(lessonStepWare) || Objects.isNull(lessonStepWare.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        lessonStepWareRepository.update(lessonStepWare);
        return ApiResult.ok(lessonStepWare);
    }

    @Override
    public ApiResult save(LessonStepWare lessonStepWare) {
        if (Objects.isNull(lessonStepWare)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // No fields are checked or defaulted before saving; only a null body is refused.
        lessonStepWareRepository.save(lessonStepWare);
        return ApiResult.ok(lessonStepWare);
    }
}
