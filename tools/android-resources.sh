#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every unpacked AAR on the class
# path and makes R (for the app and every library package) and the resource APK with Debian's aapt,
# then tells Robolectric where they are through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

for aar in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
done

# Assets: the app's own and the AARs' (libphonenumber-android reads its metadata from there).
rm -rf $t/merged-assets && mkdir -p $t/merged-assets
resdirs=()
packages=()
for d in $t/aar/*/; do
  d=${d%/}
  name=$(basename "$d")
  # androidx.test AARs come with Robolectric and belong to the tests only.
  test_only=false
  case "$name" in androidx.test.*) test_only=true ;; esac
  dest=$t/classes
  $test_only && dest=$t/test-classes
  # card-form's CardForm and CardType stand in stubs/ (the served ones lack members the code calls).
  skip=()
  [ "$name" = com.braintreepayments.card-form ] && \
    skip=('com/braintreepayments/cardform/view/CardForm*' 'com/braintreepayments/cardform/utils/CardType*')
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' "${skip[@]}" 2>/dev/null || [ $? = 11 ]; }
  done
  $test_only && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/merged-assets/
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done

[ -d src/main/assets ] && cp -r src/main/assets/. $t/merged-assets/
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" \
  -A $t/merged-assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r \
  --extra-packages "$extra" \
  -F $t/wabi.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$t/merged-assets
android_resource_apk=$root/$t/wabi.ap_
android_custom_package=com.galtatix.wabi.phone_number
PROPS
