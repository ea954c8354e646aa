#!/bin/bash
# Build step (generate-sources): unpacks the Android libraries that Maven copied to
# target/android-libs (AARs and apklibs, which Maven puts on no class path), links the
# app's resources with theirs through aapt into R classes and target/resources.ap_, and
# writes the config that Robolectric reads to find them.
set -e
BASE="$1"
FRAMEWORK_RES="$2"
T="$BASE/target"
LIBS="$T/android-libs"
UNPACKED="$T/unpacked"
R_DIR="$T/generated-sources/r"
APKLIB_SRC="$T/generated-sources/apklib"

command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
}

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$UNPACKED" "$R_DIR" "$APKLIB_SRC"
RES_ARGS=()
PACKAGES=()
for lib in "$LIBS"/*; do
    name=$(basename "$lib")
    dir="$UNPACKED/${name%.*}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$lib" -d "$dir"
    # Test-only libraries (androidx.test) go on the test class path alone.
    case "$name" in androidx.*) classes="$T/test-classes" ;; *) classes="$T/classes" ;; esac
    case "$name" in
        *.aar)
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
            done ;;
        *pulltorefresh*)
            # The WebView variants and extras are not used and do not build against SDK 35.
            (cd "$dir/src" && find com -name '*.java' ! -path '*/extras/*' ! -name '*WebView*' \
                -exec cp --parents {} "$APKLIB_SRC" \;) ;;
        *viewpagerindicator*)
            # Only the indicator the app uses; IcsLinearLayout clashes with a hidden framework method.
            (cd "$dir/src" && cp --parents com/viewpagerindicator/CirclePageIndicator.java \
                com/viewpagerindicator/PageIndicator.java "$APKLIB_SRC") ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" --extra-packages "$EXTRA" \
    -J "$R_DIR" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brarino.axiba
PROPS
