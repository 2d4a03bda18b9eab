#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/aar-classes, res/ beside),
# then runs aapt: R for the app and the packages whose code reads it, and the resource apk that
# Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=com.renrenor.tools.booster:com.lib.ads:com.ui.lib:org.odin:org.galvalor.ship
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/aar-classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" "${assets[@]}" -I "$framework" --extra-packages "$pkgs" -F $t/resources.apk
