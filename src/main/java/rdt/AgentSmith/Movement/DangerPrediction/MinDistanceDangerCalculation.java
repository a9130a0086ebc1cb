package rdt.AgentSmith.Movement.DangerPrediction;

import rdt.AgentSmith.Movement.EnemyWaveManager;

/**
 * The danger of a point is that of its nearest threat: a predicted enemy bullet at that tick, or
 * the enemy itself. Each falls from 1 at no distance toward 0.
 */
public class MinDistanceDangerCalculation extends DangerCalculationBase {
	/**
	 * At these distances a threat scores one half.
	 */
	private static final double BulletDangerDistance = 50.0;
	private static final double TargetDangerDistance = 100.0;
	
	public MinDistanceDangerCalculation(EnemyWaveManager enemyWaveManager) {
		super(enemyWaveManager);
	}
	
	@Override
	public double GetDanger(long tick, double x, double y) {
		// The enemy counts with twice the half-danger distance of a bullet, so it weighs over a
		// wider area.
		double danger = DangerFromDistanceSq(GetDistanceToTargetSq(x, y), TargetDangerDistance);
		
		int numWaves = GetNumEnemyWaves();
		for (int index = 0; index < numWaves; index++) {
			// Max, not sum: a point near several threats scores as its worst one.
			danger = Math.max(danger, DangerFromDistanceSq(GetDistanceSqToClosestPredictedWave(index, tick, x, y), BulletDangerDistance));
		}
		
		return danger;
	}
	
	private double DangerFromDistanceSq(double distanceSq, double halfDangerDistance) {
		double halfDangerDistanceSq = halfDangerDistance * halfDangerDistance;
		// h²/(h²+d²): 1 at d = 0 and 0.5 at d = h. A bullet 100 px off with h = 50 scores
		// 2500/12500 = 0.2.
		return halfDangerDistanceSq / (halfDangerDistanceSq + distanceSq);
	}
}
