package com.ibm.cdz.remote.search.miners;

/**
 * Marks a miner that builds and searches the declaration indices of the host's C/C++ folders.
 */
public interface IndexerConstants {
}
