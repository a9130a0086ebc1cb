/*
 * Fallback movement mode that holds the robot still by setting its move distance to zero whenever
 * it is the active mode. Its fixed priority of 0.001 is below the 1.0 that danger prediction
 * returns once it has a target.
 */
package rdt.AgentSmith.Movement;

import java.awt.Graphics2D;

import rdt.AgentSmith.AgentSmith;
import rdt.SubsystemMode;

public class StationaryMovementMode extends SubsystemMode
{
	public StationaryMovementMode()
	{
		Initialise("Stationary");
	}

	@Override
	public void UpdateHighestPriority() {
		AgentSmith.Instance().setAhead(0.0);
	}

	@Override
	public float GetPriority() {
		return 0.001f;
	}

	@Override
	public void DebugDraw(Graphics2D gfx) {
	}

	@Override
	public void Shutdown() {
	}

	@Override
	public void OnRoundStart() {
	}

	@Override
	public void OnRoundEnd() {
	}

	@Override
	public void Update() {
	}
}
