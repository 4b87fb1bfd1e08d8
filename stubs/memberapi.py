"""Stand-in for the member platform that SyncAuthController posts to (/member/registerMobile):
finds or registers a mobile in the user centre and answers its uid."""
from core import route, ok
import ucenter


@route('POST', r'/member/registerMobile')
def register_mobile(request):
    body = request.json()
    mobile = body.get('mobile')
    uid = ucenter.ENTRIES.get(('1', mobile))
    if uid is None:
        user, answer = ucenter.register(mobile, '1', dist=body.get('channelCode'))
        if answer:
            return answer
        uid = user['uid']
    return ok(ucenter.public(ucenter.USERS[uid]))
