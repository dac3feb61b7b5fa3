#!/usr/bin/env bash
# Starts the app under Robolectric as Android would (launcher intent, Application class), with the
# server replacement on 127.0.0.1; prints the screens that opened and writes a PNG of each under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
