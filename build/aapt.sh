#!/bin/sh
# Compiles src/main/res with aapt, every resource id pinned to its value in the committed R.java.
set -e
FW=/usr/share/android-framework-res/framework-res.apk
R=src/main/java/com/drarerix/android/R.java
rm -rf target/res && mkdir -p target/res/gen target/res/merged
# Pass 1: learn which resources exist.
aapt package -f -m -J target/res/gen -M src/main/AndroidManifest.xml -S src/main/res -I $FW
cp -r src/main/res/. target/res/merged/
mkdir -p target/res/merged/values
# Pass 2: a public.xml with the committed ids.
awk '
FNR == 1 { file++ }
/static final class/ { type = $5 }
/public static final int [a-zA-Z_0-9]+ *=/ && type != "styleable" {
	line = $0; sub(/.*final int /, "", line); split(line, kv, /[ =;]+/)
	name = kv[1]; value = kv[2]
	if (file == 1) id[type "/" name] = value
	else if ((type "/" name) in id) {
		printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id[type "/" name]
		if (type == "id") printf "<item type=\"id\" name=\"%s\"/>\n", name
	}
}' $R $(find target/res/gen -name R.java) > target/res/public.body
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat target/res/public.body; echo '</resources>'; } > target/res/merged/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res/merged -I $FW -F target/res/resources.ap_
