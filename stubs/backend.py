#!/usr/bin/env python3
"""Stand-in for the app's two servers, which can't be had here: the backend at ServerInfo.url
(licence, registration, viewing log, VOD, channel logos) and the catch-up server at
"http://" + ServerInfo.catchuptv_server (programmes and their files).

Content comes from data.json beside this file; what devices send (registrations, logged views,
resend requests) is kept in memory while it runs. Each endpoint is matched by its file name,
whatever folder precedes it. The licence server's part always refuses: no device and no key is
ever licensed here.

Usage: python3 stubs/backend.py [port]   (default 8000, on 127.0.0.1)
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)

registrations = {}  # (android_id, device_id) -> {"user_name": ..., "email": ...}
views = []          # {"android_id", "device_id", "s_id", "service_id"}
resends = []        # {"android_id", "device_id", "email"}


def png(rgb, width=96, height=64):
    """A plain image of one colour."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = (b"\x00" + bytes(rgb) * width) * height
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def licence(form):
    return [{"count": "0", "license_key": "", "license_ex_date": "", "days": ""}]


def isverificationpending(form):
    held = registrations.get((form.get("android_id"), form.get("device_id")))
    if held is None:
        return [{"count": "0", "email": "", "user_name": ""}]
    return [dict(count="1", **held)]


def registration(form):
    registrations[(form.get("android_id"), form.get("device_id"))] = {
        "user_name": form.get("user_name", ""), "email": form.get("email", "")}
    return [{"count": "1"}]


def resendlicense(form):
    resends.append({k: form.get(k, "") for k in ("android_id", "device_id", "email")})
    return [{"count": str(len(resends))}]


def service_log(form):
    views.append({k: form.get(k, "") for k in ("android_id", "device_id", "s_id", "service_id")})
    return [{"count": str(len(views))}]


def loadvod(form):
    return DATA["vod"].get(form.get("category"), [])


def loadeit(form):
    return [e for e in DATA["events"] if e["service_id"] == form.get("service_id")]


def geteitfile(form):
    return [{"file_name": f["file_name"], "id": f["id"]} for f in DATA["files"] if f["id"] == form.get("file_id")]


def getnextfile(form):
    files = DATA["files"]
    for i, f in enumerate(files):
        if f["file_name"] == form.get("file_name"):
            following = [n for n in files[i + 1:] if n["service_id"] == f["service_id"]]
            return [{"file_name": n["file_name"], "id": n["id"]} for n in following[:1]]
    return []


ENDPOINTS = {"checkInfo.php": licence, "checkLicense.php": licence,
             "isverificationpending.php": isverificationpending, "registration.php": registration,
             "resendlicense.php": resendlicense, "service_log.php": service_log, "loadvod.php": loadvod,
             "loadeit.php": loadeit, "geteitfile.php": geteitfile, "getnextfile.php": getnextfile}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        name = self.path.split("?")[0].rsplit("/", 1)[-1]
        for channel in DATA["channels"]:
            if "/channel_logo/" in self.path and name == channel["epg_id"] + ".png":
                return self.answer(200, png(bytes.fromhex(channel["colour"])), "image/png")
        self.answer(404, b"", "text/plain")

    def do_POST(self):
        name = self.path.split("?")[0].rsplit("/", 1)[-1]
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        if name not in ENDPOINTS:
            return self.answer(404, b"", "text/plain")
        self.answer(200, json.dumps(ENDPOINTS[name](form)).encode(), "application/json")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stand-in backend on http://127.0.0.1:%d/mvtv_1/" % port, flush=True)
    server.serve_forever()
