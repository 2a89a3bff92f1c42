#!/usr/bin/env bash
# Starts the stand-in backend (stubs/backend.py) and then the app in its host, Robolectric (src/host/java).
set -eu
cd "$(dirname "$0")"
port=${PORT:-8000}
python3 stubs/backend.py "$port" &
trap 'kill $!' EXIT
sleep 1
mvn -q -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false -Ddmtv.server="http://127.0.0.1:$port/mvtv_1/" "$@"
