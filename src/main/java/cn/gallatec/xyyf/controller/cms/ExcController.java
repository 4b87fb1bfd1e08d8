/*
 * Excel import endpoints under /exc. One GET passes a url to ExcService to build courses from a
 * spreadsheet. Three POST handlers each take a multipart part named "file" and reject a missing or
 * empty upload with FILE_UPLOAD_ERROR. Each then opens the file's input stream and passes it, with
 * the original file name, to a different ExcService import routine: questions, review material or
 * reader material.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExcService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * @Description: exc controller
 */
@RequestMapping("/exc")
@RestController
public class ExcController {

	@Autowired
	private ExcService excService;
	
	@GetMapping
	public ApiResult saveCourseByExcel(HttpServletResponse response,String url) {
		// The url query value, null when omitted, goes to the service unchanged.
		return excService.saveCourseByExcel(url);
	}
	
	/**
	 * @Description 导入题目excel
	 * @param request
	 * @param response
	 * @return
	 */
	@PostMapping("/insertExclFile")
	public ApiResult insertExclFile(HttpServletRequest request,HttpServletResponse response) {
		 // The request must be multipart/form-data, because it is cast to
		 // MultipartHttpServletRequest before any other check.
		 MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;//将request变成多部分request
		 InputStream in = null;
		 MultipartFile file = multipartRequest.getFile("file");//获取multipartFile文件
		 // An absent part and a zero-byte upload both stop here, before any stream is opened.
		 if(file == null || file.isEmpty()) {
			 return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
		 }
		 try {
			in = file.getInputStream();
		 } catch (IOException e) {
			e.printStackTrace();
		 } 
		 // The stream is passed on open, together with the client's original file name. Reading
		 // and closing it is left to the service.
		 return excService.insertExclFile(in,file.getOriginalFilename());
	}
	 /**
     * @Description 导入阅读理解和课文朗读excel
     * @param request
     * @param response
     * @return
     */
    @PostMapping("/insertReviewExclFile")
    public ApiResult insertReviewExclFile(HttpServletRequest request,HttpServletResponse response) {
    	 // Follows the same multipart steps as insertExclFile. Only the service routine called at
    	 // the end differs.
    	 MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;//将request变成多部分request
   	     InputStream in = null;
   	     MultipartFile file = multipartRequest.getFile("file");//获取multipartFile文件
   	     if(file == null || file.isEmpty()) {
   	    	 return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
   	     }
   		 try {
   			in = file.getInputStream();
   		 } catch (IOException e) {
   			e.printStackTrace();
   	    }
   		// Calls the review-file import with the same stream and file-name pair.
   		return excService.insertReviewExcelFile(in,file.getOriginalFilename());
    }
    
    /**
     * @Description  导入阅读理解，诗歌朗读，儿歌朗读excel
     * @param request
     * @param response
     * @return
     */
    @PostMapping("/insertReaderExclFile")
    public ApiResult insertReaderExclFile(HttpServletRequest request,HttpServletResponse response) {
    	 // Follows the same multipart checks as the other two upload handlers.
    	 MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;//将request变成多部分request
    	 InputStream in = null;
    	 MultipartFile file = multipartRequest.getFile("file");//获取multipartFile文件
    	 if(file == null || file.isEmpty()) {
			 return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
    	 }
    	 try {
    		in = file.getInputStream();
    	 } catch (IOException e) {
    		e.printStackTrace();
    	 } 
    	 // Only this call, to the reader-data import, sets this handler apart from the other two.
    	 return excService.insertReaderDataExcelFile(in,file.getOriginalFilename());
    }
	
}
