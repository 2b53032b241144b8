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
