# Stands in for the portal server: HTTPS on 127.0.0.1:443, state in memory seeded here, key and cert in argv[1].
import collections, http.server, json, ssl, sys, urllib.parse
from email.parser import BytesParser
from email.policy import HTTP

URL, CFG, GOV, POINTS = "https://portal.example/", "configapi/api/config/", "govapi/api/", "integralapi/api/integral/"
CHANNELS = {c[0]: dict(zip(("id", "code", "parent"), c)) for c in [("1", "news", ""), ("2", "gov", ""), ("3", "local", "news"), ("4", "video", "news")]}
SITE = {"id": "gansu"}
FILES = {"app.apk": b"apk " * 5000, "splash.png": b"png"}
RECORDS = {"u1": [{"action": "login", "points": 5}, {"action": "share", "points": 2}]}
SUBSCRIBED, OPENS = collections.defaultdict(set), collections.Counter()
MESSAGES = {"1": {"id": "1", "title": "road", "content": "potholes", "reply": "repaired"}, "2": {"id": "2", "title": "school", "content": "dates", "reply": ""}}


def need(p, name, known=None):
    if not p.get(name, "").strip() or (known is not None and p[name] not in known):
        raise ValueError("missing or unknown " + name)
    return p[name]


def children(code):
    return [c for c in CHANNELS.values() if c["parent"] == code]


def add(p):
    key = str(max(map(int, MESSAGES)) + 1)
    MESSAGES[key] = {"id": key, "title": need(p, "title"), "content": need(p, "content"), "reply": ""}
    return MESSAGES[key]


def edit(p):
    m = MESSAGES[need(p, "id", MESSAGES)]
    m.update((k, p[k]) for k in ("title", "content") if p.get(k, "").strip())
    return m


def subscribe(p):
    SUBSCRIBED[need(p, "userId")].add(need(p, "channelId", CHANNELS))
    return sorted(SUBSCRIBED[p["userId"]])


def opened(p):
    OPENS[need(p, "deviceId")] += 1
    return OPENS[p["deviceId"]]


def upload(p):
    FILES[need(p, "file.name")] = p["file"]
    return URL + "files/" + p["file.name"]


DATA = {
    CFG + "channel/getChannelById": lambda p: CHANNELS[need(p, "id", CHANNELS)],
    CFG + "appTpl/getClienttplData": lambda p: {"tabs": [c["code"] for c in children("")]},
    "memberapi/api/member/subscribe": subscribe,
    POINTS + "detail/list": lambda p: RECORDS.get(need(p, "userId"), []),
    POINTS + "user/query": lambda p: sum(r["points"] for r in RECORDS.get(need(p, "userId"), [])),
    POINTS + "rule/display": lambda p: {"login": 5, "share": 2},
    "operationapi/api/operation/statistics/openApp": opened,
    GOV + "app/image/upload": upload,
    GOV + "getAppMessageBoradContent": lambda p: MESSAGES[need(p, "id", MESSAGES)],
    GOV + "getAppMessageBoradDomain": lambda p: ["life", "environment"],
    GOV + "getAppMessageBoradLeaderList": lambda p: ["governor"],
    GOV + "appMessageBoradStatistics": lambda p: {"total": len(MESSAGES), "replied": len([m for m in MESSAGES.values() if m["reply"]])},
    GOV + "getAppMessageBoradDeptList": lambda p: ["transport", "education"],
    GOV + "getAppMessageBoardType": lambda p: ["question", "complaint"],
    GOV + "getAppMessageBoradList": lambda p: sorted(MESSAGES.values(), key=lambda m: -int(m["id"])),
    GOV + "getAppMessageBoradSearchList": lambda p: [m for m in MESSAGES.values() if need(p, "keyword") in m["title"] + m["content"]],
    GOV + "addAppMessageBorad": add,
    GOV + "editAppMessageBorad": edit,
    GOV + "deleteAppMessageBorad": lambda p: MESSAGES.pop(need(p, "pathId", MESSAGES)),
}
API = {path: lambda p, f=f: {"data": f(p)} for path, f in DATA.items()}
API.update({"json/channel/%s.json" % c["code"]: lambda p, c=c: {"id": c["id"], "list": children(c["code"])} for c in CHANNELS.values()})
API.update({
    CFG + "channel/getChannelList": lambda p: {"id": "top", "list": children("")},
    CFG + "channel/getChildChannelListByCode": lambda p: {"children": children(need(p, "code", [c["code"] for c in CHANNELS.values()]))},
    CFG + "site/getSiteInfo": lambda p: {"id": SITE["id"], "data": SITE},
    "json/version.json": lambda p: {"versionName": "1.4.5", "url": URL + "files/app.apk"},
    "json/splash.json": lambda p: {"image": URL + "files/splash.png"},
})
API["json/config/site.sitejson"] = API[CFG + "site/getSiteInfo"]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        path, p = url.path.strip("/"), dict(urllib.parse.parse_qsl(url.query))
        body, kind = self.rfile.read(int(self.headers.get("Content-Length", 0))), self.headers.get("Content-Type", "")
        if kind.startswith("multipart/"):
            for part in BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body).iter_parts():
                name, value = part.get_param("name", header="content-disposition"), part.get_payload(decode=True)
                p[name], p[name + ".name"] = (value, part.get_filename()) if part.get_filename() else (value.decode(), "")
        else:
            p.update(urllib.parse.parse_qsl(body.decode()))
        if path.startswith(GOV + "deleteAppMessageBorad/"):
            path, p["pathId"] = path.rsplit("/", 1)
        if path.startswith("files/") and path[6:] in FILES:
            return self.send(FILES[path[6:]])
        if path not in API:
            return self.send(b"not found", 404)
        try:
            answer = API[path](p) if path.startswith("json/") else {"success": True, "message": "", **API[path](p)}
        except ValueError as e:
            answer = {"success": False, "message": str(e)}
        self.send(json.dumps(answer).encode())

    do_GET = do_POST
    log_message = lambda self, *args: None

    def send(self, body, status=200):
        self.send_response(status)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = http.server.ThreadingHTTPServer(("127.0.0.1", 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(sys.argv[1] + "/cert.pem", sys.argv[1] + "/key.pem")
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
