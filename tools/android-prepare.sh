#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, links the app's and the AARs' resources with
# Debian's aapt (v1) into R classes and target/android/resources.ap_, and writes the class-path file
# through which Robolectric finds the manifest and the resource APK.
#   usage: android-prepare.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
app_package=jishi.qiqi.miaobiao
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/android
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$work/res" "$gen" "$target/classes" "$target/test-classes"

# unpack <folder of AARs> <classes folder>: classes (with META-INF/*.kotlin_module) go on the class
# path, resources are staged for aapt with the fixes that aapt v1 needs.
unpack() {
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$work/res/$name"
    fi
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/META-INF/versions" "$2/module-info.class"
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# aapt2-era syntax that aapt v1 rejects.
find "$work/res" -path '*/values*/*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
find "$work/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +

res_args=(-S "$base/src/main/res")
for dir in "$work"/res/*; do
  res_args+=(-S "$dir")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  --output-text-symbols "$work" -J "$gen" -F "$work/resources.ap_"

# One R class per library package, holding that AAR's own symbols with the merged values.
declare -A lib_symbols
for dir in "$work"/aar/*; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] || continue
  lib_symbols[$pkg]="${lib_symbols[$pkg]:-} $dir/R.txt"
done
for pkg in "${!lib_symbols[@]}"; do
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    NR == FNR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; merged[$2 " " $3] = v; next }
    NF >= 4 {
      key = $2 " " $3
      if (!(key in merged) || seen[key]++) next
      body[$2] = body[$2] "    public static " $1 " " $3 " = " merged[key] ";\n"
    }
    END {
      print "package " pkg ";"
      print "public final class R {"
      for (type in body) { print "  public static final class " type " {"; printf "%s", body[type]; print "  }" }
      print "}"
    }' "$work/R.txt" ${lib_symbols[$pkg]} > "$out"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=$app_package
EOF
