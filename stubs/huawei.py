"""Stand-in for Huawei's OAuth token and in-app purchase server (huawei.* settings): a purchase made in the app is
recorded with POST /huawei/purchase {productId, developerPayload}, which answers its purchaseToken; verify answers
the purchase data of a known token, and confirm marks it delivered. The stand-in holds no Huawei private key: it signs
the purchase data with its own HMAC key, so the program's Huawei public key refuses that signature."""
import base64
import hashlib
import hmac
import json
import os
import time
import uuid

from core import route

TOKENS = set()   # app access tokens handed out
PURCHASES = {}   # purchaseToken -> purchase data
OWN_KEY = os.urandom(32)


def authorized(request):
    auth = request.headers.get('Authorization') or ''
    try:
        return base64.b64decode(auth[len('Basic '):]).decode().split(':', 1)[1] in TOKENS
    except (ValueError, IndexError):
        return False


@route('POST', r'/huawei/oauth2/v3/token')
def token(request):
    form = request.form()
    if form.get('grant_type') != 'client_credentials' or not form.get('client_id') or not form.get('client_secret'):
        return 400, {'error': 1102, 'error_description': 'missing required parameter'}
    access_token = uuid.uuid4().hex
    TOKENS.add(access_token)
    return {'access_token': access_token, 'expires_in': 3600, 'token_type': 'Bearer'}


@route('POST', r'/huawei/purchase')
def purchase(request):
    body = request.json()
    if not body.get('productId') or not body.get('developerPayload'):
        return 400, {'responseCode': '1', 'responseMessage': 'productId and developerPayload are needed'}
    purchase_token = uuid.uuid4().hex
    PURCHASES[purchase_token] = {'orderId': 'HW' + uuid.uuid4().hex[:16], 'productId': body['productId'],
                                 'developerPayload': body['developerPayload'], 'purchaseToken': purchase_token,
                                 'purchaseTime': int(time.time() * 1000), 'purchaseState': 0, 'confirmed': 0}
    return {'responseCode': '0', 'purchaseToken': purchase_token}


def known(request):
    body = request.json()
    data = PURCHASES.get(body.get('purchaseToken'))
    return data if data and data['productId'] == body.get('productId') else None


@route('POST', r'/huawei/applications/purchases/tokens/verify')
def verify(request):
    if not authorized(request):
        return 401, {'responseCode': '6', 'responseMessage': 'invalid access token'}
    data = known(request)
    if data is None:
        return {'responseCode': '5', 'responseMessage': 'invalid purchaseToken'}
    text = json.dumps(data)
    signature = base64.b64encode(hmac.new(OWN_KEY, text.encode(), hashlib.sha256).digest()).decode()
    return {'responseCode': '0', 'purchaseTokenData': text, 'dataSignature': signature,
            'signatureAlgorithm': 'SHA256WithRSA'}


@route('POST', r'/huawei/applications/v2/purchases/confirm')
def confirm(request):
    if not authorized(request):
        return 401, {'responseCode': '6', 'responseMessage': 'invalid access token'}
    data = known(request)
    if data is None:
        return {'responseCode': '5', 'responseMessage': 'invalid purchaseToken'}
    data['confirmed'] = 1
    return {'responseCode': '0', 'responseMessage': 'success'}
