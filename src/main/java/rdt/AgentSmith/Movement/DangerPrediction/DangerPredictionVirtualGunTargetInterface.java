package rdt.AgentSmith.Movement.DangerPrediction;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotData;
import rdt.Targeting.Targeting;
import rdt.VirtualGuns.VirtualGunDataInterface;

/**
 * The enemy's guns as seen from its side: the target is our robot and the firing point is the
 * enemy.
 */
public class DangerPredictionVirtualGunTargetInterface implements VirtualGunDataInterface {
	/**
	 * A shot is seen a tick after it is fired, and it was aimed at where we were a tick before that.
	 */
	private static final int AimedSnapshotAge = 2;
	
	@Override
	public RobotData GetTargetData() {
		return AgentSmith.Instance().GetRobotData();
	}
	
	@Override
	public int GetTargetDataAge() {
		// The aimed snapshot is two back, or the oldest there is when fewer exist. With a single
		// snapshot, the age is 0.
		return Math.min(AimedSnapshotAge, GetTargetData().NumSnapshots - 1);
	}
	
	/**
	 * The enemy's position on the tick it fired, one scan before the energy drop is seen.
	 */
	@Override
	public double GetFiringLocationX() {
		// Needs a current target with at least two snapshots.
		return Targeting.GetCurrentTarget().Snapshots.get(1).LocationX;
	}
	
	@Override
	public double GetFiringLocationY() {
		return Targeting.GetCurrentTarget().Snapshots.get(1).LocationY;
	}
}
