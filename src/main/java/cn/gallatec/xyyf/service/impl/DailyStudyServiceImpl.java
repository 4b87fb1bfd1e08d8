/*
 * Pages, saves and updates daily study records directly through the repository, with no validation
 * of its own.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.repository.DailyStudyRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DailyStudyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DailyStudyServiceImpl implements DailyStudyService {

    @Autowired
    private DailyStudyRepository dailyStudyRepository;

    @Override
    public ApiResult list(DailyStudy filter, Integer pageNum, Integer pageSize) {
        // Counting first lets an empty result return the page without running the find query;
        // otherwise the page's start and size select the rows.
        long count = dailyStudyRepository.count(filter);
        OnePage<DailyStudy> onePage = new OnePage(count, pageNum, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        onePage.setList(dailyStudyRepository.find(filter, onePage.getStart(), onePage.getPageSize()));
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(DailyStudy dailyStudy) {
        // Whatever the repository's save returns is wrapped as the result; a null record is not
        // checked here.
        return ApiResult.ok(dailyStudyRepository.save(dailyStudy));
    }

    @Override
    public ApiResult update(DailyStudy dailyStudy) {
        return ApiResult.ok(dailyStudyRepository.update(dailyStudy));
    }
}
