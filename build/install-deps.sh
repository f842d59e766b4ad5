#!/usr/bin/env bash
# Installs what the build needs beside Maven and the JDK: Debian's aapt (makes R and the resource apk),
# the framework resources it links against and unzip (unpacks the AARs).
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip >/dev/null
