#!/bin/bash
# Starts the API server stand-in (stubs/server) on 127.0.0.1:8080, runs the given command,
# then stops the server. The command's exit code is this script's.
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/server/ApiServer.java > target/api-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 60); do
    (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null && break
    kill -0 $SERVER 2>/dev/null || { cat target/api-server.log; exit 1; }
    sleep 0.5
done
"$@"
