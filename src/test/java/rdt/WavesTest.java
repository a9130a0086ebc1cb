package rdt;

import static org.junit.Assert.*;

import org.junit.Test;

import rdt.AgentSmith.Movement.EnemyWaveManager;
import rdt.Targeting.Targeting;
import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;

public class WavesTest {
	/**
	 * A shot fired at tick 0 from (400, 100) straight at our robot, 200 px away at (400, 300).
	 */
	@Test
	public void WavePassesTargetOnceIsFoundByPointAndTypeAndLeavesWithTheField() {
		TestAgentSmith bot = new TestAgentSmith();
		bot.GetRobotData().AddSnapshot(0, 400, 300, 0, 0, 100);
		Targeting.OnRoundStart();
		EnemyWaveManager waves = new EnemyWaveManager();
		// This records how many passes happened and the tick of the last one. It is an array so
		// that the lambda can write to it.
		long[] passes = new long[2];
		waves.AddTargetListener((wave, x, y) -> { passes[0]++; passes[1] = bot.Tick; });
		
		VirtualGunsFiringData firingData = new VirtualGunsFiringData();
		firingData.FiringLocationX = 400;
		firingData.FiringLocationY = 100;
		firingData.BulletVelocity = 11;
		VirtualGunFiringData gunData = new VirtualGunFiringData();
		gunData.AddFiringAngle(0);
		firingData.GunFiringData.add(gunData);
		waves.AddWave(firingData, WaveData.eWaveType.Real);
		
		// The front grows 11 px a tick and first reaches 200 px on tick 19 (209 px).
		for (bot.Tick = 1; bot.Tick <= 45; bot.Tick++) {
			waves.Update();
			if (bot.Tick == 19) {
				// The front is 209 px out: at our robot, not 60 px short of it.
				assertNotNull(waves.GetWaveWhichCouldHaveHit(400, 305, WaveData.eWaveType.Any));
				assertNotNull(waves.GetWaveWhichCouldHaveHit(400, 305, WaveData.eWaveType.Real));
				assertNull(waves.GetWaveWhichCouldHaveHit(400, 305, WaveData.eWaveType.Virtual));
				assertNull(waves.GetWaveWhichCouldHaveHit(400, 250, WaveData.eWaveType.Any));
			}
		}
		assertEquals(1, passes[0]);
		assertEquals(19, passes[1]);
		
		// At tick 45 the bullet is at y 595, inside the field; at 46 it is out.
		assertEquals(1, waves.GetNumActiveWaves());
		// 100 + 11 * 46 = 606, which is beyond the field's height of 600.
		bot.Tick = 46;
		waves.Update();
		assertEquals(0, waves.GetNumActiveWaves());
	}
}
