#!/bin/sh
# Run by Maven in target/: unpacks the AARs, links the resources and compiles R.
set -e
mkdir -p flat classes
for aar in aar/*.aar; do
  name=$(basename $aar .aar)
  unzip -qo $aar -d aar/$name
  unzip -qo aar/$name/classes.jar -d classes
  if [ -d aar/$name/res ]; then
    aapt2 compile --dir aar/$name/res -o flat/$name.zip
    libs="$libs -R flat/$name.zip"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$name/AndroidManifest.xml)"
  fi
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -o resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml --java r --extra-packages "${pkgs#:}" \
  --auto-add-overlay $libs -R flat/app.zip
javac -nowarn -d classes $(find r -name R.java)
