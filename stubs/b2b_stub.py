# Stand-in for the event platform's B2B API: criteria from stubs/criteria.json, saves kept per token.
# From the project's root: python3 stubs/b2b_stub.py [port, 8080; 0 picks one]; prints its port.
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

criteria = json.load(open("stubs/criteria.json"))
saved = {}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition("?")
        self.answer(path, dict(parse_qsl(query)))

    def do_POST(self):
        self.answer(self.path, json.loads(self.rfile.read(int(self.headers["Content-Length"]))))

    def answer(self, path, fields):
        token, edition = str(fields.get("token", "")), str(fields.get("editionId"))
        status, message, titles = 200, "OK", None
        if path.endswith("filters"):
            titles = dict.fromkeys(sum(criteria.values(), []))
        elif not token.strip():
            status, message = 401, "Please sign in again"
        elif edition not in criteria:
            status, message = 404, "No such edition"
        elif path.endswith("criteria"):
            titles = criteria[edition]
        else:
            saved[token + path] = fields
        self.send_response(status)
        self.end_headers()
        self.wfile.write(json.dumps({"message": message, "data": titles and [{"title": title} for title in titles]}).encode())


server = HTTPServer(("localhost", int((sys.argv + ["8080"])[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
