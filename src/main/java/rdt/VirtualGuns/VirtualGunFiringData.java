/*
 * Holds the absolute firing angles that one gun proposes for a single shot.
 */
package rdt.VirtualGuns;

import java.util.ArrayList;

public class VirtualGunFiringData
{
	/**
	 * VirtualGuns.DidHitTarget reads only index 0, so scoring needs at least one angle here.
	 */
	public ArrayList<Double> FiringAbsoluteAngles = new ArrayList<Double>();
	
	/**
	 * The clone gets its own list, so adding angles to it leaves this list unchanged.
	 */
	public VirtualGunFiringData Clone()
	{
		VirtualGunFiringData newData = new VirtualGunFiringData();
		
		for (int index = 0; index < this.FiringAbsoluteAngles.size(); ++index)
		{
			newData.FiringAbsoluteAngles.add(FiringAbsoluteAngles.get(index));
		}
		
		return newData;
	}
	
	public void AddFiringAngle(double absAngle)
	{
		FiringAbsoluteAngles.add(absAngle);
	}
};
