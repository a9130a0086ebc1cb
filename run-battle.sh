#!/usr/bin/env bash
# AgentSmith vs battles/TrackFire.battle; prints the results (log: target/robocode/robocode.log).
# Env: OPPONENT=sample.SittingDuck ROUNDS WIDTH HEIGHT; DISPLAY_BATTLE=1 opens the window instead.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/cp.txt
rm -rf target/robocode && mkdir -p target/robocode/robots && cp target/AgentSmith-1.0.jar target/robocode/robots
{ cat battles/TrackFire.battle
  [ -z "$OPPONENT" ] || echo "robocode.battle.selectedRobots=rdt.AgentSmith.AgentSmith,$OPPONENT"
  [ -z "$ROUNDS" ] || echo "robocode.battle.numRounds=$ROUNDS"
  [ -z "$WIDTH" ] || echo "robocode.battleField.width=$WIDTH"
  [ -z "$HEIGHT" ] || echo "robocode.battleField.height=$HEIGHT"; } >target/robocode/b.battle
cd target/robocode
(cd robots && jar xf "$(tr : '\n' <../../cp.txt | grep samples)" sample/)
[ -n "$DISPLAY_BATTLE" ] || set -- -nodisplay -results results.txt
java -DPAINTING=true --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
  --add-opens=java.desktop/sun.awt=ALL-UNNAMED -cp "$(cat ../cp.txt)" robocode.Robocode -battle "$PWD/b.battle" "$@" >robocode.log 2>&1
[ -n "$DISPLAY_BATTLE" ] || cat results.txt
