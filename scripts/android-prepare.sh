#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, runs aapt for R and
# the resource apk that Robolectric reads, and compiles the native HomeMate_Security stand-in.
set -euo pipefail
out=$1; jdk=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1 aar dir, $2 classes dir
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$out/aar-unpacked/$(basename "$aar" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; }
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: a jar holding only META-INF
    done
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
res=(); pkgs=()
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/native"
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
if [ -f "$base/stubs/native/HomeMate_Security.c" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/native/HomeMate_Security.c" \
    -o "$out/native/libHomeMate_Security.so"
fi
