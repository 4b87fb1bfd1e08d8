/*
 * Serves admin endpoints under /cms/courseRecommend that list, update, save and delete course
 * recommendations. Before an update or a save, the handler widens the recommendation's date window
 * to whole days: the start is moved to midnight and the end to the last second of its day. The
 * changed entity then goes to CmsCourseRecommendService. Listing and deleting pass their inputs
 * straight through.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseRecommendService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/cms/courseRecommend")
@RestController
public class CmsCourseRecommendController {
	@Autowired
	private CmsCourseRecommendService cmsCourseRecommendService;

	@GetMapping
	public ApiResult list(CourseRecommend courseRecommend, Integer pageNo, Integer pageSize) {
		return cmsCourseRecommendService.list(courseRecommend, pageNo, pageSize);
	}

	@PutMapping
	public ApiResult update(@RequestBody CourseRecommend courseRecommend) throws ParseException {
		// The pattern writes literal zero time fields after the date, and parsing that text back
		// drops the time of day. Both steps use the default time zone, so a start at 14:30 becomes
		// 00:00:00 on the same day.
		String startOfDay = DateFormatUtils.format(courseRecommend.getStartDate(), "yyyy-MM-dd 00:00:00");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = df.parse(startOfDay);
		// The end works the same way with 23:59:59. An end at 09:15 therefore covers up to the
		// last whole second of that day, with milliseconds at zero after parsing.
		String endOfDay = DateFormatUtils.format(courseRecommend.getEndDate(), "yyyy-MM-dd 23:59:59");
		Date end = df.parse(endOfDay);
		// The request entity is changed in place, so the service receives the widened range rather
		// than the times that were sent.
		courseRecommend.setStartDate(start);
		courseRecommend.setEndDate(end);
		return cmsCourseRecommendService.update(courseRecommend);
	}

	@PostMapping
	public ApiResult save(@RequestBody CourseRecommend courseRecommend) throws ParseException {
		// Save uses the same day-widening as update, so both writes store whole-day windows.
		String startOfDay = DateFormatUtils.format(courseRecommend.getStartDate(), "yyyy-MM-dd 00:00:00");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = df.parse(startOfDay);
		String endOfDay = DateFormatUtils.format(courseRecommend.getEndDate(), "yyyy-MM-dd 23:59:59");
		Date end = df.parse(endOfDay);
		courseRecommend.setStartDate(start);
		courseRecommend.setEndDate(end);
		return cmsCourseRecommendService.save(courseRecommend);
	}

	@DeleteMapping
	public ApiResult delete(Long id) {
		return cmsCourseRecommendService.delete(id);
	}
}
