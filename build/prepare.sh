#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks the AARs that dependency:copy put in target/aars,
# compiles the resources of src/main/res and of the AARs with Debian's aapt into R classes and target/resources.ap_,
# tells Robolectric where they are, and links the sources that the build compiles into target/build-src:
# every file under src/main/java and stubs/ but those named in build/pending.txt (all of them when $1 is "true").
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
all=${1:-false}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "prepare.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }

# 1. AARs: classes into target/classes (on every class path), resources kept for aapt.
mkdir -p "$target/classes" "$target/aar" "$target/test-extra-classes"
res_args=() packages=()
for aar in "$target"/aars/*.aar "$target"/aars/*.aar.test; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar"); dir=$target/aar/${name%%.aar*}
  out=$target/classes
  case "$name" in *.test) out=$target/test-extra-classes;; esac
  # the marker lives in the output folder, so a cleaned target/classes is filled again
  if [ ! -f "$out/.unpacked-$name" ] || [ "$aar" -nt "$out/.unpacked-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jarfile" ] && (cd "$out" && jar xf "$jarfile")
    done
    # aapt v1 rejects <id name="x"/> in values files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$out/.unpacked-$name"
  fi
  case "$name" in *.test) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# 2. Resources: R for com.sellerex.id and for each AAR's package, and the resource APK that Robolectric loads.
gen=$target/generated-sources/r
stamp=$target/resources.stamp
if [ ! -f "$stamp" ] || [ -n "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -n 1)" ]; then
  rm -rf "$gen"; mkdir -p "$gen"
  extra=$(IFS=:; echo "${packages[*]}"):com.helpshift
  aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
  touch "$stamp"
fi
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.sellerex.id
PROPS

# 3. Sources.
src=$target/build-src
rm -rf "$src"; mkdir -p "$src"
pending=$(mktemp)
if [ "$all" != "true" ]; then grep -v '^\s*\(#\|$\)' "$root/build/pending.txt" | sort -u > "$pending" || true; fi
# target/build-src/main mirrors src/main/java and target/build-src/stubs mirrors stubs/, so that each folder
# matches its package (Kotlin finds Java classes by that layout).
roots=(src/main/java); [ -d "$root/stubs" ] && roots+=(stubs)
(cd "$root" && find "${roots[@]}" -type f \( -name '*.kt' -o -name '*.java' \) | sort) \
  | comm -23 - "$pending" | while IFS= read -r f; do
    case "$f" in src/main/java/*) link=$src/main/${f#src/main/java/};; *) link=$src/$f;; esac
    mkdir -p "$(dirname "$link")"
    ln -s "$root/$f" "$link"
  done
mkdir -p "$src/main" "$src/stubs"
rm -f "$pending"
