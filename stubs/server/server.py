# Stand-in for the app's server: update config by configKey, feedback store, agreement pages; all from --data.
import argparse, json, os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

p = argparse.ArgumentParser()
p.add_argument("--port", type=int, default=18765)
p.add_argument("--data", required=True)
p.add_argument("--store")
a = p.parse_args()
store_file = a.store or os.path.join(os.path.dirname(os.path.abspath(a.data)), "feedback_store.jsonl")
feedbacks = []


def load():
    with open(a.data, encoding="utf-8") as f:
        return json.load(f)


class H(BaseHTTPRequestHandler):
    def send(self, status, body, ctype="application/json"):
        b = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype + "; charset=utf-8")
        self.send_header("Content-Length", str(len(b)))
        self.end_headers()
        self.wfile.write(b)

    def answer(self, data):
        code = load().get("code", 200)
        self.send(200, json.dumps({"code": code, "message": "ok" if code == 200 else "error", "data": data}, ensure_ascii=False))

    def do_POST(self):
        req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if self.path == "/config":
            v = load().get("configs", {}).get(req.get("configKey"))
            if v is not None and not isinstance(v, str):
                v = json.dumps(v, ensure_ascii=False)
            self.answer({"status": 0 if v is None else 1, "configValue": v})
        elif self.path == "/feedback":
            feedbacks.append(req)
            with open(store_file, "a", encoding="utf-8") as f:
                f.write(json.dumps(req, ensure_ascii=False) + "\n")
            self.answer("已收到：" + str(req.get("content")))
        else:
            self.send(404, "{}")

    def do_GET(self):
        page = load().get("pages", {}).get(self.path[len("/page/"):]) if self.path.startswith("/page/") else None
        if self.path == "/feedback":
            self.send(200, json.dumps(feedbacks, ensure_ascii=False))
        elif page is None:
            self.send(404, "not found", "text/plain")
        else:
            self.send(200, page, "text/html")


ThreadingHTTPServer(("127.0.0.1", a.port), H).serve_forever()
