/*
 * Declares member lookup by uid or mobile, saving and updating, several login and registration
 * paths, password changes, Excel import and new-user checks.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberLoginReq;
import cn.gallatec.xyyf.vo.MobileReq;

import java.io.InputStream;

public interface MemberService {
    ApiResult<Member> getMemberByUid(String uid);

    ApiResult getMemberByMobile(String mobile);

    ApiResult saveMember(Member member);

    ApiResult updateMember(Member member);

    /**
     *中英APP 登陆专用不用登录验证 只有登录和注册
     * @param memberLoginReq
     * @return
     */
    ApiResult mobileNoLoginOrRegister(MemberLoginReq memberLoginReq);

    /**
     * Mobile auth, password login and openId login all take the same MemberLoginReq shape.
     */
    ApiResult mobileAuth(MemberLoginReq memberLoginReq);

    /**
     * Takes a stream and file name and returns nothing, unlike the other methods here.
     */
    void importExcel(InputStream inputStream,String fileName);

    /**
     * APP退出登录
     * @param uid
     * @return
     */
    ApiResult logoutMember(String uid);

    /**
     * The new-user check is keyed only by uid.
     */
    ApiResult isNew(String uid);

    ApiResult openIdLoginOrRegister(MemberLoginReq memberLoginReq);

    ApiResult getMobile(MobileReq mobileReq);

    ApiResult login(MemberLoginReq memberLoginReq);

    /**
     * updatePassword needs the uid, while resetPassword takes only the request.
     */
    ApiResult updatePassword(String uid, MemberLoginReq memberLoginReq);

    /**
     * Binds a mobile number to the user with the given uid.
     */
    ApiResult mobileNoBind(String uid, String mobileNo);

    ApiResult resetPassword(MemberLoginReq memberLoginReq);
}
