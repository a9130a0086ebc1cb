package rdt.Targeting;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotData;

import robocode.ScannedRobotEvent;

/**
 * Keeps the enemy's data, fed by every scan. It is emptied each round and goes invalid once the
 * enemy dies.
 */
public class Targeting {
	private static RobotData _currentTarget = null;
	
	public static RobotData GetCurrentTarget() {
		return _currentTarget;
	}
	
	public static void OnRoundStart() {
		_currentTarget = null;
	}
	
	public static void OnScannedRobot(ScannedRobotEvent event) {
		// Made on the first scan of a round, so GetCurrentTarget is null until then.
		if (_currentTarget == null) {
			_currentTarget = new RobotData();
		}
		
		AgentSmith bot = AgentSmith.Instance();
		// Robot heading plus relative bearing gives the absolute bearing. Sin goes with X because
		// Robocode headings start at +Y.
		double absBearing = bot.getHeadingRadians() + event.getBearingRadians();
		_currentTarget.AddSnapshot(bot.getTime(), bot.getX() + (event.getDistance() * Math.sin(absBearing)), bot.getY() + (event.getDistance() * Math.cos(absBearing)), event.getHeadingRadians(), event.getVelocity(), event.getEnergy());
	}
	
	public static void OnRobotDeath() {
		if (_currentTarget != null) {
			// The data stays readable, but the radar treats it as gone. The next scan makes it
			// valid again.
			_currentTarget.Valid = false;
		}
	}
}
