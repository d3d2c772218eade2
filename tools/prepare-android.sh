#!/usr/bin/env bash
# Unpacks the AAR libraries Maven copied to target/aar (classes onto target/classes, res for aapt)
# and generates R with aapt into target/generated-sources/r plus target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
PKG=com.ly.powersave.allpeople
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/classes target/generated-sources/r
RES=() PKGS=()
for a in target/aar/*.aar; do
  d=target/aar-x/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d target/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 rejects the <id name=".."/> shorthand
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  -A src/main/assets -J target/generated-sources/r -F target/resources.ap_ \
  --custom-package "$PKG" --extra-packages "$EXTRA"
