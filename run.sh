#!/usr/bin/env bash
# Starts an uploader, or its applet, in work/<part>/ against the KRA server stand-in on localhost:8089.
# Usage: ./run.sh 003_client|004_client [applet]
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
part=${1:-}
case "$part" in
	003_client) settings='C:\ndml\kra\kra-properties\' ;;
	004_client) settings='C:\exampleco\kra\kra-properties\' ;;
	*) echo "usage: ./run.sh 003_client|004_client [applet]" >&2; exit 2 ;;
esac
if [ ! -d "$part/target/lib" ] || [ ! -f stubs/target/stubs-1.0.jar ]; then
	mvn -B -q package -DskipTests
fi

work="$root/work/$part"
mkdir -p "$work/upload/KYC" "$work/upload/IMAGES" "$work/server"
# The code reads its settings from fixed Windows paths; on Linux each is one file name here.
cp "$part/kra-properties/kra-autoupload.properties" "$work/${settings}kra-autoupload.properties"
cp "$part/kra-properties/log4j.properties" "$work/${settings}log4j.properties"

java -cp stubs/target/stubs-1.0.jar kra.stub.KraServer 8089 stubs/users.txt "$work/server" &
server=$!
trap 'kill $server 2>/dev/null' EXIT

cd "$work"
if [ "${2:-}" = applet ]; then
	# The uploader reads and writes files, which an applet may do only from signed jars: sign copies
	# of the jars with a key made here, and answer Run (then Yes) when the host asks.
	rm -rf applet && mkdir -p applet/lib
	cp "$root/$part/target/$part-1.0.jar" applet/ && cp "$root/$part/target/lib/"*.jar applet/lib/
	[ -f applet.jks ] || keytool -genkeypair -keystore applet.jks -storepass changeit -alias applet -dname CN=applet -keyalg RSA -validity 3650 > /dev/null
	for jar in applet/*.jar applet/lib/*.jar; do
		jarsigner -keystore applet.jks -storepass changeit "$jar" applet > /dev/null
	done
	sed "s#codebase=\"[^\"]*\"#codebase=\"file:$work/applet/\"#" "$root/$part/applet.jnlp" > applet.jnlp
	javaws -Xnofork -nosecurity applet.jnlp
else
	java -cp "$root/$part/target/$part-1.0.jar:$root/$part/target/lib/*" com.ixrotia.auto.upload.client.AutoFileUploadUrl
fi
