#!/usr/bin/env bash
# Makes R from src/main/res and the served AARs' resources, and puts the AARs' classes on the
# class path, and the test-only AARs' classes on the tests' (Maven cannot do these for an AAR).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/generated-sources/r" "$out/classes"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
  d="$out/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) give their classes to the tests.
mkdir -p "$out/test-classes"
for aar in "$out"/aar-test/*.aar; do
  [ -f "$out/aar/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d "$out/aar-x/test" && unzip -qo "$out/aar-x/test/classes.jar" -d "$out/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$extra"
