"""Stand-in for Aliyun one-click login (Dypnsapi GetMobile, the RPC call of the Aliyun SDK): the app-side
step that issues an access token for the phone's mobile number is POST /dypns/token {mobile};
GetMobile exchanges such a token, once, for the number."""
import re
import uuid

from core import route, ok, error

TOKENS = {}   # accessToken -> mobile


@route('POST', r'/dypns/token')
def issue(request):
    mobile = request.json().get('mobile') or ''
    if not re.fullmatch(r'1\d{10}', mobile):
        return error(400, 'mobile is wrong')
    token = uuid.uuid4().hex
    TOKENS[token] = mobile
    return ok(token)


@route('POST', r'/')
@route('GET', r'/')
def rpc(request):
    q = request.query
    if q.get('Action') != 'GetMobile':
        return 400, {'Code': 'InvalidAction.NotFound', 'Message': 'unknown action', 'RequestId': uuid.uuid4().hex}
    mobile = TOKENS.pop(q.get('AccessToken'), None)
    if mobile is None:
        return 400, {'Code': 'isv.INVALID_TOKEN', 'Message': 'access token is invalid', 'RequestId': uuid.uuid4().hex}
    return {'Code': 'OK', 'Message': 'OK', 'RequestId': uuid.uuid4().hex, 'GetMobileResultDTO': {'Mobile': mobile}}
