#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips each AAR, puts its classes into target/classes (the test
# AARs' into target/test-aars/classes), then has aapt make R for the app and every library
# package and the resource package target/resources.ap_ that Robolectric loads.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-aars/classes" "$t/generated-sources/r"
res=(-S src/main/res)
packages=
for aar in "$t"/aars/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages${packages:+:}$pkg"
done
for aar in "$t"/test-aars/*.aar; do
    unzip -p "$aar" classes.jar > "$t/test-aars/classes.jar"
    unzip -qo "$t/test-aars/classes.jar" -d "$t/test-aars/classes"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$packages" -F "$t/resources.ap_"
