#!/usr/bin/env python3
"""Writes OUT/values/public.xml: pins each resource that is defined (in src/main/res or an AAR's
res, the RES dirs given) and named in one of the code's id tables to the number that table gives,
so that aapt keeps the code's numbers; an id that only a layout's @+id makes is defined there too. Usage: public_ids.py OUT RES..."""
import os, re, sys

TABLES = {"LayoutIds": "layout", "ViewIds": "id", "StringResourceIds": "string",
          "DrawableResources": "drawable", "ColorIds": "color", "DimenIds": "dimen",
          "AttributeIds": "attr", "PluralIds": "plurals", "StyleIds": "style", "RawIds": "raw",
          "MenuIds": "menu", "XmlIds": "xml", "AnimationResources": "anim"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "attr": "attr", "plurals": "plurals", "drawable": "drawable"}
src = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src/main/java/com/facebook")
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
                for tag, name in re.findall(r'<(\w+)\s+name="([^"]+)"', text):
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

lines = []
in_values = set()
for cls, typ in TABLES.items():
    path = os.path.join(src, cls + ".java")
    if not os.path.exists(path):
        continue
    names = {n.replace(".", "_"): n for n in defined.get(typ, ())}
    if typ == "id":
        names.update((n, n) for n in laid_out)
    for field, value in re.findall(r'\b(\w+)\s*=\s*(\d{10})\s*;', open(path).read()):
        if field in names:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (typ, names[field], int(value)))
            if typ == "id" and field not in defined["id"]:
                lines.append('    <item type="id" name="%s" />' % field)

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n'
            % "\n".join(sorted(lines)))
