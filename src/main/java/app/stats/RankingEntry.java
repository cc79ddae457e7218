/*
 * Plain holder for one ranking row, with every value kept as a string. The six-argument
 * constructor leaves rank and distance null until they are set directly, and the empty constructor
 * leaves every field null.
 */
package app.stats;

/**
 * 랭킹 리스트
 */
public final class RankingEntry {
	public static final RankingComparator SORT_KEY = new RankingComparator(4);
	public String avatar;
	public String deviceId;
	public String name;
	public String rank;
	public String steps;
	public String distance;
	public String localeCode;
	public String tag;

	public RankingEntry(String deviceId, String name, String steps, String avatar, String locale, String tag) {
		this.name = name;
		this.steps = steps;
		this.localeCode = locale;
		this.deviceId = deviceId;
		this.avatar = avatar;
		this.tag = tag;
	}

	public RankingEntry() {}
}
