#!/usr/bin/env bash
# Brings what a clean Debian machine lacks for the build: Debian's aapt, the framework resources
# it compiles against, unzip, and Tesseract with its English and Korean data (the text-recognition stand-in's OCR). Safe to run twice.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v tesseract >/dev/null || need+=(tesseract-ocr)
(tesseract --list-langs 2>/dev/null || true) | grep -qx eng || need+=(tesseract-ocr-eng)
# Korean too: the office engine's OCR (reflow of a scan) runs a Korean pass on pages where the Latin one reads little.
(tesseract --list-langs 2>/dev/null || true) | grep -qx kor || need+=(tesseract-ocr-kor)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
