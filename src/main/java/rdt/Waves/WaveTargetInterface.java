/*
 * Gives wave code the target's latest recorded robot data snapshot.
 */
package rdt.Waves;

import rdt.RobotData.RobotDataSnapshot;

public interface WaveTargetInterface {
	public RobotDataSnapshot GetLatestTargetDataSnapshot();
}
