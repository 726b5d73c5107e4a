/*
 * Ranking row of eid, name, num and steps, naturally ordered by steps.
 */
package com.evdevan.xun.beans;

public class RanksStepsEntity implements Comparable<RanksStepsEntity>{
	public String eid;
	public String name;
	public int num;
	public int steps;

	// Sorts by steps, highest first
	@Override
	public int compareTo(RanksStepsEntity another) {
		Integer ownSteps = new Integer(steps);
		Integer otherSteps = new Integer(another.steps);
		// Negation reverses Integer order: 500 against 300 gives -1, so 500 sorts first.
		return -ownSteps.compareTo(otherSteps);
	}
}
