#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin) with the target folder and the JDK home: unpacks the AARs that
# the dependency plugin copied (their classes into target/classes, or target/test-classes for test
# AARs), makes R and the resource apk with Debian's aapt, and builds libkeys.so from stubs/keys.c.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
java_home=$2
res=()
packages=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  classes=$target/classes
  if [[ $aar == */test/* ]]; then
    [ -e "$target/aar/main/$name.aar" ] && continue
    classes=$target/test-classes
  fi
  dir=$target/aar/unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ "$classes" = "$target/classes" ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" stubs/keys.c -o "$target/native/libkeys.so"
