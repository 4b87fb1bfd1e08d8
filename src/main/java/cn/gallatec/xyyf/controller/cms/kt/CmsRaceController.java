/*
 * Serves race records under /cms/kt/race. GET binds query parameters onto a Race probe plus paging
 * numbers, and POST takes a Race JSON body. Both hand straight to RaceService and return its
 * ApiResult unchanged.
 */
package cn.gallatec.xyyf.controller.cms.kt;

import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.kt.RaceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>赛事查询与录入</p>
 *
 */
@RestController
@RequestMapping("/cms/kt/race")
public class CmsRaceController {

    @Autowired
    private RaceService raceService;

    /**
     * <p>按条件分页查询赛事</p>
     * @param race
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GetMapping
    public ApiResult<OnePage<Race>> list(Race race, Integer pageNo, Integer pageSize) {
        // Race fields are filled from same-named request parameters, and pageNo and pageSize are
        // null when omitted; raceList decides how those cases are handled.
        return raceService.raceList(race, pageNo, pageSize);
    }

    /**
     * <p>更新或保存</p>
     * @param race
     * @return
     */
    @PostMapping
    public ApiResult<Race> save(@RequestBody Race race) {
        // RaceService decides whether this inserts or updates, and the controller adds no
        // validation of its own.
        return raceService.save(race);
    }
}
