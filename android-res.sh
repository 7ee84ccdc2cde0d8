#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to target/aar (app)
# and target/aar-test (AARs that test dependencies pull in).
# 1. unpacks each AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test ones into
#    target/test-classes), i.e. onto the compile and test class paths
# 2. aapt (v1) compiles app res + all AAR res against framework-res.apk (API 29) into
#    target/app.apk and R.java (final ids) for the app package and every library package
# 3. writes Robolectric's com/android/tools/test_config.properties onto the test class path
# 4. copies src/main/java and stubs/main/java to target/generated-sources/app, less the files given as arguments
#    (the pom's temporary exclusion list, paths under src/main/java)
set -euo pipefail
exec </dev/null   # never read the stdin that `mvn ... exec:exec` passes on to the app
cd "$(dirname "$0")"
T=${BUILD_DIR:-$PWD/target}; GEN=$T/generated-sources/r; X=$T/aar-unpacked
rm -rf "$GEN" "$X"; mkdir -p "$GEN" "$X" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res); pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither aapt2's <id name=".."/> nor format= on a reused android: attr
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aar-test/*.aar; do
  if [ -f "$aar" ]; then
    unzip -p "$aar" classes.jar > "$X/test.jar"; unzip -q -o "$X/test.jar" -d "$T/test-classes"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" -F "$T/app.apk" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=com.zaltatro.cloudplayer.tv
PROPS
rm -rf "$T/generated-sources/app"; cp -r src/main/java "$T/generated-sources/app"
cp -r stubs/main/java/. "$T/generated-sources/app/"   # stand-ins for what can't be had here
for f in "$@"; do rm -f "$T/generated-sources/app/$f"; done
