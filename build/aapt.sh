#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied,
# puts their classes on the class paths, and links the app's resources with theirs through aapt.
set -euo pipefail
T=target
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=()
for aar in "$T"/aars/main/*.aar "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$T/classes
    if [[ $aar == */test/* ]]; then
        [ -f "$T/aars/main/$name.aar" ] && continue
        out=$T/test-classes
    fi
    unzip -qo "$aar" -d "$T/aar/$name"
    [ -f "$T/aar/$name/classes.jar" ] && unzip -qo "$T/aar/$name/classes.jar" -d "$out"
    [ -n "$(ls -A "$T/aar/$name/res" 2>/dev/null)" ] && res+=(-S "$T/aar/$name/res")
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat \
    -F "$T/resources.ap_" 2>&1
