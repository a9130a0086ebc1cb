/*
 * GetValue turns one property of a target, seen from a firing point, into a number. VirtualGunDC
 * calls it for each segment in its list to build the vectors it compares. Most values lie in 0 to
 * 1, but AdvancingVelocity and Acceleration can be negative.
 */
package rdt.VirtualGuns.Guns.DC;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotDataSnapshot;

import robocode.Rules;

/**
 * The situation of a target seen from a firing point, one value per segment, each scaled to about
 * 0 to 1 so that all weigh alike.
 */
public class Segmentation
{
	public enum eSegmentation { Distance, LateralVelocity, AdvancingVelocity, Acceleration, TimeSinceDirectionChange, TimeSinceDeceleration, TotalTicks, DistanceLast10, DistanceToWallAhead, DistanceToWallBehind }
	
	/**
	 * Tick counts past these read as the largest value.
	 */
	private static final double TimeScale = 100.0;
	private static final double TotalTicksScale = 1000.0;
	
	public static double GetValue(eSegmentation segmentation, RobotDataSnapshot target, double fireX, double fireY)
	{
		double width = AgentSmith.Instance().getBattleFieldWidth();
		double height = AgentSmith.Instance().getBattleFieldHeight();
		// The diagonal scales every distance; on an 800 by 600 field it is 1000.
		double fieldSize = Math.hypot(width, height);
		double bearing = Math.atan2(target.LocationX - fireX, target.LocationY - fireY);
		// The angle between the target's heading and the line from the shooter to it.
		double relativeHeading = target.AbsoluteHeading - bearing;
		// Ahead is the way the target is moving.
		double headingAhead = target.AbsoluteHeading + ((target.VelocityAlongHeading < 0) ? Math.PI : 0.0);
		
		switch (segmentation)
		{
		case Distance:
			return Math.hypot(target.LocationX - fireX, target.LocationY - fireY) / fieldSize;
		case LateralVelocity:
			// A robot at speed 8 moving square to the line of fire gives 1.
			return Math.abs(target.VelocityAlongHeading * Math.sin(relativeHeading)) / Rules.MAX_VELOCITY;
		case AdvancingVelocity:
			// Positive when closing on the shooter: heading straight at it, cos is -1, so speed 8
			// gives 1.
			return -target.VelocityAlongHeading * Math.cos(relativeHeading) / Rules.MAX_VELOCITY;
		case Acceleration:
			// Full braking at -2 gives -1; full acceleration of 1 gives 0.5.
			return target.Acceleration / Rules.DECELERATION;
		case TimeSinceDirectionChange:
			return Math.min(1.0, target.TicksSinceDirectionChange / TimeScale);
		case TimeSinceDeceleration:
			return Math.min(1.0, target.TicksSinceDeceleration / TimeScale);
		case TotalTicks:
			return Math.min(1.0, target.TotalTicks / TotalTicksScale);
		case DistanceLast10:
			// Ten ticks at speed 8 is 80 px, which gives 1.
			return target.DistanceLast10 / (10.0 * Rules.MAX_VELOCITY);
		case DistanceToWallAhead:
			return GetDistanceToWall(target.LocationX, target.LocationY, headingAhead, width, height) / fieldSize;
		case DistanceToWallBehind:
			return GetDistanceToWall(target.LocationX, target.LocationY, headingAhead + Math.PI, width, height) / fieldSize;
		default:
			return 0.0;
		}
	}
	
	/**
	 * Distance along the heading to the first wall. For each axis, the room left is divided by
	 * that axis's step, and the smaller result wins. A zero step gives MAX_VALUE, so the other
	 * axis decides. At x=100 heading east on an 800 wide field, this is 700.
	 */
	private static double GetDistanceToWall(double x, double y, double heading, double width, double height)
	{
		double dX = Math.sin(heading);
		double dY = Math.cos(heading);
		double toWallX = (dX > 0) ? (width - x) / dX : ((dX < 0) ? -x / dX : Double.MAX_VALUE);
		double toWallY = (dY > 0) ? (height - y) / dY : ((dY < 0) ? -y / dY : Double.MAX_VALUE);
		return Math.min(toWallX, toWallY);
	}
};
