package rdt.Utils;

/**
 * Averages the latest entries: until the depth is reached it is the plain mean, then each new entry
 * counts with the given weight against the old average's depth.
 */
public class RollingAverage {
	private int _depth;
	private float _newEntryWeight;
	private int _numEntries = 0;
	private double _average = 0.0;
	
	public RollingAverage(int depth, float newEntryWeight) {
		_depth = depth;
		_newEntryWeight = newEntryWeight;
	}
	
	public void AddEntry(double value) {
		double oldEntries = Math.min(_numEntries, _depth);
		// The first entry becomes the average. With depth 4 and weight 1, an average of 2 and a
		// new 7 give (2·4 + 7)/5 = 3.
		_average = ((_average * oldEntries) + (value * _newEntryWeight)) / (oldEntries + _newEntryWeight);
		++_numEntries;
	}
	
	public double Average() {
		return _average;
	}
}
