#!/usr/bin/env bash
# Before compile: unzips the classes of each AAR that Maven copied to target/aar into
# target/classes (target/aar-test into target/test-classes), pins the code's resource numbers
# (build/public_ids.py), lets Debian's aapt make R (app and support packages) and
# target/resources.ap_ from src/main/res, src/main/assets and the AARs' res, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/aar" "$t/aar-test" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() dirs=() pkgs=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  out="$t/classes"
  case "$aar" in "$t"/aar-test/*) out="$t/test-classes" ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o -u "$jar" -d "$out" > /dev/null
  done
  case "$aar" in "$t"/aar-test/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res") dirs+=("$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
python3 build/public_ids.py "$t/res-public" src/main/res "${dirs[@]}"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -S "$t/res-public" "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.facebook.flash
PROPS
