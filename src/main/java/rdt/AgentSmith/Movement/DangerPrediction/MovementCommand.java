package rdt.AgentSmith.Movement.DangerPrediction;

import robocode.Rules;
import robocode.util.Utils;

/**
 * One tick of Robocode's movement rules for each command, driven as DangerPredictionMovement
 * drives it: full speed ahead or back, turning as fast as the speed allows.
 */
public class MovementCommand {
	/**
	 * MAX is last and counts the commands.
	 */
	public enum eCommand { Forward, ForwardLeft, ForwardRight, Back, BackLeft, BackRight, MAX }
	
	public void PredictCommand(eCommand command, DangerPredictionState from, DangerPredictionState to) {
		double direction = 1.0;
		double turnDirection = 0.0;
		switch (command) {
		// Robocode headings grow clockwise, so a left turn is negative.
		case ForwardLeft:
			turnDirection = -1.0;
			break;
		case ForwardRight:
			turnDirection = 1.0;
			break;
		case Back:
			direction = -1.0;
			break;
		case BackLeft:
			// Backing, the robot is turned right, as DangerPredictionMovement.ExecuteCommand does.
			direction = -1.0;
			turnDirection = 1.0;
			break;
		case BackRight:
			direction = -1.0;
			turnDirection = -1.0;
			break;
		default:
			break;
		}
		
		/* Robocode turns at the rate the present speed allows, then changes speed, then moves */
		to.Heading = Utils.normalAbsoluteAngle(from.Heading + (turnDirection * Rules.getTurnRateRadians(from.Velocity)));
		
		// Speed in the commanded direction: positive when already moving that way.
		double speed = from.Velocity * direction;
		if (speed >= 0) {
			speed = Math.min(speed + Rules.ACCELERATION, Rules.MAX_VELOCITY);
		} else {
			/* Braking; once stopped, the rest of the tick accelerates */
			double brakingTime = Math.min(1.0, -speed / Rules.DECELERATION);
			speed += (brakingTime * Rules.DECELERATION) + ((1.0 - brakingTime) * Rules.ACCELERATION);
		}
		// Back to a velocity along the heading, negative when backing.
		to.Velocity = speed * direction;
		
		to.X = from.X + (to.Velocity * Math.sin(to.Heading));
		to.Y = from.Y + (to.Velocity * Math.cos(to.Heading));
	}
	
	public DangerPredictionState PredictCommand(eCommand command, DangerPredictionState from) {
		DangerPredictionState to = new DangerPredictionState();
		PredictCommand(command, from, to);
		return to;
	}
}
