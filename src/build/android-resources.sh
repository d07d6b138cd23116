#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# (target/classes, or target/test-classes for test-only AARs) and runs Debian's aapt to compile
# res/ of the app and of every AAR into target/android/resources.ap_ and R.java for each package.
# Usage: android-resources.sh <basedir> <builddir> <app package>
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "aapt / framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

AAR_DIR=$OUT/aar
rm -rf "$AAR_DIR" "$OUT/generated-sources/r" "$OUT/android"
mkdir -p "$AAR_DIR" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/android"

res_args=() packages=()
unpack() {   # $1 = folder of *.aar, $2 = where their classes go, $3 = "res" to use their resources
  shopt -s nullglob
  for aar in "$1"/*.aar; do
    local dir="$AAR_DIR/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      unzip -q -o "$jar" -d "$2"
    done
    if [ "$3" = res ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$OUT/aar-files/main" "$OUT/classes" res
unpack "$OUT/aar-files/test" "$OUT/test-classes" no-res

extra=$(printf '%s\n' "${packages[@]}" | grep -v -x "$PKG" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  --output-text-symbols "$OUT/android" \
  -F "$OUT/android/resources.ap_"
