#!/usr/bin/env python3
"""Stand-in for the app's PHP servers, which can't be had here.

The JVM is pointed at this server as its HTTP proxy, so the app's URLs stay as they are: every
request is answered by the last segment of its path, whatever the host. The data lives in an
in-memory SQLite database built from stubs/data.sql at each start. Each endpoint reads its form
fields and answers {"result": [...]} with the field names the app reads; the image URLs of the
data are served as small solid-colour PNGs. Unknown paths get 404.

Usage: python3 stubs/server.py [port]   (default 18765)
"""
import datetime
import json
import os
import sqlite3
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

UNIT_LIST = "SELECT Name, Unq_id, Unit_segment, Latitude, Longitude FROM units"
UNIT_CARD = ("Title_image, Unit_desc, Unit_email, Unit_contact, Image2, Image3, Image4, Image5,"
             " Unit_products FROM units WHERE Unq_id = ?")
IMAGES = ("SELECT Title_image FROM units UNION SELECT Image2 FROM units UNION SELECT Image3 FROM units"
          " UNION SELECT Image4 FROM units UNION SELECT Image5 FROM units UNION SELECT LogoUrl FROM office")


def register_unit(db, form):
    db.execute("UPDATE units SET Unit_desc = ?, Unit_email = ?, Unit_contact = ?, Unit_products = ?, Status = 1"
               " WHERE Unq_id = ?", (form["Unit_desc"], form["Unit_email"], form["Unit_contact"],
                                     form["Unit_products"], form["Unq_id"]))
    return db.execute("SELECT Status FROM units WHERE Unq_id = ?", (form["Unq_id"],))


def send_enquiry(db, form):
    if db.execute("SELECT 1 FROM units WHERE Unq_id = ?", (form["Unq_id"],)).fetchone() is None:
        return []
    row = db.execute("INSERT INTO enquiries (Unq_id, requester_name, requester_email, requester_contact,"
                     " enquiry_subject, enquiry_date) VALUES (?, ?, ?, ?, ?, ?)",
                     (form["Unq_id"], form["requester_name"], form["requester_email"], form["requester_contact"],
                      form["enquiry_subject"], datetime.date.today().isoformat())).lastrowid
    return db.execute("SELECT Unq_id, requester_name, requester_email, requester_contact, enquiry_subject,"
                      " enquiry_date FROM enquiries WHERE id = ?", (row,))


ENDPOINTS = {
    "getTextileSegment.php": lambda db, f: db.execute(
        "SELECT DISTINCT Unit_segment FROM units ORDER BY Unit_segment"),
    "fetchCompanyList.php": lambda db, f: db.execute(
        UNIT_LIST + " WHERE Unit_segment = ? ORDER BY Name", (f["Unit_segment"],)),
    "fetchAllCompanyList.php": lambda db, f: db.execute(UNIT_LIST + " ORDER BY Name"),
    "companyDetails.php": lambda db, f: db.execute("SELECT " + UNIT_CARD, (f["Unq_id"],)),
    "profileDetails.php": lambda db, f: db.execute("SELECT Name AS Unit_name, " + UNIT_CARD, (f["Unq_id"],)),
    "fetchNotification.php": lambda db, f: db.execute(
        "SELECT Notification_from, Notification_title, Notification_subject, Notification_date"
        " FROM notifications ORDER BY Notification_date DESC"),
    "fetchEnquiry.php": lambda db, f: db.execute(
        "SELECT requester_name, requester_email, requester_contact, enquiry_subject, enquiry_date"
        " FROM enquiries WHERE Unq_id = ? ORDER BY id DESC", (f["Unq_id"],)),
    "fetchZendeTor.php": lambda db, f: db.execute(
        "SELECT Designation, Location, Address, Pincode, Number, Fax, Email FROM contacts ORDER BY id"),
    "developedby.php": lambda db, f: db.execute(
        "SELECT OfficeName, OfficeAddress, Contact, Email, Website, DevelopedBy, LogoUrl FROM office"),
    "unitLogin.php": lambda db, f: db.execute(
        "SELECT Unq_id, Name AS Unit_name, Status FROM units WHERE Unq_id = ? AND Password = ?",
        (f["Unq_id"], f["Password"])),
    "registerUnit.php": register_unit,
    "sendEnquiry.php": send_enquiry,
}


def png(path, size=64):
    """A solid square whose colour is taken from the image's path, so images tell apart."""
    rgb = struct.pack(">I", zlib.crc32(path.encode()) | 0x404040)[1:]
    raw = (b"\0" + rgb * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    db = None
    lock = threading.Lock()

    def answer(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_request({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        self.handle_request({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})

    def handle_request(self, form):
        path = urlsplit(self.path).path
        endpoint = ENDPOINTS.get(path.rsplit("/", 1)[-1])
        with self.lock:
            if endpoint is not None:
                try:
                    with self.db:
                        cursor = endpoint(self.db, form)
                        rows = [dict(row) for row in cursor]
                except KeyError as missing:
                    self.answer(400, ("missing form field %s" % missing).encode(), "text/plain")
                    return
                self.answer(200, json.dumps({"result": rows}).encode(), "application/json")
                return
            images = {urlsplit(url).path for (url,) in self.db.execute(IMAGES) if url != "-"}
        if path in images:
            self.answer(200, png(path), "image/png")
        else:
            self.answer(404, b"not found", "text/plain")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
    db = sqlite3.connect(":memory:", check_same_thread=False)
    db.row_factory = sqlite3.Row
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.sql"), encoding="utf-8") as data:
        db.executescript(data.read())
    Handler.db = db
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
