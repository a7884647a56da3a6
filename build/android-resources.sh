#!/usr/bin/env bash
# Run by the Maven build (generate-sources): the Android side of the build that Maven has no plugin for.
# - unpacks each AAR that Maven copied into target/aars and puts its classes on the class path (target/classes);
# - compiles src/main/res, src/main/assets and the AARs' res/ and assets/ with Debian's aapt against framework-res.apk,
#   writing R for the app, for each AAR's package and for the in-house packages that the code imports R from;
# - writes BuildConfig from build/settings;
# - writes the configuration that points Robolectric at the compiled package (manifest, resources, assets).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$gen" "$target/android-test-config/com/android/tools"

for file in "$target"/aars/*.aar; do
    aar="${file%.aar}"
    if [ ! "$aar" -nt "$file" ]; then
        rm -rf "$aar" && unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
    fi
    stamp="$target/classes/.${aar##*/}"
    [ -f "$stamp" ] && continue
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
    touch "$stamp"
done

# The packages whose R the code or the AARs' classes read.
packages=(com.seltalio.hermes com.melbebex.afrodita com.melbebex.argo com.melbebex.arconte com.melbebex.hestia
          com.melbebex.jano com.melbebex.narciso com.melbebex.paynal com.seltalio.ciclope com.seltalio.cerbero)
resources=(-S src/main/res)
for aar in "$target"/aars/*/; do
    if [ -f "$aar/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        resources+=(-S "$aar/res")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.seltalio.icairos$' | sort -u | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in "$target"/aars/*/; do
    if [ -d "$aar/assets" ]; then assets+=(-A "$aar/assets"); fi
done

rm -rf "$gen"/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${resources[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"

# BuildConfig, from plain settings.
while read -r package; do
    dir="$gen/${package//.//}"
    mkdir -p "$dir"
    {
        echo "package $package;"
        echo "public final class BuildConfig {"
        echo "    public static final boolean DEBUG = true;"
        echo "    public static final String APPLICATION_ID = \"com.seltalio.icairos\";"
        grep -v '^#' build/settings | sed 's/^\(.\+\)$/    public static final \1;/'
        echo "}"
    } > "$dir/BuildConfig.java"
done <<EOF
com.seltalio.icairos
com.seltalio.hermes
EOF

cat > "$target/android-test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.seltalio.icairos
EOF
