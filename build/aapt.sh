#!/usr/bin/env bash
# Unpacks the AARs that the pom copied (classes into target/classes) and runs aapt for R and the resources apk.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes"
res=() pkgs=()
for f in "$T"/aar-files/*.aar "$T"/aar-test/*.aar; do
  n=$(basename "$f" .aar) d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  [ "$n" = monitor ] && continue
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # androidx core's attributes clash with support-compat's: its classes are enough
  if [ -d "$d/res" ] && [ "$n" != core ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/classes/META-INF"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the tree holds its own Manifest.java: keep only that one
rm -f "$T/generated-sources/r/com/brilara/tianyu/tycustomer/Manifest.java"
