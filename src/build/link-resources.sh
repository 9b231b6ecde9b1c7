#!/usr/bin/env bash
# Unpacks each AAR, puts its classes on the class path (target/classes) and links the app's and the
# AARs' resources with Debian's aapt2 into R classes and the resources file that Robolectric reads.
# Arguments: target dir, app package, packages that get an R (colon-separated), framework-res.apk.
set -euo pipefail
target="$1"; app_package="$2"; r_packages="$3"; framework="$4"
base="$(cd "$(dirname "$0")/../.." && pwd)"
mkdir -p "$target/classes" "$target/res-compiled" "$target/generated-sources/r" "$target/aars"

for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done

overlays=()
for aar in "$target"/aars/*/; do
  name="$(basename "$aar")"
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
  for lib in "$aar"/libs/*.jar; do
    [ -f "$lib" ] && unzip -qo "$lib" -x 'META-INF/*' -d "$target/classes"
  done
  # the support library is there for SmartRefreshLayout's classes only; androidx has its resources
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && [[ "$name" != support-* ]]; then
    zip="$target/res-compiled/$name.zip"
    [ -f "$zip" ] || aapt2 compile --dir "$aar/res" -o "$zip"
    overlays+=(-R "$zip")
  fi
done

app_zip="$target/res-compiled/app.zip"
rm -f "$app_zip"
aapt2 compile --dir "$base/src/main/res" -o "$app_zip"
# the replacements in stubs/ bring their own resources, as a library would
stubs_zip="$target/res-compiled/stubs.zip"
rm -f "$stubs_zip"
aapt2 compile --dir "$base/stubs/res" -o "$stubs_zip"

# the AARs' packages get their R too: their classes read it
aar_packages=""
for aar in "$target"/aars/*/; do
  if [ -f "$aar/AndroidManifest.xml" ] && [[ "$(basename "$aar")" != support-* ]]; then
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && aar_packages="$aar_packages:$p"
  fi
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" --auto-add-overlay --no-version-vectors \
  --manifest "$base/src/main/AndroidManifest.xml" \
  --custom-package "$app_package" --extra-packages "$r_packages$aar_packages" \
  --java "$target/generated-sources/r" \
  -A "$base/src/main/assets" -o "$target/resources.apk" \
  "${overlays[@]}" -R "$stubs_zip" -R "$app_zip"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
