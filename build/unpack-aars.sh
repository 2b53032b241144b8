#!/usr/bin/env bash
# Unpacks each AAR copied to TARGET/aar-files into TARGET/aars/<name> (res and manifest for aapt)
# and its classes.jar and libs/*.jar into TARGET/classes (the class path of the app module).
set -euo pipefail
target=$1
rm -rf "$target/aars" && mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jarfile" ] && (cd "$target/classes" && jar xf "$jarfile")
    done
done
rm -rf "$target/classes/META-INF"

# android-all keeps the framework's strict @Nullable on findViewById, which a phone's SDK jar shows
# to Kotlin as @RecentlyNullable (lenient). Activity and View, with their nested classes, get that
# form here, ahead of android-all on the app's compile class path; Robolectric runs android-all's.
(cd "$target/framework" && find android -name '*.class') | while read -r class; do
    mkdir -p "$target/classes/$(dirname "$class")"
    perl -0777 -pe 's#\x01\x00\x1dLandroid/annotation/Nullable;#\x01\x00\x26Landroidx/annotation/RecentlyNullable;#g' \
        "$target/framework/$class" > "$target/classes/$class"
done
