"""Stand-in for the Xiaoe-tech open API (xiaoe.tech.* settings): access token, paid orders of a time window, a buyer's
details. A purchase on Xiaoe-tech is recorded with POST /xiaoe/order {phone, title, price, goods_no}, which answers
its order_id; there is no order until such a call."""
import itertools
import time
import uuid

from core import route

TOKENS = set()
USERS = {}    # user_id -> {user_id, phone, phone_collect}
ORDERS = []   # {order_id, user_id, title, price, goods_no, order_state, created}
IDS = itertools.count(1)


def bad_token(body):
    return None if body.get('access_token') in TOKENS else {'code': 2008, 'msg': 'access_token invalid'}


@route('GET', r'/xiaoe/token')
def token(request):
    q = request.query
    if not q.get('app_id') or not q.get('client_id') or not q.get('secret_key'):
        return {'code': 2001, 'msg': 'app_id, client_id and secret_key are needed'}
    access_token = uuid.uuid4().hex
    TOKENS.add(access_token)
    return {'code': 0, 'msg': 'success', 'data': {'access_token': access_token, 'expires_in': 7200}}


@route('POST', r'/xiaoe/order')
def buy(request):
    body = request.json()
    if not body.get('phone') or not body.get('title') or not isinstance(body.get('price'), int):
        return 400, {'code': 400, 'msg': 'phone, title and price (fen) are needed'}
    user = next((u for u in USERS.values() if u['phone'] == body['phone']), None)
    if user is None:
        user = {'user_id': 'u_%d' % next(IDS), 'phone': body['phone'], 'phone_collect': body['phone']}
        USERS[user['user_id']] = user
    order = {'order_id': 'o_%d_%d' % (int(time.time()), next(IDS)), 'user_id': user['user_id'], 'title': body['title'],
             'price': body['price'], 'goods_no': body.get('goods_no'), 'order_state': 1, 'created': int(time.time())}
    ORDERS.append(order)
    return {'code': 0, 'msg': 'success', 'data': {'order_id': order['order_id'], 'user_id': user['user_id']}}


@route('POST', r'/xiaoe/order/list')
def order_list(request):
    body = request.json()
    refused = bad_token(body)
    if refused:
        return refused
    d = body.get('data') or {}
    begin, end = int(d.get('begin_time') or 0), int(d.get('end_time') or time.time())
    return {'code': 0, 'msg': 'success',
            'data': [{k: v for k, v in o.items() if k != 'created'} for o in ORDERS
                     if str(o['order_state']) == str(d.get('order_state', o['order_state'])) and begin <= o['created'] <= end]}


@route('POST', r'/xiaoe/user/info')
def user_info(request):
    body = request.json()
    refused = bad_token(body)
    if refused:
        return refused
    user = USERS.get(body.get('user_id'))
    if user is None:
        return {'code': 2404, 'msg': 'no such user'}
    fields = (body.get('data') or {}).get('field_list') or list(user)
    return {'code': 0, 'msg': 'success', 'data': {k: user.get(k) for k in ['user_id'] + fields}}
