#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (classes onto the class path, res for aapt), rewrites their
# resources for Debian's aapt 1, then makes the R classes and target/android/resources.ap_.
#   build/android-resources.sh BASEDIR TARGETDIR
set -euo pipefail
base=$1; target=$2; out=$target/android
framework=/usr/share/android-framework-res/framework-res.apk
own_packages=com.dc.commonlib:com.dc.module_me:com.dc.baselib
mkdir -p "$out" "$target/classes" "$target/test-classes"

# 1. Unpack each AAR once (its jetified copy where there is one).
stamp=$out/aar/.stamp
lists="$(cat "$out/aars-main.txt") / $(cat "$out/aars-test.txt")"
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$lists" ] || [ ! -d "$target/classes/androidx" ]; then
  rm -rf "$out/aar"; mkdir -p "$out/aar"
  n=0
  for kind in main test; do
    classes=$target/classes; [ $kind = test ] && classes=$target/test-classes
    IFS=: read -r -a aars < "$out/aars-$kind.txt" || true
    for aar in "${aars[@]}"; do
      [ -n "$aar" ] || continue
      name=$(basename "$aar" .aar)
      [ -f "$out/jetified/$name.aar" ] && aar=$out/jetified/$name.aar
      n=$((n + 1)); dir=$out/aar/$kind-$(printf %03d $n)-$name
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
      done
      rm -rf "$classes/module-info.class" "$classes/META-INF"
      # aapt 1 reads res written for aapt2 after these rewrites
      if [ -d "$dir/res" ]; then
        rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v[4-9][0-9]
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr) format="[^"]*" (name="android:[^"]+")#\1 \2#g' \
          -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
          -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#="@id/#="@+id/#g' {} +
      fi
    done
  done
  echo "$lists" > "$stamp"
fi

# 2. The R packages: every AAR with resources, and the project's own.
packages=$own_packages
res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
for dir in "$out"/aar/*/; do
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
done

# 3. aapt: R.java for every package, and the resource apk Robolectric loads.
rm -rf "$out/gen.new"; mkdir -p "$out/gen.new"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" --extra-packages "$packages" \
  -J "$out/gen.new" -F "$out/resources.ap_"
rm -rf "$out/gen"; mv "$out/gen.new" "$out/gen"
