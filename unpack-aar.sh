#!/bin/bash
# Maven puts no AAR on a class path: unpack each one's jars into target/classes, and build R.java
# and the resource apk from src/main/res and every AAR's res with Debian's aapt.
set -e
cd target
mkdir -p classes r aarx
res=() pkgs=()
for a in aar/*.aar; do
  d=aarx/$(basename $a .aar)
  rm -rf $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd classes && jar xf ../$j); done
  pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
  # androidx.core's res repeats support-compat's, and aapt refuses the two together
  [ -d $d/res ] && [[ $a != *androidx.core.core* ]] && res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk --extra-packages $(IFS=:; echo "${pkgs[*]}")
