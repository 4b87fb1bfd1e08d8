/*
 * Lists exam submission logs for one phone number, one page at a time.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamLogRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ExamLogServiceImpl implements ExamLogService {

    @Autowired
    private ExamLogRepository examLogRepository;

    /**
     * 按手机号分页查询交卷记录，新的在前
     */
    @Override
    public ApiResult getByPhone(String phone, Integer pageNum, Integer pageSize) {
        ExamLog condition = new ExamLog();
        condition.setPhone(phone);
        // The count sets the page's total; when it is zero the find query is skipped and the page
        // is returned without a list.
        long count = examLogRepository.count(condition);
        OnePage<ExamLog> onePage = new OnePage<>(count, pageNum, pageSize);
        if (count > 0) {
            onePage.setList(examLogRepository.find(condition, onePage.getStart(), onePage.getPageSize(),
                    Sort.by(Sort.Direction.DESC, "gmtCreated")));
        }
        return ApiResult.ok(onePage);
    }
}
