"""Stand-in for the IaaS order centre (the iaas.*order* settings): keeps the orders the program creates, marks them
paid, reads, counts and lists them. There is no order, and no paid one, until the program creates it. When an order
that asks for rights (insertAuth) becomes paid, its authList is granted in the rights-centre stand-in (acenter)."""
import itertools
import time
from datetime import datetime

from core import route, ok, error

try:
    import acenter
except ImportError:
    acenter = None

ORDERS = {}   # id -> order (the create body plus id, status, dist, gmtCreated, payTime)
IDS = itertools.count(int(time.time() * 1000))
FMT = '%Y-%m-%d %H:%M:%S'
PAID = '2'


def parse_time(value):
    if value in (None, ''):
        return None
    if isinstance(value, (int, float)) or str(value).isdigit():
        return datetime.fromtimestamp(int(value) / 1000)
    return datetime.strptime(str(value), FMT)


def pay(order, third_part_order_id):
    order.update(status=PAID, payTime=datetime.now().strftime(FMT),
                 thirdPartOrderId=third_part_order_id or order.get('thirdPartOrderId'))
    if str(order.get('insertAuth')) == 'true' and acenter is not None:
        for auth in order.get('authList') or []:
            acenter.GRANTS.append({'bizCode': str(auth['bizCode']), 'uid': str(auth['uid']), 'pid': str(auth['pid']),
                                   'type': str(auth.get('type', '0')), 'title': auth.get('title'),
                                   'addDays': int(auth['addDays']), 'time': datetime.now(), 'dist': order.get('dist')})


def paid_before(end, uids, key, value):
    end = parse_time(end)
    return [o for o in ORDERS.values() if o['status'] == PAID and o['uid'] in uids and str(o.get(key)) == str(value)
            and (end is None or datetime.strptime(o['payTime'], FMT) < end)]


@route('POST', r'/ocenter/v1/order')
def create(request):
    body = request.json()
    if not body.get('uid') or not body.get('bizCode') or not body.get('pid'):
        return error(400, 'uid, bizCode and pid are needed')
    if not isinstance(body.get('price'), int) or body['price'] < 0:
        return error(400, 'price must be a whole number of fen')
    order = dict(body, id=str(next(IDS)), status='1', dist=request.headers.get('dist'),
                 gmtCreated=datetime.now().strftime(FMT))
    ORDERS[order['id']] = order
    if str(body.get('status')) == PAID:
        pay(order, body.get('thirdPartOrderId'))
    return ok(order)


@route('GET', r'/ocenter/v1/order/count')
def count(request):
    q = request.query
    try:
        begin, end = parse_time(q.get('beginTime')), parse_time(q.get('endTime'))
    except ValueError:
        begin = end = None
    if begin is None or end is None:
        return error(400, 'beginTime and endTime are yyyy-MM-dd HH:mm:ss')
    counts = {}
    for o in ORDERS.values():
        if o['status'] == PAID and o['bizCode'] == q.get('bizCode') and begin <= datetime.strptime(o['payTime'], FMT) <= end:
            counts[o['pid']] = counts.get(o['pid'], 0) + 1
    return ok([{'pid': pid, 'count': n} for pid, n in counts.items()])


@route('GET', r'/ocenter/v1/order/page')
def page(request):
    q = request.query
    return ok([o for o in ORDERS.values() if o['uid'] == q.get('uid') and o['bizCode'] == q.get('bizCode')
               and o['status'] == q.get('status')])


@route('POST', r'/ocenter/v1/order/user/buy/count')
def user_buy_count(request):
    b = request.json()
    return ok(len(paid_before(b.get('endTime'), b.get('uidList') or [], 'pid', b.get('pid'))))


@route('POST', r'/ocenter/v1/order/user/buy/countGid')
def user_buy_count_gid(request):
    b = request.json()
    return ok(len(paid_before(b.get('endTime'), b.get('uidList') or [], 'gid', b.get('gid'))))


@route('GET', r'/ocenter/v1/order/(?P<order_id>[^/]+)')
def get(request, order_id):
    return ok(ORDERS[order_id]) if order_id in ORDERS else error(404, 'no such order')


@route('PUT', r'/ocenter/v1/order/(?P<order_id>[^/]+)')
def update(request, order_id):
    order, body = ORDERS.get(order_id), request.json()
    if order is None:
        return error(404, 'no such order')
    if body.get('bizCode') != order['bizCode'] or str(body.get('status')) != PAID:
        return error(400, 'bizCode does not match or status is not paid')
    if order['status'] != PAID:
        pay(order, body.get('thirdPartOrderId'))
    return ok(order)
