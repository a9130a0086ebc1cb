/*
 * Holds the context for one shot: firing position, power, speed, tick, target snapshot and escape
 * angle. GunFiringData has one entry per gun, in the managing list's order.
 */
package rdt.VirtualGuns;

import java.util.ArrayList;

import rdt.RobotData.RobotDataSnapshot;
import rdt.Utils.MaximumEscapeAngle;

public class VirtualGunsFiringData
{
	public double FiringLocationX;
	public double FiringLocationY;
	public double FirePower;
	public double BulletVelocity;
	public long TickFired;
	public ArrayList<VirtualGunFiringData> GunFiringData = new ArrayList<VirtualGunFiringData>();
	public RobotDataSnapshot TargetSnapshotAtFireTime = new RobotDataSnapshot();
	public MaximumEscapeAngle MEA = null;
	
	/**
	 * The per-gun angle lists and the snapshot are copied, so changing the clone's lists leaves
	 * the original unchanged.
	 */
	public VirtualGunsFiringData Clone()
	{
		VirtualGunsFiringData newData = new VirtualGunsFiringData();
		
		newData.FiringLocationX = FiringLocationX;
		newData.FiringLocationY = FiringLocationY;
		newData.FirePower = FirePower;
		newData.BulletVelocity = BulletVelocity;
		newData.TickFired = TickFired;
		newData.TargetSnapshotAtFireTime.CopyFrom(TargetSnapshotAtFireTime);
		
		for (int firingDataIndex = 0; firingDataIndex < GunFiringData.size(); ++firingDataIndex)
		{
			VirtualGunFiringData firingData = GunFiringData.get(firingDataIndex);
			VirtualGunFiringData newFiringData = firingData.Clone();
		
			newData.GunFiringData.add(newFiringData);
		}
		
		// Only the reference is copied, so the clone and the original share the same
		// MaximumEscapeAngle object.
		newData.MEA = MEA;
		
		return newData;
	}
};
