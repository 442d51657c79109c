#!/usr/bin/env bash
# Run by the Maven build (generate-sources) in target/: unpacks each AAR that the dependency
# plugin copied to aars/main and aars/test, puts their classes on the main and test class paths,
# and has aapt build R (for the app and each library package) and the resource package that
# Robolectric loads, from src/main/res merged with the libraries' res folders.
set -e
shopt -s nullglob
src=$1
for kind in main test; do
  for a in aars/$kind/*.aar; do d=aar/$kind/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"; done
done
for j in aar/main/*/classes.jar aar/main/*/libs/*.jar; do unzip -qo "$j" -d classes; done
for j in aar/test/*/classes.jar aar/test/*/libs/*.jar; do unzip -qo "$j" -d test-classes; done
res=(); pkgs=()
for d in aar/main/*; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res"); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$src/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -S "$src/res" "${res[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mg.bmi\n' \
  "$src/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
