#!/usr/bin/env bash
# Unpacks the support library aars (classes into target/classes, the test monitor's into
# target/test-classes) and runs aapt once: R.java for the app and every library package, and the
# resource apk that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
aars="$target/aars"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$gen"

unpack() { # $1 aar, $2 classes dir
  local dir="${1%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  return 0
}

res=() packages=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$target/classes"
  dir="${aar%.aar}"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$aars"/test/*.aar; do
  unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$root/src/main/assets" -F "$target/app.ap_"
