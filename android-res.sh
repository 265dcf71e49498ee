#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the Android libraries (aar) that maven-dependency-plugin
# copied to target/aars, puts their classes on the classpath (target/classes), and links their
# resources with the app's into target/moviefamily.apk, which Robolectric loads. The library R
# classes go to target/generated-sources/r; the app's R stays src/main/java/.../R.java, whose ids
# src/main/res/values/public.xml keeps.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/flat" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/flat" "$target/classes" "$target/generated-sources/r"

# androidx.core uses android:lStar (API 31), which Debian's framework-res lacks: a tiny include declares it.
lstar=$target/lstar
mkdir -p "$lstar/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
cat > "$lstar/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x0101055e"/>
</resources>
EOF
rm -f "$lstar.apk"
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar.apk"

libraries=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
        libraries+=(-R "$target/flat/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt2 compile --dir src/main/res -o "$target/flat/app.zip"
aapt2 link -I "$framework" -I "$lstar.apk" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${libraries[@]}" -R "$target/flat/app.zip" --java "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$target/moviefamily.apk"
rm "$target/generated-sources/r/com/obrivan/moviefamily/R.java"
