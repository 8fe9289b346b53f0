#!/usr/bin/env python3
"""Writes OUT/values/public.xml: pins each resource that is defined (in src/main/res or an AAR's
res, the RES dirs given) and named in one of the code's id tables to the number that table gives,
so that aapt keeps the code's numbers; an id that only a layout's @+id makes is defined there too.
Usage: public_ids.py OUT RES...
After compile, `public_ids.py --report OUT CLASSES` names each id that the compiled code (a
constant, a table's field, or a styleable array's attributes) reads and that OUT's public.xml
does not pin, since no resource defines it: aapt would give its number to another resource."""
import os, re, struct, sys

TABLES = {"LayoutIds": "layout", "ViewIds": "id", "StringResourceIds": "string",
          "DrawableResources": "drawable", "ColorIds": "color", "DimenIds": "dimen",
          "AttributeIds": "attr", "PluralIds": "plurals", "StyleIds": "style", "RawIds": "raw",
          "MenuIds": "menu", "XmlIds": "xml", "AnimationResources": "anim"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable"}
src = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src/main/java/com/facebook")


def table_ids():
    """(table, field) -> number for each table that exists, and StyleableIds' arrays."""
    ids = {}
    for cls in TABLES:
        path = os.path.join(src, cls + ".java")
        if os.path.exists(path):
            for field, value in re.findall(r'\b(\w+)\s*=\s*(\d{10})\s*;', open(path).read()):
                ids[cls, field] = int(value)
    arrays = re.findall(r'int\[\]\s+(\w+)\s*=\s*new int\[\]\s*\{([\d,\s]*)\}',
                        open(os.path.join(src, "StyleableIds.java")).read())
    return ids, {name: [int(v) for v in values.split(",") if v.strip()] for name, values in arrays}


def constants(path):
    """The int constants of a class file and the fields it reads from com.facebook's classes."""
    data = open(path, "rb").read()
    count, i, k, pool = struct.unpack(">H", data[8:10])[0], 10, 1, {}
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            pool[k] = data[i + 3:i + 3 + n].decode("utf-8", "replace")
            i += 3 + n
        elif tag == 3:
            pool[k] = struct.unpack(">i", data[i + 1:i + 5])[0]
            i += 5
        elif tag in (5, 6):
            i, k = i + 9, k + 1
        elif tag in (7, 8, 16, 19, 20):
            pool[k] = (tag,) + struct.unpack(">H", data[i + 1:i + 3])
            i += 3
        elif tag == 15:
            i += 4
        else:  # 4 float, 9-12 refs, 17-18 dynamic: two shorts or one int
            pool[k] = (tag,) + struct.unpack(">HH", data[i + 1:i + 5])
            i += 5
        k += 1
    fields = set()
    for entry in pool.values():
        if isinstance(entry, tuple) and entry[0] == 9:
            owner, name = pool[pool[entry[1]][1]], pool[pool[entry[2]][1]]
            if owner.startswith("com/facebook/"):
                fields.add((owner[len("com/facebook/"):], name))
    return {v for v in pool.values() if isinstance(v, int)}, fields


def report(out, classes):
    public = open(os.path.join(out, "values", "public.xml")).read()
    pinned = {int(v, 16) for v in re.findall(r'id="0x([0-9a-f]+)"', public)}
    ids, styleables = table_ids()
    names = {v: k for k, v in ids.items()}
    readers = {}
    for top in ("com/facebook", "me"):
        for root, _, files in os.walk(os.path.join(classes, top)):
            for f in files:
                path = os.path.join(root, f)[len(classes) + 1:-len(".class")]
                tables = r"com/facebook/(\w+Ids|\w+Resources|flash/R(\$\w+)?)$"
                if not f.endswith(".class") or re.match(tables, path):
                    continue
                values, fields = constants(os.path.join(classes, path + ".class"))
                values |= {ids[field] for field in fields if field in ids}
                for table, name in fields:
                    values.update(styleables.get(name, ()) if table == "StyleableIds" else ())
                for v in values:
                    if v in names and v not in pinned:
                        readers.setdefault(v, set()).add(path.split("/")[-1])
    for v in sorted(readers):
        print("public_ids.py: %s.%s (0x%08x), read by %s, has no resource"
              % (names[v] + (v, ", ".join(sorted(readers[v])))))


if sys.argv[1] == "--report":
    report(*sys.argv[2:])
    sys.exit()
out, res_dirs = sys.argv[1], sys.argv[2:]

defined = {t: set() for t in TABLES.values()}
laid_out = set()  # ids made by @+id in a layout or menu: aapt pins only ids defined as values
for res in res_dirs:
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            if kind == "values":
                text = open(path, encoding="utf-8").read()
                for tag, name in re.findall(r'<(\w+)\s[^>]*?\bname="([^"]+)"', text):
                    if tag in VALUE_TAGS:
                        defined[VALUE_TAGS[tag]].add(name)
                for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                    defined.setdefault(typ, set()).add(name)
                for typ, name in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                    defined.setdefault(name, set()).add(typ)
            else:
                if kind in defined:
                    defined[kind].add(f.split(".")[0])
                if f.endswith(".xml"):
                    laid_out.update(re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()))

names = {typ: {n.replace(".", "_"): n for n in defined.get(typ, ())} for typ in TABLES.values()}
names["id"].update((n, n) for n in laid_out)
lines = []
for (cls, field), value in table_ids()[0].items():
    typ = TABLES[cls]
    if field in names[typ]:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />'
                     % (typ, names[typ][field], value))
        if typ == "id" and field not in defined["id"]:
            lines.append('    <item type="id" name="%s" />' % field)

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n'
            % "\n".join(sorted(lines)))
