#!/usr/bin/env bash
# Unpacks each AAR that Maven copied, puts its classes into the class folder, and makes R for
# ms.dev.luacast and each library package, and the resource package that Robolectric reads,
# from src/main/res and the AARs' res. Usage: aapt.sh <copied AAR dir> <target dir> <class dir>
set -euo pipefail
aars=$1 target=$2 classes=$3
cd "$(dirname "$0")/.."
args=() packages=()
mkdir -p "$classes" "$target/generated-sources/r"
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$lib" ] && (cd "$classes" && jar xf "$lib" && rm -rf META-INF)
    done
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # androidx is only on the class path for Ion's overloads; its res clash with the support library's.
  [ -d "$dir/res" ] && [[ $dir != "$aars"/androidx/* ]] && args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "$(IFS=:; printf %s "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
