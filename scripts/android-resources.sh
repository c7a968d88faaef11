#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aar: their classes go to <target>/classes, their resources
# and this project's src/main/res go through aapt into R classes (<target>/generated-sources/r) and the
# resource apk that Robolectric reads (<target>/resources.ap_), which also holds src/main/assets.
# Usage: scripts/android-resources.sh <target> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2

# Every package whose R the project's code imports: they all share one resource set.
packages=(com.dalrario.kwik.design com.dalrario.kwik.detail com.dalrario.kwik.edit com.dalrario.kwik.feed
  com.dalrario.kwik.filter com.dalrario.kwik.follow com.dalrario.kwik.homepage com.dalrario.kwik.mediapick
  com.dalrario.kwik.message com.dalrario.kwik.mosaic com.dalrario.kwik.moveedit com.dalrario.kwik.music
  com.dalrario.kwik.mvedit com.dalrario.kwik.poster com.dalrario.kwik.profile com.dalrario.kwik.publish
  com.dalrario.kwik.push.core.base com.dalrario.kwik.record com.dalrario.kwik.search com.dalrario.kwik.sticker
  com.dalrario.kwik.tag com.dalrario.kwik.transfer com.dalrario.kwik.webview com.dalrario.kwik.yodaweb
  com.dalrario.router)

mkdir -p "$target/classes" "$target/unpacked" "$target/generated-sources/r"
resources=(-S src/main/res)
shopt -s nullglob
for aar in "$target"/aar/*.aar; do
  dir="$target/unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resources+=(-S "$dir/res")
    packages+=("$package")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${resources[@]}" -A src/main/assets -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"
