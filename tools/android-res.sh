#!/usr/bin/env bash
# Called by the pom (generate-sources). Usage: android-res.sh <basedir> <target-dir> <R-source-dir>
# 1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files into target/aar/<name>/ and
#    their classes.jar (+ libs/*.jar) into target/classes, which is on every class path Maven builds;
# 2. runs Debian's aapt: R.java for the app package, every library package that has resources and every
#    other R package the code imports, plus
#    the compiled resource apk target/resources.ap_ for Robolectric;
# 3. writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1; target=$2; rdir=$3
fw=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "missing $fw: apt-get install -y android-framework-res" >&2; exit 1; }
unpack() { # <dir with .aar files> <classes output dir>
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$target/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$f" -d "$d"
      # aapt (v1) rejects two things that the aapt2-built AARs contain: <id name=".."/> and
      # <attr format=".." name="android:..."/> inside declare-styleable. Rewrite them.
      if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +; fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    fi
  done
}
unpack "$target/aar-files" "$target/classes"
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
args=(-S "$base/src/main/res"); pkgs=()
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg "$d/AndroidManifest.xml")")   # library has resources -> needs its R
done
# R classes that the code imports besides the manifest package's: same ids, so no import changes
pkgs+=(tanks.client.html5.mobile.lobby.components projects.tanks.battlefield.hud projects.tanks.battlefield
  tanks.client.ui.components tanks.client.html5.lobby.redux tanks.client.html5.lobby.models com.example.tanksserviceskt
  alternativa.engine3d alternativa.osgi com.obraro.webview projects.tanks.android.china.partners.hw
  projects.tanks.android.china.partners.vivo projects.tanks.android.china.partners.xiaomi)
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$rdir"
# -0 swf: sound.swf assets stay uncompressed, as AudioDecoder opens them with AssetManager.openFd
aapt package -f -m -0 swf --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${args[@]}" ${pkgs:+--extra-packages "$(IFS=:; echo "${pkgs[*]}")"} -J "$rdir" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(pkg "$base/src/main/AndroidManifest.xml")
P
