#!/bin/bash
# The README's run command: starts the app's launcher screen under Robolectric (the app's host
# here) against the stand-in server. Native graphics (for the screenshot) loads on x86_64 only.
cd "$(dirname "$0")/.."
MODE=LEGACY
[ "$(uname -m)" = x86_64 ] && MODE=NATIVE
bash tools/with-server.sh mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.jvmArgs=-Drobolectric.graphicsMode=$MODE
