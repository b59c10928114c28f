#!/usr/bin/env bash
# The start command: builds the app, starts the stub trading server (stubs/) on localhost:18443, then
# starts the app under Robolectric from its launcher activity (StartProgram), and saves what the screen
# shows in target/start/screen.png and the app's log in target/start/app.log.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/start
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/start/classpath.txt)" stubs.StubServerKt \
    --port 18443 --data stubs/data.json > target/start/stub.log 2>&1 &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for _ in $(seq 60); do grep -q listening target/start/stub.log && break; sleep 0.5; done
mvn -B -q surefire:test -Dtest=StartProgram -DfailIfNoTests=false
echo "The screen: target/start/screen.png; the app's log: target/start/app.log; the stub's log: target/start/stub.log"
