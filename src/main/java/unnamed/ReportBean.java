/*
 * Data holder for one report row with index, total, complete and response times. It is stored
 * through ReportBeanDao, and ListStatsUtils averages its times.
 */
package unnamed;

public class ReportBean
{
	private int index;
	private int totalTime;
	private int completeTime;
	private int responseTime;

	public ReportBean(){}

	public ReportBean(int index, int totalTime, int completeTime, int responseTime) {
		this.index = index;
		this.totalTime = totalTime;
		this.completeTime = completeTime;
		this.responseTime = responseTime;
	}

	public int getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}

	public int getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(int completeTime) {
		this.completeTime = completeTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
