package app.stats;

public final class StepRecord {

	public final String content;
	public final String date;
	public final int activeMinutes;
	public final int steps;
	public final int elapsedTime;

	/**
	 * Argument order differs from field order: steps, elapsed time, active minutes, date, content.
	 */
	public StepRecord(int steps, int elapsedTime, int activeMinutes, String date, String content) {
		this.content = content;
		this.steps = steps;
		this.date = date;
		this.elapsedTime = elapsedTime;
		this.activeMinutes = activeMinutes;
	}
}
