/*
 * Starts from the target snapshot the shot could have seen and works out a turn rate from it and
 * the snapshot before. It steps the target forward at that speed and turn rate, kept half a robot
 * from the walls, until a bullet would have covered the distance. The gun aims at the last point.
 */
package rdt.VirtualGuns.Guns;

import rdt.AgentSmith.AgentSmith;
import rdt.RobotData.RobotData;
import rdt.RobotData.RobotDataSnapshot;
import rdt.VirtualGuns.VirtualGun;
import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;

import robocode.util.Utils;

/**
 * Assumes the target keeps its speed and turn rate until the bullet reaches it, stopping at the
 * walls.
 */
public class VirtualGunCircularWithWallAvoidance extends VirtualGun
{
	@Override
	public String GetName()
	{
		return "Circular";
	}
	
	@Override
	public void Update()
	{
	}
	
	@Override
	public VirtualGunFiringData GetFiringData(VirtualGunsFiringData allVirtualGunData)
	{
		RobotData targetData = _dataInterface.GetTargetData();
		// 2 when this gun stands for the enemy's view of us.
		int age = _dataInterface.GetTargetDataAge();
		RobotDataSnapshot target = targetData.Snapshots.get(age);
		
		/* Turn rate from the two newest snapshots the shot could see */
		double turnRate = 0.0;
		if (targetData.NumSnapshots > age + 1)
		{
			RobotDataSnapshot previous = targetData.Snapshots.get(age + 1);
			// A heading going from 1.0 to 1.1 over 2 ticks gives 0.05 rad a tick; the normalising
			// handles the wrap at 2π.
			turnRate = Utils.normalRelativeAngle(target.AbsoluteHeading - previous.AbsoluteHeading) / Math.max(1, target.TotalTicks - previous.TotalTicks);
		}
		
		double margin = AgentSmith.Instance().GetBotSizeMinHalf();
		double maxX = AgentSmith.Instance().getBattleFieldWidth() - margin;
		double maxY = AgentSmith.Instance().getBattleFieldHeight() - margin;
		
		double x = target.LocationX;
		double y = target.LocationY;
		double heading = target.AbsoluteHeading;
		double fireX = allVirtualGunData.FiringLocationX;
		double fireY = allVirtualGunData.FiringLocationY;
		// Bullets outrun robots, so the bullet always catches up.
		for (int tick = 1; tick * allVirtualGunData.BulletVelocity < Math.hypot(x - fireX, y - fireY); tick++)
		{
			heading += turnRate;
			// Each axis is clamped on its own, so a robot at a wall slides along it.
			x = Math.max(margin, Math.min(maxX, x + (target.VelocityAlongHeading * Math.sin(heading))));
			y = Math.max(margin, Math.min(maxY, y + (target.VelocityAlongHeading * Math.cos(heading))));
		}
		
		VirtualGunFiringData firingData = new VirtualGunFiringData();
		firingData.AddFiringAngle(Math.atan2(x - fireX, y - fireY));
		return firingData;
	}
	
	@Override
	public void OnWaveReachedTarget(WaveData wave)
	{
	}
	
	@Override
	public void OnActualHitOnTarget(WaveData likelyHitWave, double x, double y)
	{
	}
};
