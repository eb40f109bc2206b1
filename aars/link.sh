#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs through Debian's aapt: writes R.java
# for the app and for each library package, the resource apk Robolectric reads, and the test
# config that points Robolectric at them.
set -euo pipefail
root=$1 out=$2
aars=$root/aars/target/aars
args=() packages=()
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.mivilin.custompostermakerappdesign
PROPS
