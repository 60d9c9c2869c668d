#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AAR dependencies onto the class paths,
# makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
stamp=$t/resources.stamp
if [ -f "$stamp" ] && [ -d $t/classes/android/support ] &&
   [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets pom.xml "$0" -newer "$stamp" -print -quit)" ]; then
    exit 0
fi
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aar-test/*.aar; do
    name=$(basename "$aar" .aar) dir=$t/aar/$name
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    out=$t/test-classes
    if [ -f "$t/aar-main/$name.aar" ]; then
        out=$t/classes
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=songa.tz.naamini.finca
PROPS
touch "$stamp"
