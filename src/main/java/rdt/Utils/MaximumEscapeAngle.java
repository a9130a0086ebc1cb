package rdt.Utils;

import java.awt.Graphics2D;

import rdt.RobotData.RobotDataSnapshot;

import robocode.Rules;
import robocode.util.Utils;

/**
 * The widest angle, either side of head-on, that the target can reach before a bullet of the given
 * power gets to it. Guess factors run from -1 to 1 across it, positive in the direction the target
 * was moving.
 */
public class MaximumEscapeAngle {
	private double _headOnAngle;
	private double _maxAngle;
	private double _distance;
	private int _direction;
	
	public MaximumEscapeAngle(double fireX, double fireY, RobotDataSnapshot target, double firePower) {
		_headOnAngle = Math.atan2(target.LocationX - fireX, target.LocationY - fireY);
		_distance = Math.hypot(target.LocationX - fireX, target.LocationY - fireY);
		// Bullet speed is 20 - 3·power. Power 3 flies at 11 px/tick, so asin(8/11) ≈ 0.81 rad.
		// Power 0.1 flies at 19.7, giving ≈ 0.42 rad.
		_maxAngle = Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(firePower));
		
		/* Clockwise lateral movement is the positive side */
		double lateralVelocity = target.VelocityAlongHeading * Math.sin(target.AbsoluteHeading - _headOnAngle);
		// A target with no sideways motion counts as clockwise.
		_direction = (lateralVelocity < 0) ? -1 : 1;
	}
	
	public double GetAngle(double guessFactor) {
		// With direction -1, guess factor 1 lands on the counter-clockwise edge.
		return Utils.normalAbsoluteAngle(_headOnAngle + (guessFactor * _direction * _maxAngle));
	}
	
	public double GetGuessFactor(double absAngle) {
		// Angles past the escape angle read as ±1.
		double guessFactor = Utils.normalRelativeAngle(absAngle - _headOnAngle) / (_direction * _maxAngle);
		return Math.max(-1.0, Math.min(1.0, guessFactor));
	}
	
	public void DebugDraw(Graphics2D gfx, double x, double y) {
		for (int side = -1; side <= 1; side += 2) {
			double angle = GetAngle(side);
			gfx.drawLine((int)x, (int)y, (int)(x + (Math.sin(angle) * _distance)), (int)(y + (Math.cos(angle) * _distance)));
		}
	}
}
