/*
 * Gives this robot's own latest snapshot as the target of enemy waves.
 */
package rdt.AgentSmith.Movement;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotDataSnapshot;
import rdt.Waves.WaveTargetInterface;

public class EnemyWaveTargetInterface implements WaveTargetInterface {
	@Override
	public RobotDataSnapshot GetLatestTargetDataSnapshot() {
		return AgentSmith.Instance().GetLatestSnapshot();
	}
}
