"""Routing and answers shared by the stand-ins in this folder."""
import json
import re

ROUTES = []


def route(method, pattern):
    """Registers a handler for METHOD and a path regex; named groups become keyword arguments."""
    def register(handler):
        ROUTES.append((method, re.compile(pattern + '$'), handler))
        return handler
    return register


def ok(data=None):
    """The iaas answer shape that the program reads into its ApiResult."""
    return {'success': True, 'code': 200, 'message': None, 'data': data}


def error(code, message):
    return {'success': False, 'code': code, 'message': message, 'data': None}


class Request:
    def __init__(self, method, path, query, headers, body):
        self.method, self.path, self.query, self.headers, self.body = method, path, query, headers, body

    def json(self):
        return json.loads(self.body or b'{}')

    def form(self):
        from urllib.parse import parse_qs
        return {k: v[0] for k, v in parse_qs(self.body.decode()).items()}
