/*
 * Stand-in for RSE's org.eclipse.rse.dstore.universal.miners.ICancellableHandler: work a miner runs
 * that a cancel command can stop.
 */
package org.eclipse.rse.dstore.universal.miners;

public interface ICancellableHandler {

	void cancel();

	boolean isCancelled();

	boolean isDone();
}
