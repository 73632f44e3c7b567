#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied under target/aars: the app's into
# target/classes, the tests' own (Robolectric's androidx.test) into target/test-classes. Then
# Debian's aapt merges src/main/res with the AARs' res/, writes R.java for the app and for each
# library package with resources, and packs target/app.ap_ for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
exploded=$target/aars/exploded
mkdir -p "$target/classes" "$target/test-classes" "$exploded" "$target/generated-sources/r"

unpack() { # aar file, folder to unpack it in, classes folder
    mkdir -p "$2"
    unzip -qo "$1" -d "$2"
    for jar in "$2/classes.jar" "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    return 0
}

res_args=() packages=()
while IFS= read -r aar; do
    rel=${aar#"$target/aars/main/"}
    unpack "$aar" "$exploded/${rel%.aar}" "$target/classes"
    dir=$exploded/${rel%.aar}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(find "$target/aars/main" -name '*.aar' | sort)

while IFS= read -r aar; do
    rel=${aar#"$target/aars/test/"}
    [ -f "$target/aars/main/$rel" ] || unpack "$aar" "$exploded/test/${rel%.aar}" "$target/test-classes"
done < <(find "$target/aars/test" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"
