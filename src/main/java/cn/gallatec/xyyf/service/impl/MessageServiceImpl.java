/*
 * Serves member message inboxes and announcement management. messageList marks messages read as a
 * side effect of listing, by calling updateMessageStatus. That call sets the member's messages to
 * ABNORMAL and stores the current time in Redis under MEMBER_MASSAGE_READ_TIME_PREFIX plus the
 * uid. unreadMsgCount then adds the member's NORMAL messages to the announcements created after
 * that stored time. Administrators list, create and update announcements through the same
 * repository.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.MsgTypeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.MessageRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MessageService;
import cn.gallatec.xyyf.util.BaseConstant;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MessageServiceImpl implements MessageService {

    @Autowired
    private MessageRepository messageRepository;
    @Autowired
    private MemberRepository userRepository;
    @Autowired
    private MemberEventServiceImpl memberEventService;
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Override
    public ApiResult<OnePage<Message>> messageList(String uid, Message message, Integer pageNo, Integer pageSize) {
        //根据条件查询消息数量
        long count = messageRepository.count(message);

        // The count covers only messages matching the filter and sizes the page, even though
        // announcements are added to the list on top of them.
        OnePage<Message> onePage = new OnePage(count, pageNo, pageSize);
        //根据状态查询公告消息并置顶显示
        List<Message> messageList = messageRepository.findAnunciateMsg();

        //根据条件查询消息数量，如果无数据则返回分页数据
        if (count == 0) {
            // With no matching messages the page holds only the announcements, and listing still
            // marks the member's messages as read.
            onePage.setList(messageList);
            updateMessageStatus(message.getUid());
            return ApiResult.ok(onePage);
        }
        // Sort keys apply in map insertion order, which LinkedHashMap keeps: status ASC first,
        // then gmtCreated DESC within each status.
        List<Message> memberMessageList = messageRepository.find(message, onePage.getStart(), onePage.getPageSize(),SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>(){{
            put("status", BaseOrderEnum.ASC);
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));

        if (Objects.nonNull(memberMessageList) && Objects.nonNull(messageList)){
            // Announcements are inserted at index 0 on every page, so a page can hold more than
            // pageSize entries; pageSize 10 with 2 announcements gives 12. They are added only
            // when both lists are non-null.
            memberMessageList.addAll(0,messageList);
        }
        onePage.setList(memberMessageList);
        //更新消息的已读状态
        updateMessageStatus(message.getUid());


        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<Long> unreadMsgCount(String uid) {
        Message message = new Message();
        message.setUid(uid);
        message.setStatus(BaseStatusEnum.NORMAL);
        long count = messageRepository.count(message);
        // The stored value is the epoch-millisecond string written by updateMessageStatus, and
        // announcements created after it count as unread.
        String time = redisTemplate.opsForValue().get(BaseConstant.MEMBER_MASSAGE_READ_TIME_PREFIX + uid);
        // With no stored read time, a fixed default instant is the cutoff; NumberUtils.createLong
        // throws NumberFormatException if the stored value is not a number.
        Date date = new Date(1598889600000L);
        if (StringUtils.isNotBlank(time)){
            date = new Date(NumberUtils.createLong(time));
        }
        long annunciateCount = messageRepository.countUnreadAnnunciateMsg(date);
        return ApiResult.ok(count+annunciateCount);
    }

    @Override
    public ApiResult<Boolean> updateMessageStatus(String uid) {
        // unreadMsgCount counts only NORMAL rows, so it treats these as read; the timestamp
        // written next moves the announcement cutoff to now.
        messageRepository.updateStatus(uid, BaseStatusEnum.ABNORMAL);
        redisTemplate.opsForValue().set(BaseConstant.MEMBER_MASSAGE_READ_TIME_PREFIX+uid,System.currentTimeMillis()+"");
        return ApiResult.ok();
    }

    @Override
    public ApiResult<Message> unreadMsg(String uid) {
        // Ordered newest first, so element 0 is the most recent unread message; an empty or null
        // list yields ok with no data.
        List<Message> unreadList = messageRepository.findByUidAndStatusOrderByGmtCreatedDesc(uid, BaseStatusEnum.NORMAL);
        if (CollectionUtils.isEmpty(unreadList)){
            return ApiResult.ok();
        }
        return ApiResult.ok(unreadList.get(0));
    }

    @Override
    public ApiResult<List<Message>> anunciateMsg() {
        List<Message> anunciateMsg = messageRepository.findAnunciateMsg();
        return ApiResult.ok(anunciateMsg);
    }

    @Override
    public ApiResult saveMsg(Message message) {
        // Type, creation time and ABNORMAL status are set whatever the caller sent, and the entity
        // returned by the repository's save is what gets sent back.
        message.setType(MsgTypeEnum.ANNUNCIATE);
        message.setGmtCreated(new Date());
        message.setStatus(BaseStatusEnum.ABNORMAL);
        message = messageRepository.save(message);
        return ApiResult.ok(message);
    }

    @Override
    public ApiResult updateMsg(Message message) {
        if (Objects.isNull(message)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        message.setGmtModified(new Date());
        messageRepository.update(message);
        return ApiResult.ok(message);
    }

    @Override
    public ApiResult list(Message message, Integer pageNo, Integer pageSize) {
        // Wraps the title in % wildcards for a substring match, so "exam" becomes "%exam%"; this
        // changes the caller's object.
        if (StringUtils.isNotBlank(message.getTitle())) {
            message.setTitle("%" + message.getTitle() + "%");
        }

        //根据条件查询公告消息条数
        long count = messageRepository.count(message);

        OnePage<Message> onePage = new OnePage(count, pageNo, pageSize);

        //根据条件公告消息条数，如果无数据则返回分页数据
        if (count == 0) {
            return ApiResult.ok(onePage);
        }

        //根据条件查询公告消息
        List<Message> messageList = messageRepository.find(message, onePage.getStart(), onePage.getPageSize());

        onePage.setList(messageList);

        return ApiResult.ok(onePage);
    }

}
