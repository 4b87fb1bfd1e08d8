/*
 * Lists the caller's messages one page at a time and updates their status, delegating both to
 * MessageService with the uid header as the owner.
 */
package cn.gallatec.xyyf.controller;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/message")
public class MessageController {
    @Autowired
    private MessageService messageService;

    @GetMapping()
    public ApiResult<OnePage<Message>> list(@RequestHeader(name = "uid") String uid, Message message, Integer pageNo, Integer pageSize) {
        message.setUid(uid);
        return messageService.messageList(uid, message, pageNo, pageSize);
    }

    @PutMapping
    public ApiResult<Boolean> update(@RequestHeader(name = "uid")String uid) {
        return messageService.updateMessageStatus(uid);
    }
}
