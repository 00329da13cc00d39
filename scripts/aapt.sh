#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs that
# maven-dependency-plugin copied: their classes go to target/classes (the test libraries' to
# target/test-classes), and Debian's aapt compiles their resources with the app's into the R
# classes and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"
res=()
for aar in "$out"/aar/*.aar "$out"/aar-test/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [[ "$aar" == */aar-test/* ]]; then
    unzip -q -o "$dir/classes.jar" -d "$out/test-classes"
  else
    unzip -q -o "$dir/classes.jar" -d "$out/classes"
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.appcompat -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
