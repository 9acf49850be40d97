/*
 * Integer aggregates over lists of Integer values or ReportBean times, computed with int
 * arithmetic.
 */
package unnamed;

import java.util.List;

public class ListStatsUtils {
	
	/**
	 * Starts from element 0, so an empty list throws IndexOutOfBoundsException; callers check for
	 * emptiness first.
	 */
	public static int max(List<Integer> list){
		int maxData = list.get(0);;
		for (int i=1;i<list.size();i++){
			if (list.get(i)>maxData){
				maxData = list.get(i);
			}
		}
		return maxData;
	}
	public static int sum(List<Integer> list){
		int sumData = 0;;
		for (int i=0;i<list.size();i++){
			sumData = sumData + list.get(i);
		}
		return sumData;
	}
	
	public static int sumResponseTime(List<ReportBean> list){
		int sumData = 0;
		for (int i=0;i<list.size();i++){
			sumData = sumData + list.get(i).getResponseTime();
		}
		return sumData;
	}
	/**
	 * Integer division truncates: response times 10 and 15 give 25/2 = 12. An empty list returns
	 * 0.
	 */
	public static int averageResponseTime(List<ReportBean> list){
		int totalResponseTime = 0;
		int averageResponseTime = 0;
		int averageCount = 0;
		for (int i=0;i<list.size();i++){
			totalResponseTime = totalResponseTime + list.get(i).getResponseTime();
			averageCount = averageCount + 1;
		}
		if (averageCount != 0){
			averageResponseTime = totalResponseTime/averageCount;
		}
		return averageResponseTime;
	}
	/**
	 * Same truncating average over completeTime, e.g. 7 and 8 give 7; an empty list returns 0.
	 */
	public static int averageCompleteTime(List<ReportBean> list){
		int totalCompleteTime = 0;
		int averageCompleteTime = 0;
		int averageCount = 0;
		for (int i=0;i<list.size();i++){
			totalCompleteTime = totalCompleteTime + list.get(i).getCompleteTime();
			averageCount = averageCount + 1;
		}
		if (averageCount != 0){
			averageCompleteTime = totalCompleteTime/averageCount;
		}
		return averageCompleteTime;
	}
}
