/*
 * Wraps danger prediction movement as a subsystem mode. It owns the enemy wave manager, shares it
 * with DangerPredictionMovement, and forwards round and bullet events to them. It returns priority
 * 1.0 only once a valid target has at least two snapshots. Update advances the waves, while the
 * movement itself runs in UpdateHighestPriority.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

import java.awt.Graphics2D;

import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.SubsystemMode;
import rdt.Targeting.Targeting;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;

public class DangerPredictionMovementMode extends SubsystemMode {
	private EnemyWaveManager _waveManager = new EnemyWaveManager();
	private DangerPredictionMovement _movement = null;
	
	public DangerPredictionMovementMode() {
		Initialise("Danger Prediction");

		_movement = new DangerPredictionMovement(_waveManager);
	}

	@Override
	public void UpdateHighestPriority() {
		_movement.Update();
	}

	@Override
	public float GetPriority() {
		if (Targeting.GetCurrentTarget() == null) return 0.0f;
		if (Targeting.GetCurrentTarget().Valid == false) return 0.0f;
		if (Targeting.GetCurrentTarget().NumSnapshots < 2) return 0.0f;
		
		return 1.0f;
	}

	@Override
	public void Update() {
		_waveManager.Update();
	}

	@Override
	public void DebugDraw(Graphics2D gfx) {
		_waveManager.DebugDraw(gfx);
		_movement.DebugDraw(gfx);
	}

	@Override
	public void OnHitByBulletEvent(HitByBulletEvent event) {
		_movement.OnHitByBulletEvent(event);
	}

	@Override
	public void OnBulletHitBulletEvent(BulletHitBulletEvent event) {
		_movement.OnBulletHitBulletEvent(event);
	}

	@Override
	public void Shutdown() {
	}

	@Override
	public void OnRoundStart() {
		// Clearing waves before the tree is rebuilt stops any wave from the last round being
		// scored.
		_waveManager.ClearWaves();
		_movement.OnRoundStart();
	}

	@Override
	public void OnRoundEnd() {
		_movement.OnRoundEnd();
	}
}
