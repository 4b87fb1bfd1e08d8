"""Stand-in for the dubbing authorisation service: issues a warrant id for a user's dubbing session."""
import hashlib
import itertools
import time

from core import route, ok, error

WARRANTS = {}
_counter = itertools.count(1)


@route('POST', r'/dubbing/warrant')
def warrant(request):
    user_id = (request.json() or {}).get('userId')
    if not user_id:
        return error(400, 'userId is required')
    seed = '%s:%d:%f' % (user_id, next(_counter), time.time())
    warrant_id = hashlib.sha1(seed.encode()).hexdigest()
    expire_at = int(time.time() * 1000) + 2 * 3600 * 1000
    WARRANTS[warrant_id] = {'userId': user_id, 'expireAt': expire_at}
    return ok({'warrantId': warrant_id, 'userId': user_id, 'expireAt': expire_at})
