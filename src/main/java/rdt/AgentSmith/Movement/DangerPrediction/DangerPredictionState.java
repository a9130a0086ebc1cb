package rdt.AgentSmith.Movement.DangerPrediction;

/**
 * Where the robot is in a prediction. Heading is in radians, as the snapshot's AbsoluteHeading.
 */
public class DangerPredictionState {
	public double X;
	public double Y;
	public double Heading;
	/**
	 * Signed: negative while backing, as MovementCommand sets it.
	 */
	public double Velocity;
}
