/*
 * Contract for user messages: per-uid listing with a filter object and paging, an unread count,
 * fetching an unread message and marking status. It also has save, update and paged list calls
 * that take no uid.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * 消息
 */
public interface MessageService {

    ApiResult<OnePage<Message>> messageList(String uid, Message message, Integer pageNo, Integer pageSize);

    ApiResult<Long> unreadMsgCount(String uid);

    ApiResult<Boolean> updateMessageStatus(String uid);

    ApiResult<Message> unreadMsg(String uid);

    ApiResult<List<Message>> anunciateMsg();

    ApiResult saveMsg(Message message);

    ApiResult updateMsg(Message message);

    ApiResult list(Message message, Integer pageNo, Integer pageSize);
}
