#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes onto the class path,
# their res/ to aapt), makes R with Debian's aapt and tells Robolectric where the resources are.
set -e
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES="-S src/main/res"
PKGS=""
for a in "$T"/aar/*.aar; do
  [ -e "$a" ] || continue
  d="${a%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay ${PKGS:+--extra-packages ${PKGS#:}} \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml $RES \
  $( [ -d src/main/assets ] && echo "-A src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalriro.actofit
P
