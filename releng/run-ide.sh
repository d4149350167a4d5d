#!/usr/bin/env bash
# Start the Eclipse IDE workbench (org.eclipse.ui.ide.workbench) with com.ibm.propertygroup.ui and
# com.ibm.propertygroup.ui.sample, using the bundle set Tycho resolved for the UI tests (minus the
# test bundle, Tycho's test harness and JUnit). On $DISPLAY when one is set (it runs until you close
# it); else under a private Xvfb, where it takes a screenshot and stops.
# Needs a prior `releng/mvn verify`.   usage: releng/run-ide.sh [out.png] [max-seconds]
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
WORK=$ROOT/tests/target/work
OUT=$ROOT/target/ide
PNG=$(realpath -m "${1:-$OUT/ide.png}"); MAX=${2:-90}
[ -f "$WORK/configuration/config.ini" ] || { echo "no $WORK/configuration/config.ini: run releng/mvn verify first" >&2; exit 1; }
rm -rf "$OUT"; mkdir -p "$OUT/configuration" "$(dirname "$PNG")"
awk '/^osgi.dev=/ {next}
     /^osgi.bundles=/ { n = split(substr($0, 14), b, ","); s = "";
       for (i = 1; i <= n; i++) { f = b[i]; sub(/.*\//, "", f)
         if (f !~ /^com\.ibm\.propertygroup\.ui\.tests|tycho\.surefire|junit|opentest4j/) s = s (s == "" ? "" : ",") b[i] }
       print "osgi.bundles=" s; next }
     {print}' "$WORK/configuration/config.ini" > "$OUT/configuration/config.ini"
LAUNCHER=$(grep -o 'file\\:[^,]*org\.eclipse\.equinox\.launcher-[^,/]*\.jar' "$OUT/configuration/config.ini" | head -1 | sed 's/^file\\://')
export OUT PNG MAX LAUNCHER WORK
if [ -n "${DISPLAY:-}" ]; then
  exec java -Dosgi.clean=true -jar "$LAUNCHER" -install "$WORK" -configuration "$OUT/configuration" \
       -data "$OUT/workspace" -application org.eclipse.ui.ide.workbench -consoleLog -nosplash
fi
xvfb-run -a -s "-screen 0 1440x900x24" bash -c '
  java -Dosgi.clean=true -jar "$LAUNCHER" -install "$WORK" -configuration "$OUT/configuration" \
       -data "$OUT/workspace" -application org.eclipse.ui.ide.workbench -consoleLog -nosplash > "$OUT/ide.log" 2>&1 &
  pid=$!
  for i in $(seq "$MAX"); do            # wait for the workbench window to be mapped
    xwininfo -root -tree 2>/dev/null | grep -q "\"workspace" && break   # the window title starts with the -data folder name
    kill -0 $pid 2>/dev/null || { echo "IDE exited early, see $OUT/ide.log" >&2; exit 1; }
    sleep 1
  done
  sleep 5                               # let it paint
  xwininfo -root -tree | grep -E "^ +0x[0-9a-f]+ \"" | grep -v "has no name" | head -5
  import -window root "$PNG"
  kill $pid; wait $pid || true'
echo "screenshot: $PNG (log: $OUT/ide.log)"
