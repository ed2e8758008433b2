#!/bin/bash
# Stand-ins: makes the files that point the app's host names at this machine (run by the build before
# the tests; all three are git-ignored): server.jks (key + self-signed certificate for every name in
# services.txt: the exact names and one wildcard per parent domain), trust.jks (that certificate
# only, for -Djavax.net.ssl.trustStore) and hosts (JDK hosts file for -Djdk.net.hosts.file: every
# name -> 127.0.0.1, plus localhost and this machine's name; no wildcards, no fallback to DNS).
set -euo pipefail
cd "$(dirname "$0")"
PASS=changeit
NAMES=$(grep -v '^#' services.txt | awk 'NF {print $1}')
SAN="dns:localhost,ip:127.0.0.1"
for n in $NAMES; do SAN="$SAN,dns:$n,dns:*.${n#*.}"; done
SAN=$(echo "$SAN" | tr ',' '\n' | awk '!seen[$0]++' | paste -sd, -)
if [ ! -f server.jks ] || [ services.txt -nt server.jks ]; then
  rm -f server.jks trust.jks standin.pem
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in cloud" \
    -ext "SAN=$SAN" -ext "BC=ca:true" -keystore server.jks -storetype JKS -storepass $PASS -keypass $PASS 2>/dev/null
  keytool -exportcert -rfc -alias standin -keystore server.jks -storepass $PASS -file standin.pem 2>/dev/null
  keytool -importcert -noprompt -alias standin -file standin.pem -keystore trust.jks -storetype JKS -storepass $PASS 2>/dev/null
fi
{ echo "# JDK hosts file (made by make-standin.sh): every name the app calls -> this machine"
  echo "127.0.0.1 localhost $(hostname)"
  for n in $NAMES; do echo "127.0.0.1 $n"; done; } > hosts
