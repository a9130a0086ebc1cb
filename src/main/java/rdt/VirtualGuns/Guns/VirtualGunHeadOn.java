/*
 * Aims at the target's position in the snapshot given by the data interface's age: the newest at
 * age 0, or older ones for the enemy's view. It learns nothing, so the wave callbacks are empty.
 */
package rdt.VirtualGuns.Guns;

import rdt.RobotData.RobotDataSnapshot;
import rdt.VirtualGuns.VirtualGun;
import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;

/**
 * Aims straight at where the target was when the shot was aimed.
 */
public class VirtualGunHeadOn extends VirtualGun
{
	@Override
	public String GetName()
	{
		return "Head On";
	}
	
	@Override
	public void Update()
	{
	}
	
	@Override
	public VirtualGunFiringData GetFiringData(VirtualGunsFiringData allVirtualGunData)
	{
		RobotDataSnapshot target = _dataInterface.GetTargetData().Snapshots.get(_dataInterface.GetTargetDataAge());
		
		VirtualGunFiringData firingData = new VirtualGunFiringData();
		firingData.AddFiringAngle(Math.atan2(target.LocationX - allVirtualGunData.FiringLocationX, target.LocationY - allVirtualGunData.FiringLocationY));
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
