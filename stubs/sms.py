"""Stand-in for the SMS gateway that util.SmsUtil sends through: records every message it accepts,
which GET /sms/messages?mobile= lists (newest last)."""
import re
import time

from core import route, ok, error

MESSAGES = []


@route('POST', r'/sms/send')
def send(request):
    body = request.json()
    mobile, content = body.get('mobile') or '', body.get('content') or ''
    if not re.fullmatch(r'1\d{10}', mobile) or not content:
        return error(400, 'mobile or content is wrong')
    MESSAGES.append({'mobile': mobile, 'content': content, 'time': int(time.time() * 1000)})
    return ok(len(MESSAGES))


@route('GET', r'/sms/messages')
def messages(request):
    mobile = request.query.get('mobile')
    return ok([m for m in MESSAGES if mobile in (None, m['mobile'])])
