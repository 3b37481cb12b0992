/*
 * Stand-in for the remote launch component's constants interface. The project's classes only
 * implement it; none of its constants is read.
 */
package com.ibm.etools.systems.launch;

public interface IUniversalLaunchConstants {
}
