#!/usr/bin/env bash
# Android build steps Maven can't do itself (run by exec-maven-plugin at generate-sources):
#  1. unpack each AAR copied by maven-dependency-plugin into target/aars/<name>/
#  2. put its classes.jar (and libs/*.jar) contents into target/classes (main AARs)
#     or target/test-classes (test AARs, e.g. androidx.test:monitor)
#  3. aapt: merge app res/ + all AAR res/ -> R.java for the app and every library
#     package, plus the binary resource package target/resources.ap_ for Robolectric
# Usage: android-res.sh <project.basedir> <project.build.directory>
# Needs: apt-get install aapt android-framework-res unzip
# (adapted from ../shared/design/android-res.sh)
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
for t in aapt unzip; do command -v "$t" >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

AARS="$OUT/aars"; GEN="$OUT/generated-sources/aapt"
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$OUT/classes" "$OUT/test-classes"

unpack() {  # $1 = aar file, $2 = classes destination
  local name d; name=$(basename "$1" .aar); d="$AARS/$name"
  mkdir -p "$d"
  unzip -q -o "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]   # 11: no META-INF to exclude
  done
  return 0
}
for f in "$OUT"/aar-files/main/*.aar; do [ -e "$f" ] && unpack "$f" "$OUT/classes"; done
for f in "$OUT"/aar-files/test/*.aar; do [ -e "$f" ] && unpack "$f" "$OUT/test-classes"; done
# keep test AARs' resources out of the app's resource merge
for f in "$OUT"/aar-files/test/*.aar; do [ -e "$f" ] && rm -rf "$AARS/$(basename "$f" .aar)"; done

args=(-S "$BASE/src/main/res")          # app first: the left-most -S wins on duplicates
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
pkgs=()
for d in "$AARS"/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  # an R class is needed for each library whose code uses resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
# the app keeps its own checked-in Manifest.java; aapt's copy of it would clash
rm -f "$GEN/com/lc/zhonghuanshangmao/Manifest.java"
