#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes and target/test-classes) and compiles
# the app's resources with the AARs' into target/qifeng.ap_, writing the AARs' R classes.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target=target

unpack() { # <aar dir> <classes dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    if [ -f "$dir/classes.jar" ]; then
      (cd "$2" && jar xf "../../$dir/classes.jar")
    fi
  done
}
unpack "$target/aar" "$target/classes"
[ -d "$target/test-aar" ] && unpack "$target/test-aar" "$target/test-classes"

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res \
  -S "$target/aar/appcompat/res" -S "$target/aar/appcompat-resources/res" -S "$target/aar/core/res" \
  -A src/main/assets \
  -I "$framework_res" \
  --custom-package androidx.appcompat \
  --extra-packages androidx.appcompat.resources:androidx.core:androidx.activity:androidx.customview:androidx.drawerlayout:androidx.fragment:androidx.loader:androidx.vectordrawable:androidx.vectordrawable.animated:androidx.viewpager:androidx.webkit \
  -J "$target/generated-sources/r" \
  -F "$target/qifeng.ap_"
