#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars (and target/aars-test), puts their
# classes where javac and surefire find them, and runs Debian's aapt over the app's and the
# libraries' resources: R for each package, and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
unpack() { # aar, classes dir
  local n d
  n=$(basename "$1" .aar); d="$T/aar/$n"
  mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  local pkg
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in androidx.appcompat|com.google.android.material) return ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res"); pkgs+=("$pkg")
  fi
}
for a in "$T"/aars/*.aar; do if [ -f "$a" ]; then unpack "$a" "$T/classes"; fi; done
for a in "$T"/aars-test/*.aar; do
  if [ -f "$a" ] && [ ! -f "$T/aars/$(basename "$a")" ]; then unpack "$a" "$T/test-classes"; fi
done
extra=()
[ ${#pkgs[@]} -eq 0 ] || extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk "${extra[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.solvira.mytrot
PROPS
