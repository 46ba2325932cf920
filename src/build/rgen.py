#!/usr/bin/env python3
"""Writes the R classes from aapt's output without its javadoc: the app's packages whole, each
library's cut to the symbols of its R.txt, as the Android build does.
Usage: rgen.py <aapt -J folder> <AAR resources folder> <out folder> <r-packages.txt> <AndroidManifest.xml>"""
import os, re, sys

raw, aarres, out, pkgfile, manifest = sys.argv[1:6]
app = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
own = {app} | {l.strip() for l in open(pkgfile) if l.strip() and not l.startswith('#')}

symbols = {}  # library package -> set of (type, name)
for aar in os.listdir(aarres):
    m, r = os.path.join(aarres, aar, 'AndroidManifest.xml'), os.path.join(aarres, aar, 'R.txt')
    if not (os.path.exists(m) and os.path.exists(r)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(m, encoding='utf-8').read()).group(1)
    s = symbols.setdefault(pkg, set())
    for line in open(r, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 3:
            s.add((parts[1], parts[2]))

CLASS = re.compile(r'public static final class (\w+) \{(.*?)\n    \}', re.S)
FIELD = re.compile(r'public static final (int(?:\[\])?) (\w+)\s*=\s*(\{.*?\}|[^;]+);', re.S)
for dirpath, _, files in os.walk(raw):
    if 'R.java' not in files:
        continue
    text = open(os.path.join(dirpath, 'R.java'), encoding='utf-8').read()
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    pkg = re.search(r'package ([\w.]+);', text).group(1)
    keep = None if pkg in own else symbols.get(pkg, set())
    body = []
    for cls, fields in CLASS.findall(text):
        lines = []
        for typ, name, value in FIELD.findall(fields):
            if keep is not None and (cls, name) not in keep:
                continue
            value = ' '.join(value.split())
            lines.append(f'        public static final {typ} {name} = {value};')
        if lines:
            body.append(f'    public static final class {cls} {{\n' + '\n'.join(lines) + '\n    }')
    dest = os.path.join(out, *pkg.split('.'))
    os.makedirs(dest, exist_ok=True)
    with open(os.path.join(dest, 'R.java'), 'w', encoding='utf-8') as fh:
        fh.write(f'package {pkg};\n\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')
