/*
 * Tracks the waves of enemy bullets aimed at this robot. In each Update, when the current target's
 * first snapshot reports firepower above zero, it asks the virtual guns for firing data and adds a
 * real wave, and then the base WaveManager update runs. A wave is dropped once every angle's
 * predicted position lies outside the battlefield, or once it has travelled farther than the
 * battlefield width. SetVirtualGuns must be called before an enemy shot is processed.
 */
package rdt.AgentSmith.Movement;

import java.awt.Color;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotData;
import rdt.RobotData.RobotDataSnapshot;
import rdt.Targeting.Targeting;
import rdt.Utils.RuleUtils;
import rdt.VirtualGuns.VirtualGuns;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;
import rdt.Waves.WaveDataUtils;
import rdt.Waves.WaveManager;

public class EnemyWaveManager extends WaveManager {
	private VirtualGuns _virtualGuns = null;
	
	public EnemyWaveManager() {
		// Waves are aimed at this robot through EnemyWaveTargetInterface.
		super(new EnemyWaveTargetInterface(), 50, Color.red);
	}
	
	public void SetVirtualGuns(VirtualGuns guns) {
		_virtualGuns = guns;
	}

	@Override
	public void Update() {
		RobotData enemyData = Targeting.GetCurrentTarget();
		RobotDataSnapshot enemySnapshot = null;
		if (enemyData != null && enemyData.Valid) {
			enemySnapshot = enemyData.Snapshots.get(0);
		}
				
		/* Add the enemy wave */
		if (enemySnapshot != null) {
			double firePower = enemySnapshot.BulletFirepower;
			if (firePower > 0) {
				VirtualGunsFiringData firingData = _virtualGuns.GetFiringData(firePower);
				AddWave(firingData, WaveData.eWaveType.Real);
			}
		}
		
		super.Update();
	}
	
	@Override
	protected boolean CheckWaveShouldBeRemoved(WaveData wave) {
		/* If all the wave angles have got to the final position, remove the wave */
		long snapshotIndex = AgentSmith.Instance().getTime() - wave.VirtualGunData.TickFired;
		
		boolean allOutOfArena = true;
		for (int index = 0; index < wave.NumWaveAngles; index++) {
			// Ticks since firing select the snapshot column; e.g. a wave fired at tick 200 and
			// checked at tick 230 reads column 30.
			WaveData.WaveAngleSnapshotData data = wave.AngleSnapshots[index][(int)snapshotIndex];
			// A margin of 0 tests the point itself, and a single angle still inside the field
			// keeps the wave.
			if (RuleUtils.IsOutsideBattlefield(data.CurrentLocationX, data.CurrentLocationY, 0, AgentSmith.Instance().getBattleFieldWidth(), AgentSmith.Instance().getBattleFieldHeight()) == false) {
				allOutOfArena = false;
				break;
			}
		}
		
		if (allOutOfArena) return true;
		
		/* If the wave has travelled further than the battlefield width, just remove it */
		if (WaveDataUtils.GetWaveDistance(wave, AgentSmith.Instance().getTime()) > AgentSmith.Instance().getBattleFieldWidth()) return true;
		
		return false;
	}
}
