#!/bin/bash
# usage: backend-tls.sh DIR JAVA_HOME
# Makes the TLS files of the backend stand-in (stubs/server) in DIR, once: server.p12, an RSA 2048
# key and certificate for the app's backend names, and truststore.p12 holding that certificate.
# Both PKCS12 with password "changeit". Tests trust it through -Djavax.net.ssl.trustStore.
set -euo pipefail
DIR=${1:?dir}; KEYTOOL=${2:?java home}/bin/keytool
[ -s "$DIR/server.p12" ] && [ -s "$DIR/truststore.p12" ] && exit 0
mkdir -p "$DIR"
rm -f "$DIR/server.p12" "$DIR/server.crt" "$DIR/truststore.p12"
"$KEYTOOL" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.service-hub.example" \
  -ext "SAN=dns:api.service-hub.example,dns:wp.service-hub.example,dns:m2m-api.vendor.example,dns:io.app.example,dns:io.chatservice.example" \
  -storetype PKCS12 -keystore "$DIR/server.p12" -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias backend -keystore "$DIR/server.p12" -storepass changeit \
  -file "$DIR/server.crt"
"$KEYTOOL" -importcert -noprompt -alias backend -file "$DIR/server.crt" \
  -storetype PKCS12 -keystore "$DIR/truststore.p12" -storepass changeit
