/*
 * Strategy for folding a new danger sample into a parent's accumulated score.
 */
package rdt.AgentSmith.Movement.DangerPrediction;

public abstract class DangerAccumulationBase {
	public abstract double Accumulate(double currentVal, double newVal);
}
