#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of every AAR in target/aar on the class path
# (target/classes), and makes R and the resource package with Debian's aapt from src/main/res and
# the AARs' res. Robolectric finds them through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/classes/com/android/tools"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$t/aar-x/$name"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes"
    # Kotlin finds top-level functions (fragment-ktx's activityViewModels) through these
    [ -f "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 knows <item type="id" .../> but not <id .../> in values files, nor a format on an android: attr
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[^/>]*>[^<]*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt 1 wants an id named by @id/x before its @+id/x declared: declare every @id the AARs name
ids=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$t"/aar-x/*/res 2>/dev/null | sort -u || true)
mkdir -p "$t/aar-x/ids/values"
{ echo '<resources>'; sed -E 's#"@id/(.*)"#<item type="id" name="\1"/>#' <<<"$ids"; echo '</resources>'; } > "$t/aar-x/ids/values/ids.xml"
res_args+=(-S "$t/aar-x/ids")
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.norririx.android
EOF
