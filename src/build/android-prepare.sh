#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the class path (main AARs into target/classes, test-only
# ones into target/test-classes), and runs Debian's aapt over the app's and the AARs' resources.
# aapt writes R for the app and for each AAR package (target/generated-sources/r) and the resource
# APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/../.."
base=$(pwd)
target=$base/target
unpacked=$target/aar
stamp=$target/classes/.aars-unpacked
if [ ! -f "$stamp" ] || [ pom.xml -nt "$stamp" ]; then
    rm -rf "$unpacked"
    mkdir -p "$unpacked" "$target/classes" "$target/test-classes"
    for aar in "$target"/aars/all/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$unpacked/$name
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        out=$target/test-classes
        [ -f "$target/aars/main/$name.aar" ] && out=$target/classes && touch "$dir/.main"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
    done
    touch "$stamp"
fi

res_args=()
packages=()
for dir in "$unpacked"/*/; do
    [ -f "$dir/.main" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.brivivel.android.app
PROPS
