#!/bin/bash
# Lays the runtime bundles (product/target/plugins, built by Maven) into a folder, wrapping plain
# jars as OSGi bundles, and writes the config.ini that starts the IDE workbench with all of them.
#   assemble.sh <plugins folder> <configuration folder> [extra bundle jars or folders...]
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=$1; conf=$2; shift 2
# A fresh configuration each start, so no cached bundle or registry state outlives a rebuild.
rm -rf "$out" "$conf"; mkdir -p "$out" "$conf"
tmp=$(mktemp -d)
manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r'; }
# wrap <jar> <symbolic name> <version> [required bundle]: a bundle exporting every package that
# holds classes.
wrap() {
	local jar=$1 bsn=$2 version=$3 dir=$tmp/$2-$3
	mkdir -p "$dir/META-INF"
	local pkgs=$(unzip -Z1 "$jar" | grep '\.class$' | grep -v '^META-INF/' | sed 's|/[^/]*$||' | grep / | sort -u | tr / . | sed "s/\$/;version=\"$version\"/" | paste -sd, -)
	# Manifest lines must stay under 72 bytes: continue long ones with a leading space.
	{
		echo "Manifest-Version: 1.0"
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $bsn"
		echo "Bundle-Version: $version"
		[ -n "$pkgs" ] && echo "Export-Package: $pkgs"
		[ -n "$4" ] && echo "Require-Bundle: $4"
		echo "DynamicImport-Package: *"
	} | awk '{ while (length($0) > 70) { print substr($0, 1, 70); $0 = " " substr($0, 71) } print }' > "$dir/META-INF/MANIFEST.MF"
	cp "$jar" "$out/$bsn-$version.jar"
	(cd "$dir" && zip -q -d "$out/$bsn-$version.jar" 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true; zip -q "$out/$bsn-$version.jar" META-INF/MANIFEST.MF)
}
for jar in "$here"/target/plugins/*.jar "$@"; do
	name=$(basename "$jar")
	if [ -d "$jar" ]; then cp -r "$jar" "$out/"; continue; fi
	case "$name" in
		batik-*) base=${name%-*.jar}; base=${base#batik-}; wrap "$jar" "org.apache.batik.${base//-/.}" 1.16.0; continue;;
		xmlgraphics-commons-*) wrap "$jar" org.apache.xmlgraphics 2.7.0; continue;;
		javax.inject-1.jar) wrap "$jar" javax.inject 1.0.0; continue;;
		lucene-core-*) v=${name#lucene-core-}; wrap "$jar" org.apache.lucene.core "${v%.jar}"; continue;;
		# The help system's Lucene 9 (bundle names as help.base requires them).
		lucene-analysis-*) base=${name%-*.jar}; v=${name##*-}; wrap "$jar" "org.apache.lucene.${base#lucene-}" "${v%.jar}" 'org.apache.lucene.core;bundle-version="[9,10)"'; continue;;
		commons-jxpath-*) wrap "$jar" org.apache.commons.jxpath 1.3.0; continue;;
	esac
	if manifest "$jar" | grep -q '^Bundle-SymbolicName:'; then
		cp "$jar" "$out/"
	else
		base=${name%.jar}; v=$(echo "$base" | grep -o -- '-[0-9][0-9.]*$' | tr -d -); wrap "$jar" "${base%-$v}" "${v:-0.0.0}"
	fi
done
rm -rf "$tmp"
{
	echo "osgi.bundles=\\"
	for b in "$out"/*; do
		n=$(basename "$b")
		case "$n" in
			org.eclipse.osgi-[0-9]*) continue;;
			org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*|org.apache.aries.spifly.dynamic.bundle-*) echo "  reference:file:$b@2:start,\\";;
			org.eclipse.core.runtime-*|org.eclipse.equinox.console-*|org.apache.felix.gogo.*) echo "  reference:file:$b@start,\\";;
			*) echo "  reference:file:$b,\\";;
		esac
	done | sed '$ s/,\\$//'
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=org.eclipse.ui.ide.workbench"
	echo "osgi.clean=true"
	# The JRE's XML packages, which the JSP engine's classes use without importing them (the help pages).
	echo "org.osgi.framework.bootdelegation=javax.xml.*"
} > "$conf/config.ini"
