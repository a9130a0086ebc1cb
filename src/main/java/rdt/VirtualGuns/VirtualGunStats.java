/*
 * Keeps one gun's hit record, split into virtual waves and waves of real bullets, as counts,
 * damage sums and rolling averages. Each log call bumps a count and then feeds the recomputed
 * cumulative ratio into the matching rolling average. The rolling average therefore follows recent
 * values of the running ratio, not single hit or miss outcomes. The weighted and rolling percents
 * blend the virtual and actual figures using the two weights given at construction.
 */
package rdt.VirtualGuns;

import rdt.Utils.RollingAverage;

import robocode.Rules;

public class VirtualGunStats
{
	private String _name;

	///////////////////////////////////////////////////////////////
	// Virtual hits and misses
	///////////////////////////////////////////////////////////////
	private int _hitsVirtual;
	/**
	 * Only damage totals use the firepower. The ratios count each logged wave once, whatever its
	 * power.
	 */
	private int _missesVirtual;
	private double _energyLostVirtual;
	private double _actualWeight;
	private double _virtualWeight;
	
	///////////////////////////////////////////////////////////////
	// Actual hits
	///////////////////////////////////////////////////////////////
	private int _hitsActual;
	private int _missesActual;
	private int _energyLostActual;
	
	///////////////////////////////////////////////////////////////
	// Rolling average
	///////////////////////////////////////////////////////////////
	private RollingAverage _virtualRollingAverage = new RollingAverage(50, 1.0f);
	private RollingAverage _actualRollingAverage = new RollingAverage(5, 1.0f);
	
	public VirtualGunStats(String name, double actualWeight, double virtualWeight)
	{
		_name = name;
		_actualWeight = actualWeight;
		_virtualWeight = virtualWeight;
	}
	
	public String GetName()
	{
		return _name;
	}
	
	public double GetVirtualHitPercent()
	{
		// With no misses the division is skipped: 0 hits gives 0.0 and any hits give 1.0. With
		// misses, 3 hits and 1 miss give 3 / 4 = 0.75.
		if(_missesVirtual <= 0)
		{
			if(_hitsVirtual <= 0)
			{
				return 0.0f;				
			}
			
			return 1.0f;
		}
		
		return (double)_hitsVirtual / (_hitsVirtual + _missesVirtual);
	}
	
	public double GetActualHitPercent()
	{
		if(_missesActual <= 0)
		{
			if(_hitsActual <= 0)
			{
				return 0.0f;				
			}
			
			return 1.0f;
		}
		
		return (double)_hitsActual / (_hitsActual + _missesActual);
	}
	
	public void LogHitVirtual(double firepower)
	{
		++_hitsVirtual;
		double damage = Rules.getBulletDamage(firepower);
		_energyLostVirtual += damage;
		// This pushes the cumulative ratio after this hit, not a 1 for the hit itself.
		_virtualRollingAverage.AddEntry(GetVirtualHitPercent());
	}
	
	public void LogMissVirtual()
	{
		++_missesVirtual;
		_virtualRollingAverage.AddEntry(GetVirtualHitPercent());
	}
	
	/**
	 * Called only for waves marked Real when they pass the target, which covers real-bullet waves
	 * that are not reclassified by a bullet-on-bullet hit.
	 */
	public void LogHitActual(double firepower)
	{
		++_hitsActual;
		double damage = Rules.getBulletDamage(firepower);
		_energyLostActual += damage;
		_actualRollingAverage.AddEntry(GetActualHitPercent());
	}
	
	public void LogMissActual()
	{
		++_missesActual;
		_actualRollingAverage.AddEntry(GetActualHitPercent());
	}
	
	public double GetWeightedHitPercent()
	{
		double virtualPercent = GetVirtualHitPercent();
		double actualPercent = GetActualHitPercent();
		
		// The weights are not normalised. With virtual 0.5 at weight 0.3 and actual 0.2 at weight
		// 0.7, the result is 0.15 + 0.14 = 0.29. Weights that sum above 1 can give values above 1.
		return (virtualPercent * _virtualWeight) + (actualPercent * _actualWeight);
	}
	
	public double GetRollingHitPercent()
	{
		// Same blend as GetWeightedHitPercent, but it uses the rolling averages instead of the
		// lifetime ratios.
		double virtualPercent = _virtualRollingAverage.Average();
		double actualPercent = _actualRollingAverage.Average();
		
		return (virtualPercent * _virtualWeight) + (actualPercent * _actualWeight);
	}
	
	public String GetDebugText()
	{
		// Each ratio is scaled by 100 and printed with two decimals after a left-aligned name in a
		// 15-character column.
		return String.format("%-15s A: %.2f%% V %.2f%% W %.2f%% R %.2f%%", _name, GetActualHitPercent() * 100.0f, GetVirtualHitPercent() * 100.0f, GetWeightedHitPercent() * 100.0f, GetRollingHitPercent() * 100.0f); 
	}
};
