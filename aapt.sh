#!/usr/bin/env bash
# Maven's generate-sources step: the aars' classes into target/classes, their resources and the
# app's through Debian's aapt into target/resources.ap_ and the R classes, and Robolectric's config.
set -eu
cd "$(dirname "$0")"
T=target
rm -rf $T/aars $T/generated-sources/aapt
mkdir -p $T/aars $T/classes $T/res/values $T/generated-sources/aapt $T/test-classes/com/android/tools
S=(-S src/main/res -S $T/res)
P=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  find "$d/res" -maxdepth 1 -regex '.*-v\(3[1-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/"android:lStar"/d' {} +
  S+=(-S "$d/res")
done
# The committed R.java is the app's R: its ids are pinned for aapt here.
{ echo '<resources>'
  awk '/ class /{t=$5} /public int/{sub(/;/, ""); print "<public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>"}' \
    src/main/java/com/dev/alt0191/shealthtweak/R.java
  echo '</resources>'; } > $T/res/values/public.xml
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/generated-sources/aapt -F $T/resources.ap_
rm $T/generated-sources/aapt/com/dev/alt0191/shealthtweak/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dev.alt0191.shealthtweak
EOF
