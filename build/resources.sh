#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes
# beside the app's (main AARs) or the tests' (test AARs), and compiles the app's and the libraries'
# resources with Debian's aapt into R.java (app and library packages) and the resource package
# that Robolectric loads.
# usage: resources.sh <project dir> <target dir> <framework-res.apk> <extra R packages>
set -euo pipefail
base=$1; target=$2; framework=$3; packages=$4
aar=$target/aar
res=(-S "$base/src/main/res")
unpack() { # <aar file> <classes dir>
  local d="$aar/unpacked/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" || [ $? -le 1 ]; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for f in "$aar"/main/*.aar; do unpack "$f" "$target/classes"; done
main_res=("${res[@]}")
for f in "$aar"/test/*.aar; do [ -e "$f" ] && unpack "$f" "$target/test-classes"; done
res=("${main_res[@]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.alrilin.shine.zhaofang
PROPS
