#!/usr/bin/env bash
# Before the compilers run: compiles src/main/res with the AARs' res through Debian's aapt into
# TARGET/resources.ap_ and the R classes (the app's, and one for each library package that reads
# its own R), tells Robolectric where they are, and builds the native stand-in libandroidbridge.so.
set -euo pipefail
root=$1
target=$2
aars="$root/android-libs/target/aars"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r" "$target/native" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # A library whose R the sources already hold gets no second one.
    if [ -n "$package" ] && [ ! -f "$root/src/main/java/${package//.//}/R.java" ]; then
        packages+=("$package")
    fi
    [ -d "$dir/res" ] || continue
    cp -r "$dir/res" "$target/aar-res/$name"
    # Debian's aapt (v1) does not read two newer forms in values*.xml: rewrite them.
    find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' {} +
    res_args+=(-S "$target/aar-res/$name")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
    --custom-package com.teltator.vpn --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.teltator.vpn
PROPS

gcc -shared -fPIC -o "$target/native/libandroidbridge.so" "$root/stubs/native/androidbridge.c"
