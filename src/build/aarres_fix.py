#!/usr/bin/env python3
"""Rewrites AAR resources made for aapt2 into what Debian's aapt (v1) accepts.
Usage: aarres_fix.py <folder with one sub-folder per AAR, each holding res/>"""
import os, re, shutil, sys

root = sys.argv[1]
API_DIR = re.compile(r'-v(3\d)(?:-|$)')

def values_files():
    for aar in sorted(os.listdir(root)):
        res = os.path.join(root, aar, 'res')
        if not os.path.isdir(res):
            continue
        for d in sorted(os.listdir(res)):
            if API_DIR.search(d):
                shutil.rmtree(os.path.join(res, d))
                continue
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith('.xml'):
                    yield d, os.path.join(res, d, f)

# macros are collected first: they are inlined wherever @macro/name is used
macros = {}
MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
files = list(values_files())
for d, path in files:
    if d.startswith('values'):
        with open(path, encoding='utf-8') as fh:
            for name, value in MACRO.findall(fh.read()):
                macros[name] = value.strip()

# attrs that a styleable names without a format and no resource defines
defined = set()
for d, path in files:
    if d.startswith('values'):
        with open(path, encoding='utf-8') as fh:
            text = fh.read()
        for tag in re.findall(r'<attr\b[^>]*>', text):
            name = re.search(r'name="([\w.:]+)"', tag)
            if name and ('format=' in tag or not tag.endswith('/>')):
                defined.add(name.group(1))
ANY = 'reference|color|boolean|integer|float|dimension|string'

def fix_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in re.findall(r'<attr\b[^>]*?/>|<attr\b.*?</attr>', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', line).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                line = re.sub(r'\s+format="[^"]*"', '', line)
            elif name not in defined and 'format=' not in line and line.endswith('/>'):
                line = line[:-2].rstrip() + f' format="{ANY}"/>'
                defined.add(name)
            out.append(line)
        return m.group(1) + '\n    ' + '\n    '.join(out) + '\n  ' + m.group(3)
    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', one, text, flags=re.S)

for d, path in files:
    with open(path, encoding='utf-8') as fh:
        text = orig = fh.read()
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    if d.startswith('values'):
        text = MACRO.sub('', text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = fix_styleables(text)
    elif d.startswith('layout'):
        text = re.sub(r'"@id/', '"@+id/', text)
    if text != orig:
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write(text)

# an attr that several AARs define with a format is kept with its format in the first one only;
# the others name it without one (aapt v1 refuses two definitions that differ)
owner = {}
ATTR_DEF = re.compile(r'<attr\b[^>]*?name="([\w.]+)"[^>]*?(?:/>|>.*?</attr>)', re.S)
for d, path in files:
    if not d.startswith('values') or not os.path.exists(path):
        continue
    aar = path[len(root):].strip('/').split('/')[0]
    with open(path, encoding='utf-8') as fh:
        text = orig = fh.read()
    def keep(m, inside):
        tag = m.group(0)
        head = re.match(r'<attr\b[^>]*>', tag).group(0)
        if 'format=' not in head and head.endswith('/>'):
            return tag
        name = m.group(1)
        if owner.setdefault(name, aar) == aar:
            return tag
        return '<attr name="%s"/>' % name if inside else ''
    parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
    text = ''.join(ATTR_DEF.sub(lambda m: keep(m, i % 2 == 1), part) for i, part in enumerate(parts))
    if text != orig:
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write(text)
