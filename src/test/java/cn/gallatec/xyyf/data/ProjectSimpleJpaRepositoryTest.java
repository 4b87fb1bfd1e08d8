/*
 * Checks the SyncAuthLog repository inside the application context from ApplicationTest. Saving
 * assigns ids, and query-by-example counts and finds on the fields set in the condition. Offset
 * paging skips rows after sorting, and update keeps stored values for fields left null. Rows are
 * seeded through the log helper, and the batch value keeps example queries to one test's rows.
 */
package cn.gallatec.xyyf.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import cn.gallatec.xyyf.ApplicationTest;
import cn.gallatec.xyyf.entity.SyncAuthLog;
import cn.gallatec.xyyf.repository.SyncAuthLogRepository;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;

class ProjectSimpleJpaRepositoryTest extends ApplicationTest {

    @Autowired
    SyncAuthLogRepository repository;

    /**
     * Saves a row with status "ok" and returns the saved entity, so callers can read the generated
     * id.
     */
    private SyncAuthLog log(String mobile, String batch) {
        SyncAuthLog log = new SyncAuthLog();
        log.setMobileNo(mobile);
        log.setBatch(batch);
        log.setStatus("ok");
        return repository.save(log);
    }

    @Test
    void savesWithIdFindsByExampleAndPagesByOffset() {
        for (int i = 0; i < 5; i++) {
            assertNotNull(log("1380000000" + i, "paging").getId());
        }
        log("13900000000", "other");
        SyncAuthLog condition = new SyncAuthLog();
        condition.setBatch("paging");
        // Only batch is set, so the example matches the five "paging" rows and leaves out the
        // "other" row.
        assertEquals(5, repository.count(condition));
        // The mobile condition is expected to act as a LIKE pattern, so "%0003" matches only
        // 13800000003.
        condition.setMobileNo("%0003");
        assertEquals("13800000003", repository.findFirst(condition).getMobileNo());

        condition.setMobileNo(null);
        // The third argument is an offset and the fourth a limit: sorted by mobileNo, skipping 3
        // of the five rows leaves 13800000003 and 13800000004.
        List<SyncAuthLog> page = repository.find(condition, 3L, 10, Sort.by("mobileNo"));
        assertEquals(List.of("13800000003", "13800000004"), page.stream().map(SyncAuthLog::getMobileNo).toList());
    }

    @Test
    void updateWritesOnlyNonNullFields() {
        SyncAuthLog saved = log("13700000000", "update");
        SyncAuthLog change = new SyncAuthLog();
        change.setId(saved.getId());
        change.setStatus("done");
        // The change carries only id and status, so the stored mobileNo must survive the update.
        repository.update(change);
        SyncAuthLog stored = repository.find(saved.getId());
        assertEquals("done", stored.getStatus());
        assertEquals("13700000000", stored.getMobileNo());
    }
}
