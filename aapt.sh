#!/bin/sh
# Packs src/main/res and the manifest into target/resources.ap_, with the ids that R.java gives
# (R.java stays the app's R). $1 is the local Maven repository (for the monitor aar's classes.jar).
set -e
FW=/usr/share/android-framework-res/framework-res.apk
T=target/aapt
rm -rf "$T" && mkdir -p "$T/gen" target/aar
cp -r src/main/res "$T/res"
aapt package -f -m -J "$T/gen" -M src/main/AndroidManifest.xml -S "$T/res" -I "$FW" --output-text-symbols "$T"
awk '
  FNR == NR { if ($2 != "styleable") have[$2 "/" $3] = 1; next }
  /public static final class/ { type = $5; next }
  /public static final int / {
    split($5, kv, "="); name = kv[1]; id = kv[2]; sub(/;.*/, "", id)
    if ((type "/" name) in have) {
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id
    }
  }
  BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  END { print "</resources>" }
' "$T/R.txt" src/main/java/com/norbero/homecare/R.java > "$T/res/values/public.xml"
aapt package -f -F target/resources.ap_ -M src/main/AndroidManifest.xml -S "$T/res" -I "$FW"
(cd target/aar && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar)
