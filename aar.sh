#!/bin/bash
# Run by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin copied every AAR to target/aar.
# Unpacks each AAR, puts its classes into target/classes, links app + Capacitor + AAR resources and assets with
# Debian's aapt into target/app.ap_ (read by Robolectric) and compiles R classes for the app, Capacitor
# (com.getcapacitor.android) and every AAR package.
set -euo pipefail
CAP=node_modules/@capacitor/android/capacitor/src/main
[ -d "$CAP/java" ] || { echo "aar.sh: $CAP missing: run npm ci first" >&2; exit 1; }
mkdir -p target/classes target/r && cd target/aar
for f in *.aar; do d=${f%.aar}; [ -d "$d" ] || unzip -qo "$f" -d "$d"; done
for j in */classes.jar */libs/*.jar; do [ ! -f "$j" ] || unzip -qn "$j" -d ../classes; done
# aapt 1 + API 29 framework-res: no <id/> shorthand, no android:lStar (API 31), no resources for API 31+
sed -i -e 's|<id name="\([^"]*\)" */>|<item name="\1" type="id"/>|g' -e '/android:lStar/d' */res/values*/*.xml
rm -rf */res/*-v3[1-9]* */res/*-v[4-9][0-9]*
# the same framework has no API 34 foreground service types (health, specialUse): aapt gets the manifest without them
sed 's/ android:foregroundServiceType="[^"]*"//' ../../src/main/AndroidManifest.xml > ../AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M ../AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../../src/main/res -S ../../$CAP/res $(printf -- '-S %s ' */res) \
  -A ../../$CAP/assets -J ../r -F ../app.ap_ \
  --extra-packages "$( (echo com.getcapacitor.android; sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml) | sort -u | paste -sd:)"
R=$(find ../r -name R.java)
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
sed -i 's/int ColorStateListItem_lStar = \([0-9]*\);/&\n        public static final int ColorStateListItem_android_lStar = \1;/' $R
javac -nowarn -d ../classes $R
