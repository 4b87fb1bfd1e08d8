"""Stand-in for the IaaS rights centre (acenter, the iaas.*auth* settings): records grants of days per uid
and product, and answers lookups and counts from them. Nobody holds a right until a grant reaches it."""
from datetime import datetime, timedelta

from core import route, ok, error

try:
    import ucenter
except ImportError:
    ucenter = None

GRANTS = []   # {bizCode, uid, pid, type, title, addDays, time, dist}
FMT = '%Y-%m-%d %H:%M:%S'


def rights(uid, biz_code=None, pid=None, type_=None, now=None):
    """One right per (bizCode, pid, type): each grant adds its days after the later of its time and the current end."""
    merged = {}
    for g in GRANTS:
        if g['uid'] != uid or biz_code not in (None, g['bizCode']) or pid not in (None, g['pid']) \
                or type_ not in (None, g['type']):
            continue
        key = (g['bizCode'], g['pid'], g['type'])
        right = merged.setdefault(key, {'uid': uid, 'bizCode': key[0], 'pid': key[1], 'type': key[2],
                                        'startTime': g['time'], 'end': g['time']})
        right['end'] = max(right['end'], g['time']) + timedelta(days=g['addDays'])
        right['title'] = g['title']
    now = now or datetime.now()
    return [dict({k: v for k, v in r.items() if k != 'end'}, startTime=r['startTime'].strftime(FMT),
                 endTime=r['end'].strftime(FMT)) for r in merged.values() if r['end'] > now]


def parse_time(value):
    """Epoch ms, 'yyyy-MM-dd HH:mm:ss' or a Java Date.toString(); None when absent."""
    if value in (None, ''):
        return None
    if isinstance(value, (int, float)) or str(value).isdigit():
        return datetime.fromtimestamp(int(value) / 1000)
    for fmt in (FMT, '%a %b %d %H:%M:%S %Y'):
        try:
            text = str(value)
            if fmt != FMT:
                parts = text.split()
                text = ' '.join(parts[:4] + parts[5:])
            return datetime.strptime(text, fmt)
        except ValueError:
            pass
    return None


def grants_before(end, biz_code, uids=None, pid=None, type_=None):
    end = parse_time(end)
    return [g for g in GRANTS if g['bizCode'] == biz_code and (uids is None or g['uid'] in uids)
            and pid in (None, '', g['pid']) and type_ in (None, '', g['type']) and (end is None or g['time'] < end)]


@route('POST', r'/acenter/v1/auth')
def grant(request):
    body = request.json()
    try:
        days = int(body.get('addDays'))
    except (TypeError, ValueError):
        days = 0
    if not body.get('uid') or not body.get('pid') or not body.get('bizCode') or days <= 0:
        return error(400, 'uid, pid, bizCode and a positive addDays are needed')
    GRANTS.append({'bizCode': str(body['bizCode']), 'uid': str(body['uid']), 'pid': str(body['pid']),
                   'type': str(body.get('type', '0')), 'title': body.get('title'), 'addDays': days,
                   'time': datetime.now(), 'dist': request.headers.get('dist')})
    return ok(rights(str(body['uid']), str(body['bizCode']), str(body['pid']), str(body.get('type', '0'))))


@route('GET', r'/acenter/v1/auth/uid/(?P<uid>[^/]+)')
def lookup(request, uid):
    q = request.query
    return ok(rights(uid, q.get('bizCode'), q.get('pid'), q.get('type')))


@route('GET', r'/acenter/v1/auth/project/vip')
def project_rights(request):
    return ok(rights(request.query.get('uid'), request.query.get('bizCode')))


@route('POST', r'/acenter/v1/auth/user/buy/count')
def user_buy_count(request):
    """Grants of the users before endTime across the bizCode; countPid counts those of one product."""
    b = request.json()
    return ok(len(grants_before(b.get('endTime'), b.get('bizCode'), set(b.get('uidList') or []), type_=b.get('type'))))


@route('POST', r'/acenter/v1/auth/user/buy/countPid')
def user_buy_count_pid(request):
    b = request.json()
    return ok(len(grants_before(b.get('endTime'), b.get('bizCode'), set(b.get('uidList') or []), str(b.get('pid')), b.get('type'))))


@route('POST', r'/acenter/v1/auth/user/vip')
def user_vip(request):
    b = request.json()
    return ok(sorted({g['uid'] for g in grants_before(b.get('endTime'), b.get('bizCode'), set(b.get('uidList') or []))}))


@route('GET', r'/acenter/v1/auth/vip/count')
def vip_count(request):
    q = request.query
    return ok(len({g['uid'] for g in grants_before(q.get('endTime'), q.get('bizCode'), pid=q.get('pid'))}))


def channel_of(grant):
    """The grant's channel: the dist of its order or request, else the dist the user registered with."""
    user = ucenter.USERS.get(grant['uid'], {}) if ucenter else {}
    return grant.get('dist') or user.get('dist')


@route('GET', r'/acenter/v1/auth/project/vip/count')
def project_vip_count(request):
    """Users holding a grant before endTime; a blank channelCode means all channels."""
    q = request.query
    return ok(len({g['uid'] for g in grants_before(q.get('endTime'), q.get('bizCode'), type_=q.get('type'))
                   if not q.get('channelCode') or channel_of(g) == q.get('channelCode')}))
