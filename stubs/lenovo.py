"""Stand-in for Lenovo pay's trade link (pay.lianxiang.trade.url): checks the signed request and answers a pay link
for the order. It keeps the trades it opened; none is paid."""
import itertools
import time

from core import route

TRADES = {}   # tradeNo -> request
TRADE_NOS = itertools.count(int(time.time() * 1000))


@route('POST', r'/lenovo/pay/trade/direct/link')
def trade_link(request):
    body = request.json()
    missing = [k for k in ('mchId', 'appId', 'nonce', 'timestamp', 'mchNo', 'payAmount', 'goodsName', 'payNotify', 'sign')
               if body.get(k) in (None, '')]
    if missing:
        return {'code': '40001', 'message': 'missing ' + ','.join(missing)}
    if not isinstance(body['payAmount'], int) or body['payAmount'] <= 0:
        return {'code': '40002', 'message': 'payAmount must be a positive number of fen'}
    trade_no = next(TRADE_NOS)
    TRADES[trade_no] = body
    host = request.headers.get('Host')
    return {'code': '10000', 'message': 'success',
            'data': {'tradeNo': trade_no, 'tradeUrl': 'http://%s/lenovo/pay/cashier/%s' % (host, trade_no)}}
