#!/usr/bin/env bash
# Puts the classes of the AAR libraries on the class path and makes R from the app's resources.
# Called by Maven in generate-sources: android-resources.sh BASEDIR TARGET
set -euo pipefail
base=$1; target=$2
aars=$target/aars; gen=$target/generated-sources/aapt; mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes" "$target/res"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpacks one AAR once; echoes its folder
  local aar=$1 dir=$aars/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/>; <item type="id" name="x"/> means the same
    if [ -d "$dir/res" ]; then grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name=|<item type="id" name=|g'; fi
    mkdir -p "$dir/classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$dir/classes" -x 'META-INF/*'; done
    touch "$dir/.done"
  fi
  echo "$dir"
}

copy_classes() { # copies an AAR's classes into a class folder, keeping times so nothing recompiles
  [ -d "$1/classes" ] && cp -rp "$1/classes/." "$2/" || true
}

res_args=(); packages=()
runtime=$(tr ':' '\n' < "$target/aar-runtime.txt" | grep -v '^$' || true)
for aar in $runtime; do
  dir=$(unpack "$aar"); copy_classes "$dir" "$target/classes"
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
for aar in $(tr ':' '\n' < "$target/aar-test.txt" | grep -v '^$' || true); do
  if ! grep -qxF "$aar" <<< "$runtime"; then dir=$(unpack "$aar"); copy_classes "$dir" "$target/test-classes"; fi
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}"):com.example.zckp
out=$target/aapt-gen; rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$out" -F "$target/res/resources.ap_"
# only replace R files whose content changed, so that a second build compiles nothing
(cd "$out" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$out/$f" "$gen/$f"; then mkdir -p "$(dirname "$gen/$f")"; cp "$out/$f" "$gen/$f"; fi
done
