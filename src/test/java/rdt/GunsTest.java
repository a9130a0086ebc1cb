package rdt;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.AgentSmith.Movement.DangerPrediction.DangerPredictionMovement;
import rdt.Targeting.Targeting;
import rdt.VirtualGuns.VirtualGunsFiringData;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * The enemy sits at (400, 300) and fires at power 3 (11 px a tick) on tick 3, aiming at our robot
 * as it was on tick 1: at (100, 300), heading +Y at full speed.
 */
public class GunsTest {
	private TestAgentSmith _bot = new TestAgentSmith();
	private EnemyWaveManager _waves = new EnemyWaveManager();
	private DangerPredictionMovement _movement = new DangerPredictionMovement(_waves);
	
	@Before
	public void EnemyFiresOnTickThree() {
		Targeting.OnRoundStart();
		_bot.X = 100;
		for (_bot.Tick = 1; _bot.Tick <= 3; _bot.Tick++) {
			// Our robot is at y 300, 308 and 316 on ticks 1 to 3; the enemy's energy drops by 3 on
			// tick 3, which is read as a power 3 shot.
			Tick(100, 292 + (8 * _bot.Tick), 8, (_bot.Tick == 3) ? 97 : 100);
		}
	}
	
	private void Tick(double ourX, double ourY, double ourVelocity, double enemyEnergy) {
		_bot.GetRobotData().AddSnapshot(_bot.Tick, ourX, ourY, 0, ourVelocity, 100);
		// With our heading 0 (north), a bearing of PI/2 at 300 px puts the enemy at (400, 300).
		Targeting.OnScannedRobot(new ScannedRobotEvent("Enemy", enemyEnergy, Math.PI / 2, 300, 0, 0));
		_waves.Update();
	}
	
	private double GetAngle(int waveIndex, int gunIndex) {
		VirtualGunsFiringData firingData = _waves.GetActiveWave(waveIndex).VirtualGunData;
		return firingData.GunFiringData.get(gunIndex).FiringAbsoluteAngles.get(0);
	}
	
	private void AssertAngle(double expected, double actual, double tolerance) {
		assertEquals(0, Utils.normalRelativeAngle(expected - actual), tolerance);
	}
	
	@Test
	public void GunsAimAtWorkedOutPoints() {
		assertEquals(1, _waves.GetNumActiveWaves());
		// The drop is seen on tick 3, but the shot is dated to tick 2.
		assertEquals(2, _waves.GetActiveWave(0).VirtualGunData.TickFired);
		
		/* Head-on, and the DC gun with nothing recorded: west */
		AssertAngle(-Math.PI / 2, GetAngle(0, 0), 1e-9);
		AssertAngle(-Math.PI / 2, GetAngle(0, 2), 1e-9);
		
		// Circular: the bullet catches our robot after 37 moves up, the last ones held at the wall
		// (y 582).
		AssertAngle(Math.atan2(-300, 282), GetAngle(0, 1), 1e-9);
	}
	
	@Test
	public void DCGunAimsAtTheGuessFactorItRecorded() {
		// Our robot stops at (100, 400), where the wave passes it and where the bullet hits on
		// tick 31.
		for (_bot.Tick = 4; _bot.Tick <= 31; _bot.Tick++) {
			Tick(100, 400, 0, 97);
		}
		// Being hit at (100, 400) is what records a guess factor for the DC gun.
		_movement.OnHitByBulletEvent(new HitByBulletEvent(0, new Bullet(0, 100, 400, 3, "Enemy", "AgentSmith", true, 1)));
		
		/* The next shot aims at (100, 400) head-on; the recorded guess factor turns it by as much */
		Tick(100, 400, 0, 94);
		// Head-on from (400, 300) to (100, 400): dx -300, dy 100.
		double headOn = Math.atan2(-300, 100);
		AssertAngle(headOn, GetAngle(1, 0), 1e-9);
		// The first shot's hit lay headOn + PI/2 away from its head-on angle of -PI/2, so the DC
		// gun adds that same offset.
		AssertAngle(headOn + (headOn + (Math.PI / 2)), GetAngle(1, 2), 0.01);
	}
}
