#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources, in the project directory)
# after maven-dependency-plugin wrote the paths of all AAR dependencies to target/aars.txt.
#  1. unpack every AAR; its classes.jar (+ libs/*.jar) goes into target/classes
#  2. rewrite AAR resources that aapt 1 (Android 10) cannot read
#  3. aapt: R.java for the app and every library package, resources in target/resources.ap_
#  4. point Robolectric at them: target/test-classes/com/android/tools/test_config.properties
# Needs: apt-get install aapt android-framework-res unzip
set -e
T=$PWD/target
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}  # API 29
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES= PKGS=
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$aar" .aar)
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # API 30+ qualified resources point at framework resources that API 29 lacks
    rm -rf "$d"/res/*-v3[0-9]
    # aapt 1 syntax: <id> tag, format= on android: attrs, % dimens, forward @id/ in layouts
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
  fi
  # an R class is needed for every library that has resources or an R.txt
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I "$FRAMEWORK" --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.tornevo.core
EOF
