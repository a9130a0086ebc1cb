/*
 * Each tick this robot records its own snapshot, turns the radar, updates every movement mode and
 * lets the one with the highest priority act, then calls execute() to end the tick. Robocode's
 * events are passed on to every mode or to Targeting. Other classes reach the running robot
 * through the static Instance(). The modes are made once and reused for the rest of the battle,
 * and each round starts by clearing the enemy data and then calling every mode's OnRoundStart.
 */
package rdt.AgentSmith;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import rdt.SubsystemMode;
import rdt.AgentSmith.Movement.StationaryMovementMode;
import rdt.AgentSmith.Movement.DangerPrediction.DangerPredictionMovementMode;
import rdt.AgentSmith.Movement.DangerPrediction.DangerPredictionState;
import rdt.RobotData.RobotData;
import rdt.RobotData.RobotDataSnapshot;
import rdt.Targeting.Targeting;

import robocode.AdvancedRobot;
import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * The robot Robocode starts. It records its own state, keeps the radar on the enemy and hands each
 * tick to the movement mode with the highest priority. It has no gun of its own.
 */
public class AgentSmith extends AdvancedRobot {
	/**
	 * Robocode's robots are 36 px squares.
	 */
	private static final double BotSize = 36.0;
	
	/**
	 * Set by the constructor, so Instance() returns null until Robocode has built the robot.
	 */
	private static AgentSmith _instance = null;
	// Made once a battle: the gun stats carry across rounds.
	private static ArrayList<SubsystemMode> _modes = null;
	
	/**
	 * Our own history, newest first; DangerPredictionVirtualGunTargetInterface hands it to the
	 * enemy guns as their target.
	 */
	private RobotData _robotData = new RobotData();
	/**
	 * Stays null until a mode sets it; onPaint draws it only once it is set.
	 */
	private DangerPredictionState _predictedPositionNextTick = null;
	
	public AgentSmith() {
		_instance = this;
	}
	
	public static AgentSmith Instance() {
		return _instance;
	}
	
	@Override
	public void run() {
		setColors(Color.black, Color.black, Color.green);
		setAdjustRadarForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		
		// Only the first round builds the modes; later rounds keep the same objects and only call
		// OnRoundStart on them.
		if (_modes == null) {
			_modes = new ArrayList<SubsystemMode>();
			_modes.add(new DangerPredictionMovementMode());
			_modes.add(new StationaryMovementMode());
		}
		
		// This runs before the modes' round start, so GetCurrentTarget returns null until the
		// first scan of the new round.
		Targeting.OnRoundStart();
		for (SubsystemMode mode : _modes) {
			mode.OnRoundStart();
		}
		
		while (true) {
			// The enemy guns aim at this snapshot, so it is taken before the modes run.
			_robotData.AddSnapshot(getTime(), getX(), getY(), getHeadingRadians(), getVelocity(), getEnergy());
			UpdateRadar();
			
			// The comparison is strict, so on equal priority the earlier mode in the list wins.
			// Every mode still gets Update each tick, whether it acts or not.
			SubsystemMode highestMode = null;
			for (SubsystemMode mode : _modes) {
				mode.Update();
				if (highestMode == null || mode.GetPriority() > highestMode.GetPriority()) {
					highestMode = mode;
				}
			}
			// _modes always has two entries here, so highestMode is set.
			highestMode.UpdateHighestPriority();
			
			execute();
		}
	}
	
	/**
	 * With no target, or one that has died, the radar spins to search. Otherwise it turns twice
	 * the offset: the enemy is at 30°, the radar at 20°, so it turns 20° and ends 10° past the
	 * enemy.
	 */
	private void UpdateRadar() {
		RobotData target = Targeting.GetCurrentTarget();
		if (target == null || target.Valid == false) {
			setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			return;
		}
		
		/* Turn past the enemy so that the next scan still sweeps it */
		RobotDataSnapshot snapshot = target.Snapshots.get(0);
		double absBearing = Math.atan2(snapshot.LocationX - getX(), snapshot.LocationY - getY());
		setTurnRadarRightRadians(Utils.normalRelativeAngle(absBearing - getRadarHeadingRadians()) * 2.0);
	}
	
	public RobotData GetRobotData() {
		return _robotData;
	}
	
	public RobotDataSnapshot GetLatestSnapshot() {
		return _robotData.Snapshots.get(0);
	}
	
	public void SetPredictedPositionNextTick(DangerPredictionState state) {
		_predictedPositionNextTick = state;
	}
	
	/**
	 * 18 px, half a side.
	 */
	public double GetBotSizeMinHalf() {
		return BotSize / 2.0;
	}
	
	/**
	 * About 25.46 px, half the diagonal.
	 */
	public double GetBotSizeMaxHalf() {
		return Math.sqrt(2.0) * BotSize / 2.0;
	}
	
	@Override
	public void onScannedRobot(ScannedRobotEvent event) {
		Targeting.OnScannedRobot(event);
	}
	
	@Override
	public void onRobotDeath(RobotDeathEvent event) {
		// The radar falls back to spinning once the target is invalid.
		Targeting.OnRobotDeath();
	}
	
	@Override
	public void onHitByBullet(HitByBulletEvent event) {
		for (SubsystemMode mode : _modes) {
			mode.OnHitByBulletEvent(event);
		}
	}
	
	@Override
	public void onBulletHitBullet(BulletHitBulletEvent event) {
		for (SubsystemMode mode : _modes) {
			mode.OnBulletHitBulletEvent(event);
		}
	}
	
	@Override
	public void onRoundEnded(RoundEndedEvent event) {
		for (SubsystemMode mode : _modes) {
			mode.OnRoundEnd();
		}
	}
	
	@Override
	public void onBattleEnded(BattleEndedEvent event) {
		// Shutdown is called once per battle, after the last round.
		for (SubsystemMode mode : _modes) {
			mode.Shutdown();
		}
	}
	
	@Override
	public void onPaint(Graphics2D gfx) {
		for (SubsystemMode mode : _modes) {
			mode.DebugDraw(gfx);
		}
		
		if (_predictedPositionNextTick != null) {
			gfx.setColor(Color.yellow);
			// The top-left corner is the centre minus 18 px, so the 36 px box is centred on the
			// predicted point.
			gfx.drawRect((int)(_predictedPositionNextTick.X - GetBotSizeMinHalf()), (int)(_predictedPositionNextTick.Y - GetBotSizeMinHalf()), (int)BotSize, (int)BotSize);
		}
	}
}
