-- Data of the stand-in server (stubs/server.py): the schema and a few rows, loaded into a fresh
-- in-memory SQLite database at every start.

CREATE TABLE units (
    Unq_id TEXT PRIMARY KEY,
    Password TEXT NOT NULL,
    Name TEXT NOT NULL,
    Unit_segment TEXT NOT NULL,
    Latitude REAL NOT NULL,
    Longitude REAL NOT NULL,
    Status INTEGER NOT NULL DEFAULT 0,
    Title_image TEXT NOT NULL DEFAULT '-',
    Unit_desc TEXT NOT NULL DEFAULT '-',
    Unit_email TEXT NOT NULL DEFAULT '-',
    Unit_contact TEXT NOT NULL DEFAULT '-',
    Image2 TEXT NOT NULL DEFAULT '-',
    Image3 TEXT NOT NULL DEFAULT '-',
    Image4 TEXT NOT NULL DEFAULT '-',
    Image5 TEXT NOT NULL DEFAULT '-',
    Unit_products TEXT NOT NULL DEFAULT '-'
);

CREATE TABLE enquiries (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    Unq_id TEXT NOT NULL REFERENCES units (Unq_id),
    requester_name TEXT NOT NULL,
    requester_email TEXT NOT NULL,
    requester_contact TEXT NOT NULL,
    enquiry_subject TEXT NOT NULL,
    enquiry_date TEXT NOT NULL
);

CREATE TABLE notifications (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    Notification_from TEXT NOT NULL,
    Notification_title TEXT NOT NULL,
    Notification_subject TEXT NOT NULL,
    Notification_date TEXT NOT NULL
);

CREATE TABLE contacts (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    Designation TEXT NOT NULL,
    Location TEXT NOT NULL,
    Address TEXT NOT NULL,
    Pincode TEXT NOT NULL,
    Number TEXT NOT NULL,
    Fax TEXT NOT NULL,
    Email TEXT NOT NULL
);

CREATE TABLE office (
    OfficeName TEXT NOT NULL,
    OfficeAddress TEXT NOT NULL,
    Contact TEXT NOT NULL,
    Email TEXT NOT NULL,
    Website TEXT NOT NULL,
    DevelopedBy TEXT NOT NULL,
    LogoUrl TEXT NOT NULL
);

INSERT INTO units VALUES
    ('U1001', 'cotton123', 'Shree Cotton Mills', 'Spinning', 19.0760, 72.8777, 1,
     'http://www.unit-registry.example/images/u1001_title.png',
     'Spinning mill making combed cotton yarn since 1985.', 'sales@shreecotton.example', '9820012345',
     'http://www.unit-registry.example/images/u1001_a.png', 'http://www.unit-registry.example/images/u1001_b.png',
     'http://www.unit-registry.example/images/u1001_c.png', 'http://www.unit-registry.example/images/u1001_d.png',
     'Combed cotton yarn 40s, 60s; Open-end yarn'),
    ('U1002', 'loom123', 'Laxmi Powerloom Works', 'Powerloom', 19.2813, 72.8561, 0,
     '-', '-', 'laxmi.looms@example.com', '9822098765', '-', '-', '-', '-', '-'),
    ('U1003', 'spin123', 'Ganesh Spinners', 'Spinning', 18.5204, 73.8567, 0,
     'http://www.unit-registry.example/images/u1003_title.png',
     'Ring spinning unit.', 'ganesh.spin@example.com', '9890011122',
     'http://www.unit-registry.example/images/u1003_a.png', '-', '-', '-', 'Carded yarn'),
    ('U1004', 'weave123', 'Sai Weaving House', 'Powerloom', 21.1458, 79.0882, 1,
     '-', 'Powerloom unit weaving shirting and sheeting.', 'sai.weaving@example.com', '9765443210',
     '-', '-', '-', '-', 'Shirting; Sheeting');

INSERT INTO enquiries (Unq_id, requester_name, requester_email, requester_contact, enquiry_subject, enquiry_date) VALUES
    ('U1001', 'Ravi Traders', 'ravi@traders.example', '9000011111', 'Price of 40s combed yarn for 2 tonnes', '2026-12-01');

INSERT INTO notifications (Notification_from, Notification_title, Notification_subject, Notification_date) VALUES
    ('Regional Office, Mumbai', 'Buyer - Seller Meet', 'The next buyer - seller meet is on 15 January at Mumbai.', '2026-12-10'),
    ('Directorate of Textiles', 'Power tariff subsidy', 'Powerloom units may apply for the power tariff subsidy until 31 January.', '2026-12-05');

INSERT INTO contacts (Designation, Location, Address, Pincode, Number, Fax, Email) VALUES
    ('Director of Textiles', 'Nagpur', 'Administrative Building, Civil Lines, Nagpur', '440001', '07122560000', '07122560001', 'director@textiles.example'),
    ('Regional Deputy Director', 'Mumbai', 'Textile Office, Fort, Mumbai', '400001', '02222620000', '-', 'rdd.mumbai@textiles.example');

INSERT INTO office VALUES
    ('Directorate of Textiles', 'Administrative Building, Civil Lines, Nagpur 440001', '07122560000',
     'director@textiles.example', 'http://www.buyerseller-portal.example/',
     'IT Cell, Directorate of Textiles', 'http://www.unit-registry.example/images/logo.png');
