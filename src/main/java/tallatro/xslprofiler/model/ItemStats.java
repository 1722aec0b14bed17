/*
 * Accumulates a call count and summed time for one event id, with optional child stats whose
 * totals feed an adjusted time divided by a fixed divisor.
 */
package tallatro.xslprofiler.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.SourceLocator;

public class ItemStats {
	private EventDescriptor descriptor = null;
	private SourceLocator locator = null;
	private int count = 0;
	private int divisor = 0;
	private long totalTime = 0L;
	private long extraTime = 0L;
	private HashMap children = null;

	public ItemStats( EventDescriptor descriptor, SourceLocator locator, int divisor ) {
		this.descriptor = descriptor;
		this.locator = locator;
		this.divisor = divisor;
	}

	public EventDescriptor getDescriptor() {
		return this.descriptor;
	}

	public SourceLocator getLocator() {
		return this.locator;
	}

	public void addTime( long _time ) {
		this.count++;
		this.totalTime += _time;
	}
	
	/**
	 * Unlike addTime, leaves the call count unchanged, so averages still divide by the number of
	 * recorded calls.
	 */
	public void subtractTime( long _time ) {
		this.totalTime -= _time;
	}
	
	public long getTotalTime() {
		return this.totalTime;
	}
	
	public long getAvgTime() {
		if ( this.count > 0 )
			return this.totalTime / this.count;
		else
			return 0L;
	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Example: own total 40 and child totals summing to 60 with divisor 2 give 50; a zero divisor
	 * throws ArithmeticException.
	 */
	public long getAdjustedTime() {
		return ( sumChildTimes() + this.totalTime ) / this.divisor;
	}

	/**
	 * With count 5, the adjusted 50 above averages to 10.
	 */
	public long getAvgAdjustedTime() {
		if ( this.count > 0 )
			return getAdjustedTime() / this.count;
		else
			return 0L;
	}

	/**
	 * The map is created on first use, and a child added under an existing id replaces the earlier
	 * one.
	 */
	public void addChild( String id, ItemStats child ) {
		if ( this.children == null )
			this.children = new HashMap();
		this.children.put( id, child );
	}

	private long sumChildTimes() {
		long total = 0;
		if ( this.children != null ) {
			Collection values = this.children.values();
			Iterator it = values.iterator();
			while ( it.hasNext() ) {
				ItemStats child = (ItemStats)it.next();
				total += child.getTotalTime();
			}
		}
		return total;
	}

}
