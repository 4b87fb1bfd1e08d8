package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

import java.io.InputStream;

/**
 * Imports courses from an Excel file at a given path, and Excel streams; originalFilename travels with each stream.
 */
public interface ExcService {

  ApiResult saveCourseByExcel(String file);

  ApiResult insertExclFile(InputStream in,String originalFilename);

  ApiResult insertReviewExcelFile(InputStream in,String originalFilename);

  ApiResult insertReaderDataExcelFile(InputStream in,String originalFilename);
}
