#!/usr/bin/env bash
# Unpacks each AAR of target/aar-files into target/aars/<name>/ and merges their classes into
# target/aar-classes.jar. aapt (API 29) can't read <id name="x"/> inside a values file, so those
# are rewritten to <item type="id" name="x"/>.
set -euo pipefail
target=$1
rm -rf "$target/aars" "$target/merge"
mkdir -p "$target/aars" "$target/merge"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$target/aars/$name"
    if [ -f "$target/aars/$name/classes.jar" ]; then
        (cd "$target/merge" && unzip -q -o "$target/aars/$name/classes.jar" -x 'META-INF/*')
    fi
    if [ -d "$target/aars/$name/res" ]; then
        find "$target/aars/$name/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
done
rm -f "$target/aar-classes.jar"
(cd "$target/merge" && jar cf "$target/aar-classes.jar" .)
