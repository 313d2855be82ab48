#!/usr/bin/env bash
# Starts the backend stand-in and the app in its host (Robolectric): the splash, then the main
# screen's Home tab filled from the stand-in. Prints the texts on screen and, where the machine
# has Robolectric's native graphics (x86_64), saves a picture to target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Drobolectric.graphicsMode=$mode -Dstart.picture="$PWD/target/start-screen.png" \
  2>/dev/null | sed -n '/^=== /,/^\(picture\|(no picture\)/p'
