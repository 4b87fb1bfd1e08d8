"""Stand-in for the company's other services that some pay notifications are handed on to (genie.forward.*,
lianxiang.forward.url, school.huawei.notify.url): each records the notification the program forwards after it checked
the platform's signature, and answers the order it names."""
import json

from core import route, ok, error

RECEIVED = []   # (target, notification)


def signed_notice(request, target):
    body = request.json()
    if not body.get('sign') or not body.get('content'):
        return error(400, 'sign and content are needed')
    RECEIVED.append((target, body))
    return ok({'outOrderId': json.loads(body['content']).get('outOrderId')})


@route('POST', r'/forward/reader/order/genie/notify')
def reader_genie(request):
    return signed_notice(request, 'reader')


@route('POST', r'/forward/school/app/genie/notify')
def school_genie(request):
    return signed_notice(request, 'school')


@route('POST', r'/forward/notify/order/genie/notify')
def lenovo_forward(request):
    return signed_notice(request, 'notify')


@route('POST', r'/school/huawei/notify')
def school_huawei(request):
    form = request.form()
    if not form.get('order') or not form.get('purchaseToken'):
        return error(400, 'order and purchaseToken are needed')
    RECEIVED.append(('school-huawei', form))
    return ok({'order': form['order']})
