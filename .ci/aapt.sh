#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res/ for aapt) and makes R and the resource
# table with Debian's aapt; writes the file through which Robolectric finds them.
set -euo pipefail
extra="$1"
mkdir -p target/generated-sources/r target/classes/com/android/tools target/aar
res=()
for a in target/aar/*.aar target/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case "$a" in target/aar/*) [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ --extra-packages "aadhaar:scan.ui:com.pelvatia.merchant_sdk:ss.in10s.payment_features:$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > target/classes/com/android/tools/test_config.properties
