#!/usr/bin/env bash
# Runs in generate-sources (pom.xml). Maven puts no AAR on a class path: unzip each AAR's classes
# into the output folders, then make every R class and the resource apk Robolectric reads with one
# aapt run over the app's and the AARs' resources.
set -e
t=target res= pkgs=
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for f in $t/aars/$kind/*.aar; do
    d=$t/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*'; done
    [ $kind = main ] || continue
    [ -d $d/res ] && res="$res -S $d/res"
    pkgs=$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I "$1" -J $t/generated-sources/r -F $t/app.ap_ --extra-packages ${pkgs#:}
