/*
 * Base for danger scorers that the prediction tree queries for a future tick and position.
 * Subclasses implement GetDanger using helpers that read the active enemy waves from the shared
 * EnemyWaveManager and the current target's first snapshot.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.RobotData.RobotDataSnapshot;
import rdt.Targeting.Targeting;
import rdt.Waves.WaveData;

		public abstract class DangerCalculationBase {
			public DangerCalculationBase(EnemyWaveManager enemyWaveManager) {
				_enemyWaveManager = enemyWaveManager;
			}
			
			private EnemyWaveManager _enemyWaveManager = null;
			public abstract double GetDanger(long tick, double x, double y);
			
			protected int GetNumEnemyWaves() {
				return _enemyWaveManager.GetNumActiveWaves();
			}
			
			protected double GetDistanceSqToClosestPredictedWave(int waveIndex, long tick, double x, double y) {
				WaveData enemyWave = _enemyWaveManager.GetActiveWave(waveIndex);
				// Ticks since the wave fired select its precomputed per-angle position snapshot;
				// e.g. fired at tick 100 and queried for tick 112 gives snapshot 12.
				long snapshotIndex = tick - enemyWave.VirtualGunData.TickFired;

				/* Early out, tick is further than we have a prediction for */
				if (snapshotIndex >= WaveData.WaveSnapshotCount) return Double.MAX_VALUE;
				
				double closestDistance = Double.MAX_VALUE;
				int snapshotIndexInt = (int)snapshotIndex;
				for (int index = 0; index < enemyWave.NumWaveAngles; index++) {
					WaveData.WaveAngleSnapshotData data = enemyWave.AngleSnapshots[index][snapshotIndexInt];
					double dX = x - data.CurrentLocationX;
					double dY = y - data.CurrentLocationY;
					double distanceSq = (dX * dX) + (dY * dY);
					
					// Squared distances are compared, so no square root is needed; a wave with no
					// angles leaves the result at Double.MAX_VALUE.
					closestDistance = Math.min(closestDistance, distanceSq);
				}
				
				return closestDistance;
			}
			
			protected double GetDistanceToTargetSq(double x, double y) {
				// Reads the first snapshot of the current target, so a target must be set before
				// this is called.
				RobotDataSnapshot snapshot = Targeting.GetCurrentTarget().Snapshots.get(0);
				
				double dX = x - snapshot.LocationX;
				double dY = y - snapshot.LocationY;
				return (dX * dX) + (dY * dY);
			}
		}
