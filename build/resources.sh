#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes where the compiler and the tests find them, and runs Debian's aapt once over
# the app's and the AARs' resources, making R (app and library packages) and the resource package
# that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r/net/elnelix/dexpress/customer
res=() pkgs=()
for scope in main test; do
  out=$t/classes; [[ $scope == test ]] && out=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    name=$(basename "$aar" .aar); dir=$t/aar/x/$scope/$name
    if [[ $scope == test && -f $t/aar/main/$name.aar ]]; then continue; fi
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [[ -f $jar ]]; then unzip -qo "$jar" -d $out; fi
    done
    if [[ $scope == main && -d $dir/res ]]; then
      # Debian's aapt (v1) rejects some newer resource syntax of these AARs.
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
        -e 's#"@id/#"@+id/#g' {} +
      res+=(-S "$dir/res")
    fi
    if [[ $scope == main && -s $dir/R.txt ]]; then
      pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=net.elnelix.dexpress.customer
EOF
# What Gradle would generate as BuildConfig: the version name that the manifest declares.
version=$(sed -nE 's/.*android:versionName="([^"]+)".*/\1/p' src/main/AndroidManifest.xml)
cat > $t/generated-sources/r/net/elnelix/dexpress/customer/BuildConfig.java <<EOF
package net.elnelix.dexpress.customer;

public final class BuildConfig {
    public static final String VERSION_NAME = "$version";
}
EOF
