#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes onto target/classes, their res/
# into one aapt run with the app's own resources. aapt writes R for the app and for every package
# whose classes read an R, and the resource package (target/resources.ap_) that Robolectric loads.
set -euo pipefail
base=$1
out=$2
ex=$out/aar-x
# Nothing to do when no resource, manifest, asset or AAR is newer than the last resource package.
if [ -f "$out/resources.ap_" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" \
    "$base/src/main/AndroidManifest.xml" "$out/aar" "$0" -newer "$out/resources.ap_" | head -n 1)" ]; then
  exit 0
fi
rm -rf "$ex" "$out/generated-sources/r"
mkdir -p "$ex" "$out/classes" "$out/generated-sources/r"
res=(-S "$base/src/main/res")
packages=com.ralterel.sdk
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$ex/$name"
  for jar in "$ex/$name/classes.jar" "$ex/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ex/$name/AndroidManifest.xml" | head -n 1)
  # androidx parts that the support library also holds clash with it on resource names: the support
  # library's stand, and those androidx packages get their R from them.
  if [ -d "$ex/$name/res" ] && [ -n "$(ls -A "$ex/$name/res")" ] && [[ ! $name =~ ^androidx\.(core|coordinatorlayout)\. ]]; then
    res+=(-S "$ex/$name/res")
  fi
  if [ -s "$ex/$name/R.txt" ]; then
    packages=$packages:$package
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.galnelia.persiancalendar00184nj
PROPS
