#!/bin/sh
# Starts the game in the MicroEmulator window (240x320) and the stand-in server in this terminal:
# type the server's messages here, see the game's requests printed. PORT sets the port (5555).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-5555}
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
# the game starts once the stand-in listens
(sleep 3; exec java -Dgame.server=localhost:$PORT -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --quiet --device org/microemu/device/resizable/device.xml --resizableDevice 240 320 \
    main.GameMidlet) &
exec java stubs/StandInServer.java $PORT
