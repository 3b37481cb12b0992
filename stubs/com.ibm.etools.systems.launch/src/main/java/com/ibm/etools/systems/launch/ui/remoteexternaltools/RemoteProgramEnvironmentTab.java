/*
 * Stand-in for the remote launch component's environment tab of remote programs: the environment
 * variables to set for the remote program, kept under ILaunchManager.ATTR_ENVIRONMENT_VARIABLES
 * and ATTR_APPEND_ENVIRONMENT_VARIABLES like the platform's Environment tab. The remote system is
 * this machine, so Select offers this machine's variables.
 */
package com.ibm.etools.systems.launch.ui.remoteexternaltools;

import org.eclipse.debug.ui.EnvironmentTab;

public class RemoteProgramEnvironmentTab extends EnvironmentTab {
}
