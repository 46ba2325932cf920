#!/usr/bin/env bash
# Makes the Android parts a plain Maven build lacks: explodes the AARs' classes into the class
# output folders, turns src/main/res and the AARs' resources into R classes and a resource apk
# with Debian's aapt, and points Robolectric at them.
set -euo pipefail
base=${1:-$(pwd)}
t=$base/target
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes" "$t/aarres" "$t/generated-sources/r"

# 1. classes.jar and libs/*.jar of each AAR (META-INF kept for Kotlin's module files)
explode() { # aar destination
  local tmp; tmp=$(mktemp -d)
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$2" 2>/dev/null || true
  done
  rm -rf "$tmp"
}
stamp=$t/aars/.exploded
if [ ! -f "$stamp" ] || [ -n "$(find "$t/aars" -name '*.aar' -newer "$stamp" | head -1)" ]; then
  for a in "$t"/aars/provided/*.aar "$t"/aars/compile/*.aar; do [ -f "$a" ] && explode "$a" "$t/classes"; done
  for a in "$t"/aars/test/*.aar; do [ -f "$a" ] && explode "$a" "$t/test-classes"; done
  # 2. each AAR's res/, manifest and R.txt, fixed for aapt v1
  rm -rf "$t/aarres"; mkdir -p "$t/aarres"
  for a in "$t"/aars/provided/*.aar "$t"/aars/compile/*.aar; do
    [ -f "$a" ] || continue
    d=$t/aarres/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  done
  python3 "$base/src/build/aarres_fix.py" "$t/aarres"
  touch "$stamp"
fi

# 3. the attrs of API 30-35 that framework-res (API 29) lacks, with their real ids
fwextra=$t/fwextra.apk
if [ ! -f "$fwextra" ]; then
  allj=$(find ~/.m2/repository/org/robolectric/android-all -name 'android-all-*.jar' | head -1)
  python3 "$base/src/build/fwextra.py" "$allj" "$fwres" "$t/fwextra"
  aapt package -f -x -M "$t/fwextra/AndroidManifest.xml" -S "$t/fwextra/res" -F "$fwextra" 2>&1 | grep -v 'entry count inconsistent' || true
fi

# 4. aapt over the app's res and every AAR's res
pkgs=()
resargs=()
for d in "$t"/aarres/*/; do
  [ -d "$d/res" ] || continue
  resargs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != androidx.lifecycle.runtime ] && pkgs+=("$p")
done
while read -r p; do case "$p" in ''|'#'*) ;; *) pkgs+=("$p");; esac; done < "$base/src/build/r-packages.txt"
res=()
[ -d "$base/src/main/res" ] && res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/r-raw"; mkdir -p "$t/r-raw"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${resargs[@]}" "${assets[@]}" \
  -I "$fwres" -I "$fwextra" -J "$t/r-raw" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_" 2>&1 \
  | grep -v -e 'entry count inconsistent' -e '^warning: string .* has no default translation' -e 'is not translated' -e '^Warning: ' || true
[ -f "$t/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# 5. R classes: the app's whole, each library's cut to the symbols of its R.txt
python3 "$base/src/build/rgen.py" "$t/r-raw" "$t/aarres" "$t/generated-sources/r" "$base/src/build/r-packages.txt" "$base/src/main/AndroidManifest.xml"

# 6. Robolectric reads the manifest and resource apk from here
mkdir -p "$t/test-classes/com/android/tools"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
P
