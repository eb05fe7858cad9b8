#!/usr/bin/env bash
# Links the app's resources with the libraries' (prepared by android-libs) using Debian's aapt v1 against
# framework-res (API 29): writes R.java for the app package, the other R packages the code imports and each
# library package, and the binary resources (app.ap_) that Robolectric loads.
set -euo pipefail
main=$1 libs=$2 target=$3
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
args=()
for d in "$libs"/res/*/; do args+=(-S "$d"); done
own=com.banking:com.banking.settings:com.banking.nydig:com.banking.cardhub:com.alvetec.rdcframework
[ -d "$main/assets" ] && args+=(-A "$main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$own:$(cat "$libs/packages.txt")" \
  -J "$gen" -F "$target/app.ap_"
# aapt's javadoc makes R.java several times larger and slows javac down: drop it.
find "$gen" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/\s*}{}gs'
