#!/usr/bin/env bash
# Unpacks the served AARs (classes.jar onto the class path, res into aapt) and makes R with Debian's aapt.
# tools/make-r.sh TARGET_DIR        main AARs -> TARGET/classes, R -> TARGET/generated-sources/r, TARGET/meadow.ap_
# tools/make-r.sh TARGET_DIR test   test AARs -> TARGET/test-classes
set -e
target=$1
cd "$(dirname "$0")/.."
if [ "$2" = test ]; then
  for aar in "$target"/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    unzip -qo -d "$target/test-classes" <(unzip -p "$aar" classes.jar) -x 'META-INF/*' 2>/dev/null \
      || { tmp=$(mktemp); unzip -p "$aar" classes.jar > "$tmp"; unzip -qo "$tmp" -d "$target/test-classes" -x 'META-INF/*'; rm -f "$tmp"; }
  done
  exit 0
fi
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  tmp=$(mktemp)
  if unzip -p "$aar" classes.jar > "$tmp" 2>/dev/null && [ -s "$tmp" ]; then
    unzip -qo "$tmp" -d "$target/classes" -x 'META-INF/*'
  fi
  rm -f "$tmp"
  rm -rf "$target/aar-res/$name"
  # the androidx AARs' attributes clash with the support library's; utilcode uses only their classes
  case $name in core-1.*|appcompat-1.*|fragment-1.*|lifecycle-viewmodel-*) continue ;; esac
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$target/aar-res/$name" 2>/dev/null || true
  # styles that name AppCompat (not served here) get the framework's equivalent parent
  grep -rl 'parent="Theme.AppCompat' "$target/aar-res/$name/res" 2>/dev/null | xargs -r sed -i \
    's/parent="Theme.AppCompat.Light.NoActionBar"/parent="@android:style\/Theme.Material.Light.NoActionBar"/'
  if [ -d "$target/aar-res/$name/res" ] && [ -n "$(ls -A "$target/aar-res/$name/res")" ]; then
    res_args+=(-S "$target/aar-res/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar-res/$name/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
 -A src/main/assets -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/meadow.ap_"
