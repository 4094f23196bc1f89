/*
 * Builds a page of placeholder strings, one per index from startposition up to but not including
 * startposition plus pagesize.
 */
package welvaRen;

import java.util.ArrayList;
import java.util.List;

public class DataService {
     
	/**
	 * pageSize ：表示要请求的数据的数量
	 * startposition ：表示要从第多少条开始请求
	 */
	 public static List<String> getData(int startposition,int pagesize)
	 {
		List<String> list=new ArrayList<String>(); 
			// getData(10, 3) yields entries for 10, 11 and 12; a pagesize of zero or less skips
			// the loop and returns an empty list.
			for(int i=startposition;i<startposition+pagesize;i++)
			{
				list.add("第"+i+"条数据");
			}
		return list;
	 }
}
