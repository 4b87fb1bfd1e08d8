"""Stand-in for WeChat Pay's unified order (pay.wxpay.unifiedorder.url): checks the order XML and answers a prepay id
for it. It keeps the prepays it made; nothing is paid here."""
import re
import uuid
import xml.etree.ElementTree as ET

from core import route

PREPAYS = {}   # out_trade_no -> {prepay_id, total_fee, appid, mch_id}
NEEDED = ('appid', 'mch_id', 'nonce_str', 'body', 'out_trade_no', 'total_fee', 'spbill_create_ip', 'notify_url',
          'trade_type', 'sign')


def xml(fields):
    return '<xml>' + ''.join('<%s><![CDATA[%s]]></%s>' % (k, v, k) for k, v in fields.items()) + '</xml>'


@route('POST', r'/wx/pay/unifiedorder')
def unified_order(request):
    try:
        order = {e.tag: (e.text or '').strip() for e in ET.fromstring(request.body)}
    except ET.ParseError:
        return xml({'return_code': 'FAIL', 'return_msg': 'XML format error'})
    missing = [k for k in NEEDED if not order.get(k)]
    if missing:
        return xml({'return_code': 'FAIL', 'return_msg': 'missing ' + ','.join(missing)})
    if not re.fullmatch(r'[0-9A-F]{32}', order['sign']):
        return xml({'return_code': 'FAIL', 'return_msg': 'sign error'})
    if not order['total_fee'].isdigit() or int(order['total_fee']) <= 0:
        return xml({'return_code': 'SUCCESS', 'result_code': 'FAIL', 'err_code': 'PARAM_ERROR', 'err_code_des': 'total_fee'})
    prepay_id = 'wx' + uuid.uuid4().hex
    PREPAYS[order['out_trade_no']] = {'prepay_id': prepay_id, 'total_fee': int(order['total_fee']),
                                      'appid': order['appid'], 'mch_id': order['mch_id']}
    return xml({'return_code': 'SUCCESS', 'return_msg': 'OK', 'result_code': 'SUCCESS', 'appid': order['appid'],
                'mch_id': order['mch_id'], 'nonce_str': uuid.uuid4().hex, 'prepay_id': prepay_id,
                'trade_type': order['trade_type']})
