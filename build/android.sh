#!/usr/bin/env bash
# Unpacks the support AARs onto the class path and makes R and target/resources.ap_ with aapt,
# then tells Robolectric where the manifest and the resources are. Run by Maven in generate-sources.
set -euo pipefail
base=${1:-$(pwd)}
t=$base/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack() { # unpack AARs of $1 into their own folders, their classes into $2
  for aar in "$t/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$aar")
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && (cd "$2" && jar xf "$j")
      done
      rm -rf "$2/META-INF"
    fi
  done
}
unpack aars "$t/classes"
unpack test-aars "$t/test-aar-classes"
res=() pkgs=()
for d in "$t"/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dravovel.xlyt
PROPS
