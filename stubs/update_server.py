# Stand-in for the app's update server, which can't be had here: serves the version list in
# update.json beside it at /update.json. Usage: python3 stubs/update_server.py PORT
import os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        # Via a proxy the path is a whole URL.
        if urlsplit(self.path).path != '/update.json':
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        with open(os.path.join(os.path.dirname(__file__), 'update.json'), 'rb') as f:
            self.wfile.write(f.read())


HTTPServer(('localhost', int(sys.argv[1])), Handler).serve_forever()
