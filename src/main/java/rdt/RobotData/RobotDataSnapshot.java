package rdt.RobotData;

/**
 * One tick of a robot's state. Positions and headings are in Robocode's convention: heading 0 is
 * +Y, clockwise, in radians.
 */
public class RobotDataSnapshot {
	public double LocationX;
	public double LocationY;
	public double AbsoluteHeading;
	public double VelocityAlongHeading;
	public double Energy;
	/**
	 * The power of a shot read from the energy drop since the last snapshot, else 0.
	 */
	public double BulletFirepower;
	
	/* What the DC gun's segments read of the past */
	public long TotalTicks;
	/**
	 * Change in speed magnitude per tick, negative when slowing down in either direction.
	 */
	public double Acceleration;
	public long TicksSinceDirectionChange;
	public long TicksSinceDeceleration;
	public double DistanceLast10;
	
	/**
	 * Copies every field; a new field has to be added here too.
	 */
	public void CopyFrom(RobotDataSnapshot other) {
		LocationX = other.LocationX;
		LocationY = other.LocationY;
		AbsoluteHeading = other.AbsoluteHeading;
		VelocityAlongHeading = other.VelocityAlongHeading;
		Energy = other.Energy;
		BulletFirepower = other.BulletFirepower;
		TotalTicks = other.TotalTicks;
		Acceleration = other.Acceleration;
		TicksSinceDirectionChange = other.TicksSinceDirectionChange;
		TicksSinceDeceleration = other.TicksSinceDeceleration;
		DistanceLast10 = other.DistanceLast10;
	}
}
