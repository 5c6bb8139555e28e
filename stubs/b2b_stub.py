# Stand-in for the event platform's B2B API (not to be had): serves networking.b2b.B2BApi in
# BaseResponse's shape, the criteria from stubs/criteria.json, and keeps what is saved per token.
# From the project's root: python3 stubs/b2b_stub.py [port, 8080; 0 picks one]; prints its port.
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

criteria = json.load(open("stubs/criteria.json"))
saved = {}


class Handler(BaseHTTPRequestHandler):
    def answer(self, fields):
        path = urlparse(self.path).path
        token, edition = str(fields.get("token", "")), str(fields.get("editionId"))
        status, reply = 200, {"status": True, "message": "OK"}
        if path.endswith("filters"):
            reply["data"] = [{"title": title} for title in dict.fromkeys(sum(criteria.values(), []))]
        elif not token.strip():
            status, reply = 401, {"status": False, "message": "Please sign in again"}
        elif edition not in criteria:
            status, reply = 404, {"status": False, "message": "No such edition"}
        elif path.endswith("criteria"):
            reply["data"] = [{"title": title} for title in criteria[edition]]
        else:
            saved[token + path] = fields
        self.send_response(status)
        self.end_headers()
        self.wfile.write(json.dumps(reply).encode())

    def do_GET(self):
        self.answer({key: values[0] for key, values in parse_qs(urlparse(self.path).query).items()})

    def do_POST(self):
        self.answer(json.loads(self.rfile.read(int(self.headers["Content-Length"]))))


server = ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(server.server_port, flush=True)
server.serve_forever()
