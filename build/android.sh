#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, makes R with Debian's aapt, and writes
# Robolectric's test_config.properties. Called by pom.xml with the project's folder as its one argument.
set -euo pipefail
cd "$1"
BUILD=$PWD/build
T=target
OWN_PACKAGES="com.ixvivex:com.ixvivex.share:com.jd.feedback:com.jd.mrd.network_common:id.jd.seller.base:id.solderio:verify.jd.com.myverify"
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
res_args=()
packages="$OWN_PACKAGES"
# an AAR is unpacked again when this script or Relocate.java changes
stamp=$(cat "$BUILD/android.sh" "$BUILD/Relocate.java" | cksum)
unpack() { # aar, classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar/$name
    if [ "$(cat "$dir/.done" 2>/dev/null)" != "$stamp" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        case "$name" in refresh-layout-kernel-*) # built against the support library: map it to AndroidX
            java "$BUILD/Relocate.java" "$dir/classes.jar" "$dir/androidx.jar" android.support.annotation. androidx.annotation. \
                android.support.design.widget.AppBarLayout com.google.android.material.appbar.AppBarLayout \
                android.support.design.widget.CoordinatorLayout androidx.coordinatorlayout.widget.CoordinatorLayout \
                android.support.v4.view.ViewPager androidx.viewpager.widget.ViewPager android.support.v4.view. androidx.core.view. \
                android.support.v4.content. androidx.core.content. android.support.v4.widget. androidx.core.widget. \
                android.support.v7.widget.RecyclerView androidx.recyclerview.widget.RecyclerView
            mv "$dir/androidx.jar" "$dir/classes.jar" ;;
        esac
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
        # Kotlin finds a library's top-level functions (viewModels...) through its .kotlin_module
        [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$2" || true; }
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
        if [ -d "$dir/res" ]; then
            # aapt 10 refuses three newer patterns: patch this copy of the library's res
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        echo "$stamp" > "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
}
for aar in $T/aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aars-test/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/test-classes; done
mkdir -p src/main/res
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=id.vellatec
PROPS
