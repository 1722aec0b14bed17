/*
 * Collects one template's profile items within a single run and sums their total and own times.
 */
package tallatro.xslprofiler.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunStats {
	private String eventId = null;
	private List items = null;
	private int count = 0;
	
	public RunStats( String eventId ) {
		this.eventId = eventId;
		this.items = new ArrayList();
	}

	public void addItem( ProfileItem item ) {
		this.items.add( item );
		// The count rises with each added item, duplicates included.
		this.count++;
	}

	public int getCount() {
		return this.count;
	}
	
	public long getTotalTime() {
		long total = 0;
		Iterator it = this.items.iterator();
		while ( it.hasNext() ) {
			ProfileItem item = (ProfileItem)it.next();
			total += item.getTotalTime();
		}
		return total;
	}
	
	/**
	 * Integer division: a total of 95 over 10 items gives 9; with no items the division by zero
	 * throws ArithmeticException.
	 */
	public long getAvgTotalTime() {
		return getTotalTime() / this.count;
	}

	public long getTotalOwnTime() {
		long total = 0;
		Iterator it = this.items.iterator();
		while ( it.hasNext() ) {
			ProfileItem item = (ProfileItem)it.next();
			total += item.getOwnTime();
		}
		return total;
	}
}
