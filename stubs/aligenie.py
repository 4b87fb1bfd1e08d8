"""Stand-in for AliGenie's phone number service (GET /v1.0/iap/profile/phoneNumber of the AliGenie IAP SDK):
a user who allows the skill to read the phone number is recorded with POST /aligenie/authorize
{userOpenId, phoneNumber}, which answers the access token; GetPhoneNumber answers that user's number."""
import json
import re
import uuid

from core import route, ok, error

TOKENS = {}   # accessToken -> (userOpenId, phoneNumber)


@route('POST', r'/aligenie/authorize')
def authorize(request):
    body = request.json()
    if not body.get('userOpenId') or not re.fullmatch(r'1\d{10}', body.get('phoneNumber') or ''):
        return error(400, 'userOpenId or phoneNumber is wrong')
    token = uuid.uuid4().hex
    TOKENS[token] = (body['userOpenId'], body['phoneNumber'])
    return ok(token)


@route('GET', r'/v1\.0/iap/profile/phoneNumber')
def phone_number(request):
    token = (request.headers.get('x-acs-aligenie-access-token') or '').strip('"')
    user = json.loads(request.query.get('UserInfo') or '{}')
    open_id, phone = TOKENS.get(token, (None, None))
    if open_id is None or open_id != (user.get('Id') or user.get('id')):
        return 403, {'code': 'InvalidAccessToken', 'message': 'access token does not belong to this user',
                     'requestId': uuid.uuid4().hex}
    return {'phoneNumber': phone}
