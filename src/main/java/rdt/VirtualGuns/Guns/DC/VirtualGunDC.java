/*
 * Record stores a segment vector and the guess factor the target was seen at, once for each wave
 * that passes it and once more for each real hit. GetFiringData builds the vector for the present
 * shot and sorts all stored situations by squared distance to it. It then takes the nearest few,
 * scores a grid of guess factors with Gaussians around theirs and aims through the MEA at the best
 * one.
 */
package rdt.VirtualGuns.Guns.DC;

import java.util.ArrayList;
import java.util.Comparator;

import rdt.RobotData.RobotDataSnapshot;
import rdt.VirtualGuns.VirtualGun;
import rdt.VirtualGuns.VirtualGunFiringData;
import rdt.VirtualGuns.VirtualGunsFiringData;
import rdt.Waves.WaveData;

/**
 * Dynamic clustering: records where the target went, as a guess factor, for each situation it was
 * shot at, and aims at the most likely guess factor among the situations nearest the present one.
 */
public class VirtualGunDC extends VirtualGun
{
	private static class Situation
	{
		public double[] SegmentValues;
		public double GuessFactor;
	}
	
	private int _numNearestSituations;
	private ArrayList<Segmentation.eSegmentation> _segmentation;
	private double _guessFactorStep;
	private double _guessFactorBandwidth;
	/**
	 * Grows by one for each passed wave or hit; nothing removes entries.
	 */
	private ArrayList<Situation> _situations = new ArrayList<Situation>();
	
	/**
	 * Guess factors from -1 to 1 are tried at each step; each recorded guess factor counts toward
	 * them with a Gaussian of the given bandwidth.
	 */
	public VirtualGunDC(int numNearestSituations, ArrayList<Segmentation.eSegmentation> segmentation, double guessFactorStep, double guessFactorBandwidth)
	{
		_numNearestSituations = numNearestSituations;
		_segmentation = segmentation;
		_guessFactorStep = guessFactorStep;
		_guessFactorBandwidth = guessFactorBandwidth;
	}
	
	@Override
	public String GetName()
	{
		return "DC";
	}
	
	@Override
	public void Update()
	{
	}
	
	@Override
	public VirtualGunFiringData GetFiringData(VirtualGunsFiringData allVirtualGunData)
	{
		/* With nothing recorded, head-on */
		double guessFactor = 0.0;
		// Guess factor 0 makes MEA.GetAngle return the head-on angle.
		if (_situations.isEmpty() == false)
		{
			guessFactor = GetMostLikelyGuessFactor(GetSegmentValues(allVirtualGunData));
		}
		
		VirtualGunFiringData firingData = new VirtualGunFiringData();
		firingData.AddFiringAngle(allVirtualGunData.MEA.GetAngle(guessFactor));
		return firingData;
	}
	
	@Override
	public void OnWaveReachedTarget(WaveData wave)
	{
		// The target's newest position when the wave reaches it.
		RobotDataSnapshot target = _dataInterface.GetTargetData().Snapshots.get(0);
		Record(wave, target.LocationX, target.LocationY);
	}
	
	@Override
	public void OnActualHitOnTarget(WaveData likelyHitWave, double x, double y)
	{
		Record(likelyHitWave, x, y);
	}
	
	private void Record(WaveData wave, double x, double y)
	{
		VirtualGunsFiringData firingData = wave.VirtualGunData;
		Situation situation = new Situation();
		situation.SegmentValues = GetSegmentValues(firingData);
		// The bearing from the firing point to where the target was, turned into a guess factor
		// that GetGuessFactor clamps to -1..1.
		situation.GuessFactor = firingData.MEA.GetGuessFactor(Math.atan2(x - firingData.FiringLocationX, y - firingData.FiringLocationY));
		_situations.add(situation);
	}
	
	private double[] GetSegmentValues(VirtualGunsFiringData firingData)
	{
		double[] values = new double[_segmentation.size()];
		for (int index = 0; index < values.length; ++index)
		{
			// Both recording and aiming use the snapshot from fire time, so stored and queried
			// vectors describe the same moment of a shot.
			values[index] = Segmentation.GetValue(_segmentation.get(index), firingData.TargetSnapshotAtFireTime, firingData.FiringLocationX, firingData.FiringLocationY);
		}
		return values;
	}
	
	private double GetMostLikelyGuessFactor(double[] segmentValues)
	{
		// Sorting a copy leaves _situations in recording order.
		ArrayList<Situation> nearest = new ArrayList<Situation>(_situations);
		nearest.sort(Comparator.comparingDouble(situation -> GetDistanceSq(situation.SegmentValues, segmentValues)));
		int numNearest = Math.min(_numNearestSituations, nearest.size());
		
		double bestGuessFactor = 0.0;
		double bestScore = -1.0;
		// A step of 0.1 gives 20 steps and 21 candidates, from -1 to 1.
		int numSteps = (int)Math.round(2.0 / _guessFactorStep);
		for (int step = 0; step <= numSteps; ++step)
		{
			double candidate = -1.0 + (step * _guessFactorStep);
			double score = 0.0;
			for (int index = 0; index < numNearest; ++index)
			{
				double offset = (nearest.get(index).GuessFactor - candidate) / _guessFactorBandwidth;
				// With bandwidth 0.1, a recorded 0.3 adds exp(-0.5) ≈ 0.61 to candidate 0.2.
				score += Math.exp(-0.5 * offset * offset);
			}
			
			// Starting at -1 means the first candidate is always taken; on a tie the lower guess
			// factor stays.
			if (score > bestScore)
			{
				bestScore = score;
				bestGuessFactor = candidate;
			}
		}
		return bestGuessFactor;
	}
	
	private double GetDistanceSq(double[] first, double[] second)
	{
		double distanceSq = 0.0;
		for (int index = 0; index < first.length; ++index)
		{
			// Both arrays come from the same _segmentation list, so they have the same length.
			double delta = first[index] - second[index];
			distanceSq += delta * delta;
		}
		return distanceSq;
	}
};
