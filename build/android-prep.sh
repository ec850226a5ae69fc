#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources): unpack the AARs that Maven copied to $B/aars,
# put their classes on the class path (into $B/classes), run Debian's aapt over the app's, the stand-ins'
# and the AARs' resources to make R.java for every package and the resource apk Robolectric reads.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$B/compile-src"
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res_args=(-S "$ROOT/src/main/res")
[ -d "$ROOT/stubs/res" ] && res_args+=(-S "$ROOT/stubs/res")
pkgs="com.ixderio.common:com.ixderio.agmobile.busi.bpm:com.ixderio.agmobile.common.view"
for aar in "$B"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$B/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$B/classes" && unzip -qo "$j"); done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$FW" \
  -J "$B/generated-sources/r" --extra-packages "$pkgs" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.ixderio.agmobile.house
PROPS
