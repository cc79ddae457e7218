package app.stats;

public final class StepRecord {

	public final String content;
	public final String date;
	public final int activeMinutes;
	public final int steps;
	public final int eventId;

	/**
	 * Argument order differs from field order: steps, event id, active minutes, date, content.
	 */
	public StepRecord(int steps, int eventId, int activeMinutes, String date, String content) {
		this.content = content;
		this.steps = steps;
		this.date = date;
		this.eventId = eventId;
		this.activeMinutes = activeMinutes;
	}
}
