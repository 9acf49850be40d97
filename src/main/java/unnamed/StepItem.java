/*
 * Mutable cell data read by StepReportAdapter, which shows the label as row text and uses both
 * times for bar widths and labels.
 */
package unnamed;

//报告里的一小格，有标签，结束时间，相应时间
public class StepItem {

	private String label;
	private int responseTime;
	private int completeTime;

	public int getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(int completeTime) {
		this.completeTime = completeTime;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}

	public int getResponseTime() {
		return responseTime;
	}
}
