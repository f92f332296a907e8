#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied the AAR files to
#   target/aar/main/*.aar (compile/runtime scope) and target/aar/test/*.aar (test scope).
# 1. unzips each AAR; its classes.jar (+ libs/*.jar) is exploded into target/classes (main) or
#    target/test-classes (test), which puts the library classes on the compile AND test class path;
# 2. runs Debian's aapt over the app's res + every library's res -> R.java for the app package and
#    every library package that has an R.txt (--extra-packages), and the binary resource apk;
# 3. writes com/android/tools/test_config.properties so Robolectric finds apk + manifest.
# Needs: apt-get install aapt android-framework-res
set -euo pipefail
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
B=$(cd "$(dirname "$0")" && pwd)
APP_PKG=net.lantavia.dawaeya
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"
res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -s "$d/R.txt" ] && pkgs+=("$pkg")
    fi
  done
done

# aapt1 predates res/navigation/: stage the app's res with navigation/*.xml moved to xml/ and
# @navigation/ references rewritten to @xml/; R.navigation is re-added to every R.java below.
S=$T/res-staged
rm -rf "$S"; cp -r "$B/src/main/res" "$S"
navs=""
if [ -d "$S/navigation" ]; then
  mkdir -p "$S/xml"
  for f in "$S"/navigation/*.xml; do navs="$navs $(basename "$f" .xml)"; mv "$f" "$S/xml/"; done
  rmdir "$S/navigation"
  grep -rl '@navigation/' "$S" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# aapt1 needs an id declared (@+id) before it is referenced (aapt2 does not): turn @id/ into @+id/ in the app's XML files
find "$S" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# aapt1 predates the short <id name="x"/> form (used by lifecycle/savedstate 2.3+): rewrite to <item type="id">
grep -rlE '<id name=' "$S" "$T/aar/x"/*/res 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$S" "${res[@]}" \
  "${assets[@]}" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/app-res.apk"

if [ -n "$navs" ]; then
  find "$T/generated-sources/r" -name R.java | while read -r r; do
    awk -v names="$navs" '
      BEGIN { n = split(names, a, " "); for (i = 1; i <= n; i++) want[a[i]] = 1 }
      /public static final class / { cls = $5 }
      cls == "xml" && match($0, /int [A-Za-z0-9_]+=/) { if (substr($0, RSTART + 4, RLENGTH - 5) in want) buf = buf $0 "\n" }
      { line[NR] = $0 }
      END { for (i = 1; i < NR; i++) print line[i]
            if (buf != "") printf "    public static final class navigation {\n%s    }\n", buf
            print line[NR] }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/app-res.apk
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOF
echo "aapt: $(( ${#res[@]} / 2 )) library res dirs, R for $APP_PKG + ${#pkgs[@]} library packages"
