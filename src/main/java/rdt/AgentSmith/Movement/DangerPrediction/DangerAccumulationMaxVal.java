/*
 * Running maximum, so a path scores the worst point along it.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

public class DangerAccumulationMaxVal extends DangerAccumulationBase {
	@Override
	public double Accumulate(double currentVal, double newVal) {
		return Math.max(currentVal, newVal);
	}
}
