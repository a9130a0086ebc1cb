/*
 * Tests the danger-prediction movement without a battle. The first test steps
 * MovementCommand.PredictCommand for one tick with each command and checks heading, velocity and
 * position against Robocode's turn and acceleration rules. The second builds a
 * DangerPredictionTree of two 20-tick paths, straight ahead and straight back, and scores them
 * with MinDistanceDangerCalculation over an EnemyWaveManager. It expects the chosen path to switch
 * from ahead to back once a real wave that crosses the ahead path is added.
 */
package rdt;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.AgentSmith.Movement.DangerPrediction.DangerAccumulationMaxVal;
import rdt.AgentSmith.Movement.DangerPrediction.DangerPredictionState;
import rdt.AgentSmith.Movement.DangerPrediction.DangerPredictionTree;
import rdt.AgentSmith.Movement.DangerPrediction.MinDistanceDangerCalculation;
import rdt.AgentSmith.Movement.DangerPrediction.MovementCommand;
import rdt.AgentSmith.Movement.DangerPrediction.MovementCommand.eCommand;
import rdt.Targeting.Targeting;
import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;

import robocode.ScannedRobotEvent;

public class MovementTest {
	/**
	 * Each state starts at (400, 300), the middle of TestAgentSmith's 800x600 field; only the
	 * heading, in radians, and the velocity change.
	 */
	private static DangerPredictionState State(double heading, double velocity) {
		DangerPredictionState state = new DangerPredictionState();
		state.X = 400;
		state.Y = 300;
		state.Heading = heading;
		state.Velocity = velocity;
		return state;
	}
	
	/**
	 * The expected position uses the new heading and velocity, with x from sin and y from cos; for
	 * Forward from heading 1.0 at speed 4, that gives (400 + 5 sin 1.0, 300 + 5 cos 1.0), about
	 * (404.21, 302.70).
	 */
	private static void AssertTick(eCommand command, DangerPredictionState from, double turnDegrees, double velocity) {
		DangerPredictionState to = new MovementCommand().PredictCommand(command, from);
		// normalAbsoluteAngle keeps the heading in [0, 2π), so a left turn from 0 is expected near
		// 2π rather than below 0.
		double heading = robocode.util.Utils.normalAbsoluteAngle(from.Heading + Math.toRadians(turnDegrees));
		assertEquals(command.name(), heading, to.Heading, 1e-9);
		assertEquals(command.name(), velocity, to.Velocity, 1e-9);
		assertEquals(command.name(), from.X + (velocity * Math.sin(heading)), to.X, 1e-9);
		assertEquals(command.name(), from.Y + (velocity * Math.cos(heading)), to.Y, 1e-9);
	}
	
	/**
	 * At speed 4 Robocode turns 7 degrees a tick; ahead accelerates by 1, back brakes by 2.
	 */
	@Test
	public void OneTickOfEachCommandFollowsRobocodesRules() {
		DangerPredictionState from = State(1.0, 4);
		AssertTick(eCommand.Forward, from, 0, 5);
		// The turn rate is 10 - 0.75 × |velocity| degrees, taken at the speed before the tick: 10
		// - 3 = 7 at speed 4.
		AssertTick(eCommand.ForwardLeft, from, -7, 5);
		AssertTick(eCommand.ForwardRight, from, 7, 5);
		AssertTick(eCommand.Back, from, 0, 2);
		// Going back mirrors the turn: BackLeft expects +7 and BackRight expects -7.
		AssertTick(eCommand.BackLeft, from, 7, 2);
		AssertTick(eCommand.BackRight, from, -7, 2);
		
		/* Full speed holds; braking from 1 stops half way through the tick, then backs at half rate */
		AssertTick(eCommand.Forward, State(0, 8), 0, 8);
		// Braking at 2 stops the robot after half a tick, and the other half at an acceleration of
		// 1 leaves a velocity of -0.5.
		AssertTick(eCommand.Back, State(0, 1), 0, -0.5);
		// Moving back at 8, Forward brakes by 2 to -6, and the turn is 10 - 0.75 × 8 = 4 degrees.
		AssertTick(eCommand.ForwardLeft, State(0, -8), -4, -6);
	}
	
	/**
	 * Our robot stands at (400, 300) with the enemy 200 px south of it. Going ahead moves away from
	 * the enemy, until a bullet is predicted to cross that path.
	 */
	@Test
	public void TreeChoosesThePathAwayFromAPredictedBullet() {
		TestAgentSmith bot = new TestAgentSmith();
		bot.GetRobotData().AddSnapshot(0, 400, 300, 0, 0, 100);
		Targeting.OnRoundStart();
		// A bearing of π at distance 200 with heading 0 puts the enemy at (400, 100), south of our
		// robot.
		Targeting.OnScannedRobot(new ScannedRobotEvent("Enemy", 100, Math.PI, 200, 0, 0));
		
		DangerPredictionTree tree = new DangerPredictionTree();
		// The tree is built as PreBuildTree, then AddCommandList for each path, then
		// PostTreeBuildOptimise, before any prediction.
		tree.PreBuildTree();
		tree.AddCommandList(new ArrayList<eCommand>(Collections.nCopies(20, eCommand.Forward)));
		tree.AddCommandList(new ArrayList<eCommand>(Collections.nCopies(20, eCommand.Back)));
		tree.PostTreeBuildOptimise();
		
		EnemyWaveManager waves = new EnemyWaveManager();
		MinDistanceDangerCalculation dangerCalc = new MinDistanceDangerCalculation(waves);
		// With no waves yet, each path holds one prediction per command, so 20 in all.
		tree.UpdatePrediction(State(0, 0), dangerCalc, new DangerAccumulationMaxVal());
		assertEquals(20, tree.GetChosenPrediction().size());
		assertEquals(eCommand.Forward, tree.GetChosenPrediction().get(0).Command);
		
		// Fired east along y 340, the bullet reaches x 397 on tick 10, when going ahead brings us
		// to (400, 352).
		VirtualGunsFiringData firingData = new VirtualGunsFiringData();
		firingData.FiringLocationX = 100;
		firingData.FiringLocationY = 340;
		firingData.BulletVelocity = 11;
		// At tick 10 the wave has run 27 ticks at 11 px, 297 px, reaching x 397. Ahead reaches y
		// 352 at tick 10 by speeding up 1 to 8 (36 px) and then holding 8 (16 px).
		firingData.TickFired = -17;
		VirtualGunFiringData gunData = new VirtualGunFiringData();
		// An angle of π/2 is due east, as Robocode headings go clockwise from +Y.
		gunData.AddFiringAngle(Math.PI / 2);
		firingData.GunFiringData.add(gunData);
		waves.AddWave(firingData, WaveData.eWaveType.Real);
		
		tree.UpdatePrediction(State(0, 0), dangerCalc, new DangerAccumulationMaxVal());
		// The wave now makes the ahead path the more dangerous one, so going back is chosen first.
		assertEquals(eCommand.Back, tree.GetChosenPrediction().get(0).Command);
	}
}
