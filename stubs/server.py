"""Starts every stand-in of an outside server on 127.0.0.1 (port from the first argument, default 18090).

Each module beside this file registers its routes through core.route. Nothing here reaches the network.
"""
import importlib
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core  # noqa: E402

for name in sorted(os.listdir(os.path.dirname(os.path.abspath(__file__)))):
    if name.endswith('.py') and name not in ('core.py', 'server.py'):
        importlib.import_module(name[:-3])


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlparse(self.path)
        length = int(self.headers.get('Content-Length') or 0)
        request = core.Request(self.command, url.path, {k: v[0] for k, v in parse_qs(url.query).items()},
                               self.headers, self.rfile.read(length))
        for method, pattern, handler in core.ROUTES:
            match = pattern.match(url.path)
            if match and method == self.command:
                answer = handler(request, **match.groupdict())
                break
        else:
            answer = (404, {'success': False, 'code': 404, 'message': 'no such path', 'data': None})
        status, body = answer if isinstance(answer, tuple) else (200, answer)
        content_type = 'application/json;charset=UTF-8'
        if isinstance(body, str):
            content_type = 'text/xml;charset=UTF-8' if body.startswith('<') else 'text/plain;charset=UTF-8'
            data = body.encode()
        else:
            data = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write('stubs: ' + fmt % args + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18090
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
