/*
 * Aggregates the profiled items beneath one top-level event into ItemStats keyed by event id,
 * along with a depth fixed at construction. recordItem adds each item's end-time value to its id's
 * stats and, using a stack of earlier items, subtracts it from the nearest recorded ancestor's
 * stats, so ancestors keep only time not spent in recorded descendants. Each ancestor must be
 * recorded before its descendants to be found.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Stack;

public class TopLevelItem extends ProfileItem {
	private HashMap children = null;
	private Stack stack = null;
	private int depth = 0;

	public TopLevelItem( TimeStamp timer, String eventId, int kind, int depth ) {
		super( timer, eventId, kind );
		this.depth = depth;
	}
	public int getDepth() {
		return this.depth;
	}
	public Collection getChildStats() {
		if ( this.children != null )
			return this.children.values();
		else
			return null;
	}

	/**
	 * Example: A (100) then its child B (30) leaves A at 70 and the stack as A, B; a sibling C
	 * (20) pops B, finds A, leaves A at 50 and pushes A, C.
	 */
	public void recordItem( ProfileItem item, int divisor ) {
		String id = item.getEventId();

		if ( this.children == null )
			this.children = new HashMap();

		if ( this.children.containsKey( id ) ) {
			ItemStats child = (ItemStats)this.children.get( id );
			child.addTime( item.getEndTime()  );
		} else {
			ItemStats child = new ItemStats( item.getDescriptor(), item.getSourceLocator(), divisor );
			child.addTime( item.getEndTime() );
			this.children.put( id, child );
		}
		// unwind to the nearest enclosing item and take this item's time off its stats
		if ( this.stack != null ) {
			if ( ! this.stack.isEmpty() ) {
				ProfileItem parent =(ProfileItem)this.stack.pop();
				// Entries that are not ancestors of the item are discarded; if none is, the stack
				// empties and the item starts a new chain.
				while ( ! item.isNodeAncestor( parent ) && ! this.stack.isEmpty() ) {
					parent = (ProfileItem)this.stack.pop();
				}
				if ( item.isNodeAncestor( parent ) ) {
					ItemStats inner = (ItemStats)this.children.get( parent.getEventId() );
					inner.subtractTime( item.getEndTime() );
					this.stack.push( parent );
					this.stack.push( item );
				}
				else {
					this.stack.push( item );
				}
			} else {
				this.stack.push( item );
			}
		}	else {
			this.stack = new Stack();
			this.stack.push( item );
		}
	}
	
	/**
	 * The map is created by the first record call, so lookups need at least one recorded item; an
	 * unknown id returns null.
	 */
	public ItemStats getStats( ProfileItem item ) {
		return (ItemStats)this.children.get( item.getEventId() );
	}
	
	/**
	 * Same accumulation without ancestor tracking; a repeated id is reported on standard error and
	 * still added.
	 */
	public void recordTopLevel( ProfileItem item, int divisor ) {
		String id = item.getEventId();

		if ( this.children == null )
			this.children = new HashMap();

		if ( this.children.containsKey( id ) ) {
			System.err.println( "???toplevel-item " + id + " was called twice???" );
			ItemStats child = (ItemStats)this.children.get( id );
			child.addTime( item.getEndTime() );
		} else {
			ItemStats child = new ItemStats( item.getDescriptor(), item.getSourceLocator(), divisor );
			child.addTime( item.getEndTime() );
			this.children.put( id, child );
		}
	}
	
}
