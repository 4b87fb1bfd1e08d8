package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

import java.io.InputStream;

/**
 * Runs the given SQL string and imports Excel streams; fileName travels with each stream.
 */
public interface ExcService {

  ApiResult setSql(String sql);

  ApiResult insertExclFile(InputStream excolFile,String fileName);

  ApiResult insertExcelFile1(InputStream excolFile,String fileName);

  ApiResult insertReaderDataExcelFile(InputStream excolFile,String fileName);
}
