#!/usr/bin/env bash
# The start of the README: builds, starts the stand-ins in stubs/ that the program talks to (the
# DNS-over-HTTP replacement and the app's server), points the app's settings at them, then runs the
# launcher (src/test/java/com/velroren/pyb/start/Start.java), which starts LoadActivity under
# Robolectric as Android would and walks the steps given here:
#
#   ./start.sh [step ...]      tap:TEXT   type:TEXT   wait:SECONDS
#   e.g. ./start.sh tap:我已阅读 tap:同意 wait:4
#
# Environment: PYB_DNS_PORT, PYB_SERVER_PORT (default: free ports), PYB_START_BUILD=0 (skip the
# build), JAVA_OPTS (more -D options for the launcher). Screens go to target/screens/, the
# stand-ins' logs to target/start/.
set -euo pipefail
cd "$(dirname "$0")"

if [ "${PYB_START_BUILD:-1}" != 0 ]; then
  mvn -q -B -Dstyle.color=never test-compile
fi
mkdir -p target/start
rm -rf target/screens
mvn -q -B -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile=target/start/cp.txt >/dev/null
CP="target/test-classes:target/classes:$(cat target/start/cp.txt)"

# The stand-ins: built by the main build (stubs/ is one of its source roots); if not there yet,
# compiled here on their own (they need only the JDK and Gson).
STUBS=target/classes
if [ ! -f target/classes/dns/DohServer.class ] \
    || { [ -f stubs/server/PybServer.java ] && [ ! -f target/classes/server/PybServer.class ]; }; then
  STUBS=target/start/stubs
  mkdir -p "$STUBS"
  javac -nowarn -encoding UTF-8 --release 17 -d "$STUBS" -cp "$CP" \
    stubs/dns/DohServer.java $(ls stubs/server/*.java 2>/dev/null || true)
fi

free_port() {
  python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])'
}

PIDS=()
stop_stand_ins() {
  for pid in "${PIDS[@]}"; do kill "$pid" 2>/dev/null || true; done
}
trap stop_stand_ins EXIT

# start_stand_in NAME PORT COMMAND...: runs it in the background, waits until the port answers.
start_stand_in() {
  local name=$1 port=$2
  shift 2
  "$@" >"target/start/$name.log" 2>&1 &
  local pid=$!
  PIDS+=("$pid")
  for _ in $(seq 150); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then return 0; fi
    if ! kill -0 "$pid" 2>/dev/null; then
      echo "the $name stand-in did not start (target/start/$name.log):" >&2
      cat "target/start/$name.log" >&2
      exit 1
    fi
    sleep 0.1
  done
  echo "the $name stand-in does not answer on port $port" >&2
  exit 1
}

# HTTP DNS (com/alibaba/pdns asks 223.5.5.5 / 223.6.6.6): stubs/dns/DohServer, table stubs/dns/hosts.txt
DNS_PORT=${PYB_DNS_PORT:-$(free_port)}
start_stand_in dns "$DNS_PORT" java -cp "$STUBS" dns.DohServer "$DNS_PORT" stubs/dns/hosts.txt
DNS="127.0.0.1:$DNS_PORT"
SETTINGS=(
  "-Dpdns.schema=http"
  "-Dpdns.ipv4.primary=$DNS" "-Dpdns.ipv4.secondary=$DNS"
  "-Dpdns.ipv6.primary=$DNS" "-Dpdns.ipv6.secondary=$DNS"
  "-Dpdns.host=$DNS"
)

# The app's server (https://api.backend.example/, older https://api.service.example/):
# stubs/server, `server.PybServer PORT DATA_DIR`, data and key pair in stubs/server. The app
# signs with its private key and checks the replies with the server's public key.
SERVER_PORT=${PYB_SERVER_PORT:-$(free_port)}
if [ -f "$STUBS/server/PybServer.class" ]; then
  start_stand_in server "$SERVER_PORT" java -cp "$STUBS:$CP" server.PybServer "$SERVER_PORT" stubs/server
  SERVER_UP="http://127.0.0.1:$SERVER_PORT/"
else
  echo "(no app-server stand-in in stubs/server yet: the app's server calls will fail)" >&2
  SERVER_UP="none"
fi
# Even without the stand-in the app is pointed here, never at the outside addresses.
SETTINGS+=("-Dpyb.api=http://127.0.0.1:$SERVER_PORT/" "-Dpyb.api.old=http://127.0.0.1:$SERVER_PORT/old/")
# The dictionary site's idiom page with the pronunciation (tools/PybHttp): served by the same stand-in.
SETTINGS+=("-Dpyb.idiom.audio=http://127.0.0.1:$SERVER_PORT/hanyu/s")
if [ -f stubs/server/app-private.b64 ] && [ -f stubs/server/server-public.b64 ]; then
  SETTINGS+=("-Dpyb.rsa.private=$(tr -d '[:space:]' <stubs/server/app-private.b64)"
             "-Dpyb.rsa.public=$(tr -d '[:space:]' <stubs/server/server-public.b64)")
fi

echo "stand-ins: HTTP DNS http://$DNS/resolve, app server $SERVER_UP (logs in target/start/)"
# No exec: the trap stops the stand-ins when the launcher has ended the JVM.
status=0
# --add-opens: Robolectric closes file descriptors through java.io.FileDescriptor's private field;
# Gson writes the app's results (Result.Error holds an Exception) by reflection, as Android allows.
# file.encoding: Android's default charset is UTF-8, whatever the machine's locale.
# createActivityContexts: each activity has its own context, as on a device (PrintManager prints
# only from an activity's).
java --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.lang=ALL-UNNAMED -Djava.awt.headless=true \
  -Dfile.encoding=UTF-8 \
  -Drobolectric.usePreinstrumentedJars=false -Drobolectric.createActivityContexts=true ${JAVA_OPTS:-} "${SETTINGS[@]}" \
  -cp "$CP" com.velroren.pyb.start.Start "$@" || status=$?
exit "$status"
