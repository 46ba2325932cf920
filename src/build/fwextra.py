#!/usr/bin/env python3
"""Declares the public attrs of android-all (API 35) that Debian's framework-res (API 29) lacks,
with their real ids, as a small package "android" for aapt's second -I.
Usage: fwextra.py <android-all.jar> <framework-res.apk> <out folder>"""
import os, re, subprocess, sys

jar, fwres, out = sys.argv[1:4]
javap = subprocess.run(['javap', '-constants', '-cp', jar, 'android.R$attr'], capture_output=True, text=True, check=True).stdout
attrs = dict(re.findall(r'public static final int (\w+) = (-?\d+);', javap))
dump = subprocess.run(['aapt', 'dump', 'resources', fwres], capture_output=True, text=True).stdout
have = set(re.findall(r'android:attr/(\w+):', dump))
missing = sorted((n, int(v)) for n, v in attrs.items() if n not in have)
os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as fh:
    fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
with open(os.path.join(out, 'res', 'values', 'attrs.xml'), 'w') as fh:
    fh.write('<resources>\n')
    for n, v in missing:
        fh.write(f'  <attr name="{n}" format="reference|color|boolean|integer|float|dimension|string"/>\n')
    fh.write('</resources>\n')
with open(os.path.join(out, 'res', 'values', 'public.xml'), 'w') as fh:
    fh.write('<resources>\n')
    for n, v in missing:
        fh.write(f'  <public type="attr" name="{n}" id="0x{v & 0xffffffff:08x}"/>\n')
    fh.write('</resources>\n')
print(f'fwextra: {len(missing)} attrs')
