#!/bin/bash
# Builds everything and starts the Eclipse workbench with the project's bundles and the
# stand-in bundles (README, "Start").
#   ./start.sh [--no-build] [extra bundle jars or folders...]
# Settings (environment): CDZ_WORK (default ./work) holds the workspace (workspace/), the OSGi
# configuration and the assembled bundles; CDZ_REMOTE_ROOT (default $CDZ_WORK/remote) is the local
# folder that serves as the remote system's root; CDZ_REMOTE_HOST (default localhost) its host name.
set -e
cd "$(dirname "$0")"
top=$(pwd)
if [ "$1" = "--no-build" ]; then shift; else mvn -q install -DskipTests; fi
work=${CDZ_WORK:-$top/work}
remote=${CDZ_REMOTE_ROOT:-$work/remote}
mkdir -p "$work/workspace" "$remote"
bash "$top/product/assemble.sh" "$work/plugins" "$work/configuration" "$@"
if [ -z "$DISPLAY" ]; then
	command -v Xvfb >/dev/null || { echo "No display: install xvfb (apt-get install xvfb xauth libgtk-3-0) or set DISPLAY." >&2; exit 1; }
	export DISPLAY=:${CDZ_XVFB_DISPLAY:-5}
	if ! [ -e /tmp/.X11-unix/X${DISPLAY#:} ]; then
		Xvfb "$DISPLAY" -screen 0 1440x900x24 >/dev/null 2>&1 &
		sleep 2
	fi
	echo "No display was set: the workbench runs under Xvfb on $DISPLAY (look with: DISPLAY=$DISPLAY import -window root shot.png)"
fi
exec java -Dcdz.remote.root="$remote" -Dcdz.remote.host="${CDZ_REMOTE_HOST:-localhost}" \
	-Dcdz.remote.state="$work/workspace/.metadata/.rse" -Dcdz.remote.path="$top/stubs/bin" \
	-cp "$(ls "$work"/plugins/org.eclipse.osgi-[0-9]*.jar)" org.eclipse.core.runtime.adaptor.EclipseStarter \
	-configuration "$work/configuration" -data "$work/workspace" -consoleLog -console ${CDZ_ECLIPSE_ARGS}
