#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and target/aar-test, puts their classes on the
# class path (target/classes, target/test-classes) and makes R and target/resources.ap_ with aapt
# from src/main/res and every AAR's res.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/aar-classes" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res_args=(-S src/main/res)
packages=(com.daltedex.business daltedex.bbase.daemon vip.frendy.edit)
unpack() { # aar, classes destination
  local dir="$t/aar-unpacked/$(basename "$1" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$1")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$OLDPWD/$jar")
  done
  rm -rf "$2/META-INF"
  echo "$dir"
}
for aar in "$t"/aar/*.aar; do
  dir=$(unpack "$aar" "$t/aar-classes")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aar-test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$t/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  "${asset_args[@]}" -I "$framework_res" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cp -r "$t/aar-classes/." "$t/classes/"
