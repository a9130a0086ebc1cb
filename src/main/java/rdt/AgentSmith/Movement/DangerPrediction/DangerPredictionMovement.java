/*
 * Moves the robot by replaying, one command per tick, the lowest-danger path chosen from a
 * prediction tree. Update refreshes this robot's state and the enemy virtual guns, rebuilds the
 * path when ShouldRecalcPrediction asks, then issues the command at _commandIndex. OnRoundStart
 * must run first so the tree holds its random paths. The virtual guns are handed to the
 * EnemyWaveManager, whose waves feed the MinDistanceDangerCalculation that scores tree nodes.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import rdt.AgentSmith.AgentSmith;
import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.RobotData.RobotData;
import rdt.RobotData.RobotDataSnapshot;
import rdt.Targeting.Targeting;
import rdt.VirtualGuns.Guns.DC.Segmentation;
import rdt.VirtualGuns.Guns.DC.VirtualGunDC;
import rdt.VirtualGuns.Guns.VirtualGunCircularWithWallAvoidance;
import rdt.VirtualGuns.Guns.VirtualGunHeadOn;
import rdt.VirtualGuns.VirtualGuns;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;

public class DangerPredictionMovement {
	/**
	 * Updated in place each tick and passed to the tree as its root state, so predictions start
	 * from the latest position.
	 */
	private DangerPredictionState _currentBotPosition = new DangerPredictionState();
	private DangerPredictionTree _tree = new DangerPredictionTree();
	/**
	 * Index in the chosen path of the next command; 0 also makes ShouldRecalcPrediction request a
	 * rebuild.
	 */
	private int _commandIndex;
	
	private DangerCalculationBase _dangerCalc;
	private DangerAccumulationBase _accumulation;
	
	private VirtualGuns _virtualGuns = null;
	private long _lastRecalcTick = 0;
	private long _forceRecalcEveryXTicks = 0;
	private MovementCommand _ourPredictor = new MovementCommand();
	public DangerPredictionMovement(EnemyWaveManager enemyWaveManager) {
		_dangerCalc = new MinDistanceDangerCalculation(enemyWaveManager);		
		_accumulation = new DangerAccumulationMaxVal();
		
		ArrayList<Segmentation.eSegmentation> segmentationList = new ArrayList<Segmentation.eSegmentation>();
		segmentationList.add(Segmentation.eSegmentation.Distance);
		segmentationList.add(Segmentation.eSegmentation.LateralVelocity);
		segmentationList.add(Segmentation.eSegmentation.AdvancingVelocity);
		segmentationList.add(Segmentation.eSegmentation.Acceleration);
		segmentationList.add(Segmentation.eSegmentation.TimeSinceDirectionChange);
		segmentationList.add(Segmentation.eSegmentation.TimeSinceDeceleration);
		segmentationList.add(Segmentation.eSegmentation.TotalTicks);
		segmentationList.add(Segmentation.eSegmentation.DistanceLast10);
		segmentationList.add(Segmentation.eSegmentation.DistanceToWallAhead);
		segmentationList.add(Segmentation.eSegmentation.DistanceToWallBehind);
		

		// These guns aim at this robot through DangerPredictionVirtualGunTargetInterface; the
		// head-on, circular and DC guns added below model how the enemy may aim.
		_virtualGuns = new VirtualGuns("Enemy", 10, 15, enemyWaveManager, new DangerPredictionVirtualGunTargetInterface(), 1, 0.05, false);
		_virtualGuns.AddVirtualGun(new VirtualGunHeadOn());
		_virtualGuns.AddVirtualGun(new VirtualGunCircularWithWallAvoidance());
		_virtualGuns.AddVirtualGun(new VirtualGunDC(200, segmentationList, 0.01, 0.01));
		
		// Must be set before the wave manager processes an enemy shot, since it asks these guns
		// for firing data then.
		enemyWaveManager.SetVirtualGuns(_virtualGuns);
		
		/* Calculate how many ticks it takes to cool a gun to zero and fire it - recalc until then */
		double maxGunHeat = Rules.getGunHeat(Rules.MAX_BULLET_POWER);
		// Example: full-power gun heat is 1.6; at a cooling rate of 0.1 that is 16 ticks,
		// doubled to 32.
		double turns = maxGunHeat / AgentSmith.Instance().getGunCoolingRate();
		_forceRecalcEveryXTicks = (long)Math.ceil(turns);
		
		/* Double that */
		_forceRecalcEveryXTicks *= 2;
	}
	
	public void Update() {
		UpdateCurrentBotPosition();
		_virtualGuns.Update();

		RobotData enemyData = Targeting.GetCurrentTarget();
		RobotDataSnapshot enemySnapshot = null;
		if (enemyData != null && enemyData.Valid) {
			enemySnapshot = enemyData.Snapshots.get(0);
		}
		
		// A shot this tick, a finished path or a timeout triggers a rebuild; resetting
		// _commandIndex starts the new path at its first node.
		if (ShouldRecalcPrediction(enemySnapshot)) {
			/* Recalculate the movement */
			_commandIndex = 0;		
			_tree.UpdatePrediction(_currentBotPosition, _dangerCalc, _accumulation);
			_lastRecalcTick = AgentSmith.Instance().getTime();
		}

		/* Are we moving yet? */
		ArrayList<DangerPredictionTreeNode> movement = _tree.GetChosenPrediction();
		// Empty when every tree node ended out of bounds or the tree has nothing beyond the root.
		if (movement.size() <= 0) {
			/* No, just stay put */
			AgentSmith.Instance().setAhead(0);
			return;
		}
		
		DangerPredictionTreeNode nextNode = movement.get(_commandIndex);
		ExecuteCommand(nextNode.Command);
		_commandIndex += 1;
		// Wrapping to 0 makes the next ShouldRecalcPrediction call return true, so a finished path
		// is rebuilt rather than replayed.
		if (_commandIndex >= movement.size()) {
			/* We've got to the end, we'll re-run */
			_commandIndex = 0;
		}
	}
	
	private boolean ShouldRecalcPrediction(RobotDataSnapshot enemySnapshot) {
		/* Has the enemy fired */
		if (enemySnapshot != null) {
			// Firepower above zero is the same condition EnemyWaveManager uses to add a new wave,
			// so the danger has changed.
			if (enemySnapshot.BulletFirepower > 0) {
				return true;
			}
		}
		
		/* Have we got to end of our move list? */
		if (_commandIndex == 0) {
			return true;
		}
		
		/* Have enough ticks passed? */
		if (_lastRecalcTick + _forceRecalcEveryXTicks < AgentSmith.Instance().getTime()) {
			return true;
		}
		
		return false;
	}
	
	public void OnRoundStart() {
		_commandIndex = 0;
		_lastRecalcTick = 0;
		CommandListGenerator.GenerateAndAddToTree(_tree);
	}

	public void OnRoundEnd() {
		_virtualGuns.OnRoundEnd();
	}
	
	public void OnBulletHitBulletEvent(BulletHitBulletEvent event) {
		// The enemy bullet that was hit is reported to the guns in the same way as a bullet that
		// hits this robot.
		_virtualGuns.OnHitByBullet(event.getHitBullet().getX(), event.getHitBullet().getY());
	}
	
	public void OnHitByBulletEvent(HitByBulletEvent event) {
		_virtualGuns.OnHitByBullet(event.getBullet().getX(), event.getBullet().getY());
	}
	
	private void UpdateCurrentBotPosition() {
		RobotDataSnapshot snapshot = AgentSmith.Instance().GetLatestSnapshot();
		_currentBotPosition.X = snapshot.LocationX;
		_currentBotPosition.Y = snapshot.LocationY;
		_currentBotPosition.Heading = snapshot.AbsoluteHeading;
		_currentBotPosition.Velocity = snapshot.VelocityAlongHeading;
	}
	
	/**
	 * The 1000-unit moves and 180-degree turns are large targets so that Robocode applies its full
	 * per-tick acceleration and turn rate, and the command is reissued on every Update.
	 */
	private void ExecuteCommand(MovementCommand.eCommand command) {
		/* Make a prediction for a single tick */
		AgentSmith.Instance().SetPredictedPositionNextTick(_ourPredictor.PredictCommand(command, _currentBotPosition));
		
		switch (command) {
		case Forward:
			AgentSmith.Instance().setAhead(1000);
			AgentSmith.Instance().setTurnLeft(0);
			break;
	
		case ForwardLeft:
			AgentSmith.Instance().setAhead(1000);
			AgentSmith.Instance().setTurnLeft(180);
			break;

		case ForwardRight:
			AgentSmith.Instance().setAhead(1000);
			AgentSmith.Instance().setTurnRight(180);
			break;
			
		case Back:
			AgentSmith.Instance().setBack(1000);
			AgentSmith.Instance().setTurnLeft(0);
			break;
			
		// While backing, a right turn swings the path toward the robot's left side, so BackLeft
		// turns right and BackRight turns left.
		case BackLeft:
			AgentSmith.Instance().setBack(1000);
			AgentSmith.Instance().setTurnRight(180);
			break;
			
		case BackRight:
			AgentSmith.Instance().setBack(1000);
			AgentSmith.Instance().setTurnLeft(180);
			break;
		}
	}

	public void DebugDraw(Graphics2D gfx) {
		if (Targeting.GetCurrentTarget() == null) return;
		if (Targeting.GetCurrentTarget().Valid == false) return;
		if (Targeting.GetCurrentTarget().NumSnapshots <= 1) return;
		
		_virtualGuns.DebugDraw(gfx);

		
		gfx.setColor(Color.blue);
		
		ArrayList<DangerPredictionTreeNode> movement = _tree.GetChosenPrediction();
		// Draws a line between each pair of consecutive predicted states; the root is not in the
		// list, so the first line starts at the first predicted step.
		for (int index = 0; index < movement.size() - 1; index++) {
			DangerPredictionState state1 = movement.get(index).State;
			DangerPredictionState state2 = movement.get(index + 1).State;
			gfx.drawLine((int)state1.X, (int)state1.Y, (int)state2.X, (int)state2.Y);
		}
	}
}
