"""Stand-in for Baidu's order service (baidu.unshipping.order.url, baidu.completed.order.url): a purchase a user
makes on Baidu is recorded with POST /baidu/order/buy {accessToken, productId}, which answers its
baiduOrderReferenceId; the unshipping list answers the bearer's paid orders not yet completed, and completed marks
one delivered. Nobody has bought anything until such a call."""
import itertools
import time

from core import route

ORDERS = {}   # baiduOrderReferenceId -> {accessToken, productId, shipped}
REFS = itertools.count(int(time.time() * 1000))


def bearer(request):
    auth = request.headers.get('authorization') or ''
    return auth[len('Bearer '):] if auth.startswith('Bearer ') and len(auth) > len('Bearer ') else None


@route('POST', r'/baidu/order/buy')
def buy(request):
    body = request.json()
    if not body.get('accessToken') or not body.get('productId'):
        return 400, {'status': 400, 'msg': 'accessToken and productId are needed'}
    ref = str(next(REFS))
    ORDERS[ref] = {'accessToken': body['accessToken'], 'productId': str(body['productId']), 'shipped': False}
    return {'status': 200, 'msg': 'success', 'data': {'baiduOrderReferenceId': ref}}


@route('GET', r'/baidu/order/unshipping')
def unshipping(request):
    token = bearer(request)
    if token is None:
        return 401, {'status': 401, 'msg': 'no access token'}
    return {'status': 200, 'msg': 'success',
            'data': [{'baiduOrderReferenceId': ref, 'productId': o['productId']} for ref, o in ORDERS.items()
                     if o['accessToken'] == token and not o['shipped']]}


@route('POST', r'/baidu/order/completed')
def completed(request):
    body = request.json()
    order = ORDERS.get(str(body.get('baiduOrderReferenceId')))
    if not body.get('sign') or not body.get('timestamp'):
        return {'status': 400, 'msg': 'sign and timestamp are needed'}
    if order is None:
        return {'status': 404, 'msg': 'no such order'}
    order['shipped'] = True
    return {'status': 200, 'msg': 'success'}
