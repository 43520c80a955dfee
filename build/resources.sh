#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to TARGET_DIR/aar-files (their classes go into target/classes,
# or target/test-classes for the test libraries), then packages src/main/res with the resources of every unpacked AAR through Debian's aapt, writes the R
# classes of the app's libraries (the app's own R is the given src/main/java/com/evtaren/our/R.java)
# and the config from which Robolectric reads the manifest and the resource APK.
# Usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(cd "$1" && pwd); framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/aapt
rm -rf "$gen" "$target/aar-res" "$target/aars"; mkdir -p "$gen" "$target/aar-res"

for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for file in "$target/aar-files/$scope"/*.aar; do
    [ $scope = test ] && [ -f "$target/aar-files/main/$(basename "$file")" ] && continue
    dir=$target/aars/$scope/$(basename "$file" .aar)
    mkdir -p "$dir" && unzip -q -o "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/versions/*' 'module-info.class'
    done
  done
done

# aapt 10 rejects two forms that the libraries' resources use: <id name="x"/> and core's
# android:lStar attribute, which the API-29 framework-res lacks.
overlays=(); packages=()
for aar in "$target"/aars/main/* "$target"/aars/test/*; do
  name=$(basename "$aar")
  if [ -d "$aar/res" ]; then
    cp -r "$aar/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[^>]*/>##g' {} +
    overlays+=(-S "$target/aar-res/$name")
  fi
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

# Robolectric reads activities from the manifest inside the resource APK, so the tests' one also
# declares ui-test-manifest's ComponentActivity (there is no manifest merging without Gradle).
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  "$root/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/AndroidManifest.xml" -S "$root/src/main/res" "${overlays[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
rm -f "$gen/com/evtaren/our/R.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.evtaren.our
PROPS
