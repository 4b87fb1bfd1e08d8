"""Replaces Baidu's OAuth token service (aip.baidubce.com/oauth/2.0/token) that BDAccessTokenRepo calls for the TTS access token."""
import secrets

from core import route

LIFETIME = 2592000


@route('GET', r'/baidu/oauth/2.0/token')
def token(request):
    q = request.query
    if q.get('grant_type') != 'client_credentials' or not q.get('client_id') or not q.get('client_secret'):
        return 401, {'error': 'invalid_client', 'error_description': 'unknown client id'}
    access_token = '24.%s.%d.%s' % (secrets.token_hex(16), LIFETIME, q['client_id'])
    return {'access_token': access_token, 'expires_in': LIFETIME, 'scope': 'audio_tts_post'}
