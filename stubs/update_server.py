#!/usr/bin/env python3
"""Stand-in for the update server: GET /sdk/v1/update answers the release in release.json beside it.
Usage: python3 stubs/update_server.py [port], 8808 by default."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class UpdateHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split('?')[0] != '/sdk/v1/update':
            return self.send_error(404)
        with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'release.json'), encoding='utf-8') as f:
            body = json.dumps({'msg': 'ok', 'data': json.load(f)}, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8808), UpdateHandler).serve_forever()
