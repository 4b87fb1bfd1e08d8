"""Stand-in for the WeChat API token and WeChat Channels shop orders (wx.access.token, wx.sph.orderInfo): an order
placed in the Channels shop is recorded with POST /wx/channels/order {telNumber, title, price}, which answers its
order_id; there is no order until such a call."""
import itertools
import time
import uuid

from core import route

TOKENS = set()
ORDERS = {}   # order_id -> order
IDS = itertools.count(int(time.time() * 1000))


@route('GET', r'/wx/cgi-bin/token')
def token(request):
    q = request.query
    if q.get('grant_type') != 'client_credential' or not q.get('appid') or not q.get('secret'):
        return {'errcode': 40013, 'errmsg': 'invalid appid or secret'}
    access_token = uuid.uuid4().hex
    TOKENS.add(access_token)
    return {'access_token': access_token, 'expires_in': 7200}


@route('POST', r'/wx/channels/order')
def place(request):
    body = request.json()
    if not body.get('telNumber') or not body.get('title'):
        return 400, {'errcode': 40097, 'errmsg': 'telNumber and title are needed'}
    order_id = str(next(IDS))
    ORDERS[order_id] = {'order_id': order_id, 'status': 20, 'create_time': int(time.time()),
                        'order_detail': {'product_infos': [{'title': body['title'], 'sale_price': body.get('price', 0)}],
                                         'delivery_info': {'address_info': {'tel_number': body['telNumber']}}}}
    return {'errcode': 0, 'order_id': order_id}


@route('POST', r'/wx/channels/ec/order/get')
def order_get(request):
    if request.query.get('access_token') not in TOKENS:
        return {'errcode': 40001, 'errmsg': 'invalid credential, access_token is invalid'}
    order = ORDERS.get(str(request.json().get('order_id')))
    if order is None:
        return {'errcode': 100002, 'errmsg': 'order not exist'}
    return {'errcode': 0, 'errmsg': 'ok', 'order': order}
