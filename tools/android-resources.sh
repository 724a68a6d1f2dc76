#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved (target/aars.txt,
# target/test-aars.txt) into the class folders, links the app's and the libraries' resources with
# Debian's aapt into R.java and a resource apk, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# Unpacks each AAR of list $1 into its own folder and its jars into class folder $2.
unpack() {
    local i=0
    while IFS= read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        i=$((i + 1))
        local dir="$T/aars/$i-$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" || true
        done
        # The old support library and android.arch give classes only: their res clash with androidx's.
        case "$aar" in */com/android/support/*|*/android/arch/*) rm -rf "$dir/res" ;; esac
        echo "$dir"
    done < <(tr ':' '\n' < "$1")
}
unpack "$T/aars.txt" "$T/classes" > "$T/aar-dirs.txt"
unpack "$T/test-aars.txt" "$T/test-classes" > /dev/null

# Library XML that this aapt rejects.
RES_ARGS=(-S src/main/res)
while IFS= read -r dir; do
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
        # Declares the library's own ids first, as its layouts may use one before defining it.
        if [ -f "$dir/R.txt" ] && grep -q '^int id ' "$dir/R.txt"; then
            mkdir -p "$dir/res/values"
            { echo '<resources>'; awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"; echo '</resources>'; } \
                > "$dir/res/values/aar-ids.xml"
        fi
        RES_ARGS+=(-S "$dir/res")
    fi
done < "$T/aar-dirs.txt"

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    "${RES_ARGS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# The app's R keeps constant fields but opens its nested classes, so that each library package gets
# a small R whose nested classes extend the app's: library code resolves its fields through them.
APP_R="$T/generated-sources/r/a/sample/slambook/R.java"
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(grep -oE 'public static class [a-z_]+' "$APP_R" | awk '{ print $4 }')
while IFS= read -r dir; do
    pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != a.sample.slambook ] || continue
    out="$T/generated-sources/r/${pkg//.//}/R.java"
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for t in $TYPES; do echo "    public static final class $t extends a.sample.slambook.R.$t {}"; done
        echo "}"
    } > "$out"
done < "$T/aar-dirs.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=a.sample.slambook
EOF
