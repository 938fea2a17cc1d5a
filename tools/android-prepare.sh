#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR to target/aar/{main,test}/<groupId>.<artifactId>.aar.
#  1. unzips each AAR next to it and its classes.jar (and libs/*.jar) onto the class path:
#     main AARs -> target/classes, test-only AARs -> target/test-classes
#  2. runs aapt over the app's res/ plus every AAR's res/: writes R.java for the app
#     package and every AAR package and the resource APK
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources)
#  4. builds the Bluetooth key's native stand-ins (stubs/skfapi) into target/native, the tests'
#     jna.library.path and java.library.path: libSKFAPI.so (gcc, OpenSSL's libcrypto) and the empty
#     libHTCSPApi.so and libHTCLib.so
set -euo pipefail
AAPT=${AAPT:-aapt}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
BASE=$(pwd)
TARGET=${TARGET:-$BASE/target}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APK=$TARGET/android/resources.ap_
GEN=${GEN:-$TARGET/generated-sources/r}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v gcc >/dev/null && [ -f /usr/include/openssl/evp.h ] \
  || { echo "gcc or OpenSSL headers missing: apt-get install gcc libssl-dev" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "$ANDROID_JAR missing: apt-get install android-framework-res" >&2; exit 1; }

unpack_classes() { # $1 = dir of AARs, $2 = class output dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    aar=${f%.aar}/
    rm -rf "$aar" && mkdir -p "$aar" && unzip -q -o "$f" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_classes "$TARGET/aar/main" "$TARGET/classes"
[ -d "$TARGET/aar/test" ] && unpack_classes "$TARGET/aar/test" "$TARGET/test-classes"

# res dirs (app first: aapt gives the left-most -S precedence) and library packages
res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$TARGET"/aar/main/*/; do
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

rm -rf "$GEN" && mkdir -p "$GEN" "$(dirname "$APK")"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$ANDROID_JAR" "${res_args[@]}" -A "$BASE/src/main/assets" \
  --extra-packages "$extra" -J "$GEN" -F "$APK"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOT

NATIVE=$TARGET/native
mkdir -p "$NATIVE"
gcc -shared -fPIC -O2 -Wall -DKEY_DIR="\"$BASE/stubs/skfapi\"" -o "$NATIVE/libSKFAPI.so" "$BASE/stubs/skfapi/skfapi.c" -lcrypto
for lib in HTCSPApi HTCLib; do
  gcc -shared -fPIC -o "$NATIVE/lib$lib.so" "$BASE/stubs/skfapi/empty.c"
done
