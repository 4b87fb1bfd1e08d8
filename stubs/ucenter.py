"""Stand-in for the IaaS user centre (iaas.user.* and the points settings): registers users by mobile,
user key (openId) or eid, logs them in, cancels them, and keeps each user's points."""
import itertools
import re

from core import route, ok, error

USERS = {}      # uid -> {uid, eid, mobile, userKey, passwd, dist, balance}
ENTRIES = {}    # (entryType, entry) -> uid
_ids = itertools.count(1)
FIELD = {'0': 'eid', '1': 'mobile', '3': 'userKey'}


def register(entry, entry_type, passwd=None, dist=None):
    """Returns (user, None) for a new user, or (None, error answer)."""
    if entry_type not in FIELD or not entry:
        return None, error(400, 'entry or entryType is wrong')
    if entry_type == '1' and not re.fullmatch(r'1\d{10}', entry):
        return None, error(400, 'mobile is wrong')
    if (entry_type, entry) in ENTRIES:
        return None, error(430, 'user already registered')
    n = next(_ids)
    uid = str(100000000 + n)
    user = {'uid': uid, 'eid': str(20000000 + n), 'mobile': None, 'userKey': None,
            'passwd': passwd, 'dist': dist, 'balance': 0}
    user[FIELD[entry_type]] = entry
    USERS[uid] = user
    ENTRIES[(entry_type, entry)] = uid
    return user, None


def public(user):
    return {k: user[k] for k in ('uid', 'eid', 'mobile')}


@route('POST', r'/ucenter/v1/user/register')
def do_register(request):
    body = request.json()
    user, answer = register(body.get('entry'), body.get('entryType'), body.get('passwd'), request.headers.get('dist'))
    return answer or ok(public(user))


@route('POST', r'/ucenter/v1/user/login')
def login(request):
    body = request.json()
    uid = ENTRIES.get((body.get('entryType'), body.get('entry')))
    if uid is None:
        return error(404, 'no such user')
    user = USERS[uid]
    if body.get('ckpasswd') != 'false' and body.get('passwd') != user['passwd']:
        return error(401, 'wrong password')
    return ok([public(user)])


@route('POST', r'/ucenter/v1/user/logout/(?P<uid>[^/]+)')
def logout(request, uid):
    user = USERS.pop(uid, None)
    if user is None:
        return error(404, 'no such user')
    for key in [k for k, v in ENTRIES.items() if v == uid]:
        del ENTRIES[key]
    return ok(uid)


@route('GET', r'/ucenter/v1/integral/(?P<uid>[^/]+)')
def balance(request, uid):
    user = USERS.get(uid)
    return ok({'uid': uid, 'balance': user['balance']}) if user else error(404, 'no such user')


@route('POST', r'/ucenter/v1/integral/operation')
def operation(request):
    """opType 1 adds amount points, any other opType takes them off (never below zero)."""
    body = request.json()
    user = USERS.get(body.get('uid'))
    amount = body.get('amount')
    if user is None or not isinstance(amount, int) or amount < 0:
        return error(400, 'uid or amount is wrong')
    if body.get('opType') != 1 and user['balance'] < amount:
        return error(402, 'not enough points')
    user['balance'] += amount if body.get('opType') == 1 else -amount
    return ok({'uid': user['uid'], 'balance': user['balance']})
