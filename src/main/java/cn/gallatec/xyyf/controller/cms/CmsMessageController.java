/*
 * Maps POST, GET and PUT on /cms/message onto MessageService save, paged list and update. Each
 * request is passed through without checks, and the service's ApiResult is returned as is.
 */
package cn.gallatec.xyyf.controller.cms;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: message controller
 */
@RestController
@RequestMapping("/cms/message")
public class CmsMessageController {

	@Autowired
	private MessageService messageService;

	@PostMapping
	public ApiResult add(@RequestBody Message message){
		return messageService.saveMsg(message);
	}
	@GetMapping
	public ApiResult list(Message message ,Integer pageNo, Integer pageSize){
		// The Message filter is bound from query parameters, not a JSON body. pageNo and pageSize
		// are null when omitted, and the service decides what that means.
		return messageService.list(message,pageNo,pageSize);

	}
	@PutMapping
	public ApiResult update(@RequestBody Message message){
		return messageService.updateMsg(message);
	}


}
