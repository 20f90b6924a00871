#!/usr/bin/env bash
# Puts the classes of the AARs that Maven resolved ($1, a class path) into target/classes, and has
# Debian's aapt build R and the resources APK that Robolectric loads from the manifest and all res/.
set -euo pipefail
rm -rf target/aar && mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res) pkgs=()
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
  d=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] || continue
  # aapt takes neither <id name=".."/> nor android:lStar, which framework-res (API 29) lacks.
  find "$d/res" -path "*/values*/*.xml" -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
  res+=(-S "$d/res") pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.apk
