/*
 * Builds the source containers for a launch configuration in one of two ways. When the
 * configuration says it has an associated project and names a non-blank one, source is searched in
 * that workspace project and then in the remote engine container. Otherwise the connection named
 * by the profile and alias attributes and the working directory are turned into a remote folder
 * path. That folder is searched before the remote engine container. The order of each returned
 * array is the order the containers are listed in.
 */
package com.ibm.cdz.remote.debug.sourceLookup;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.debug.pdt.core.sourcelocator.RemoteEngineContainer;
import com.ibm.etools.systems.launch.UniversalLaunchUtil;
import com.ibm.etools.systems.launch.sourceLookup.RemoteFolderSourceContainer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.rse.core.model.IHost;

public class RemotePDTSourcePathComputer
                                         implements
                                         ISourcePathComputerDelegate,
                                         IUniversalPDTLaunchConstants {
  /**
   * Source path computer identifier.
   */
  public static final String ID = "com.ibm.etools.icerse.universal.launch.pdt.sourceLookup.RemotePDTSourcePathComputer"; //$NON-NLS-1$

  /*
   * Empty string
   */
  private static final String EMPTY = ""; //$NON-NLS-1$

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate#getId()
   */
  public String getId() {
    return ID;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate#computeSourceContainers
   * (org.eclipse.debug.core.ILaunchConfiguration,
   * org.eclipse.core.runtime.IProgressMonitor)
   */
  public ISourceContainer[] computeSourceContainers(
                                                   ILaunchConfiguration configuration,
                                                   IProgressMonitor monitor)
      throws CoreException {

    // Defaults to true, so a configuration without this attribute still takes the project branch
    // whenever a project name is set.
    boolean hasAssociatedProject = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.HasAssociatedProject", true); //$NON-NLS-1$
    String projectName = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.Project", EMPTY); //$NON-NLS-1$
    // Whitespace-only names count as blank: a name of "  " trims to length 0 and falls through to
    // the remote folder branch.
    if (hasAssociatedProject && projectName.trim().length() != 0) {
      // Project name
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      // The true flag makes the project container also search referenced projects; the remote
      // engine container follows the project.
      return new ISourceContainer[] {
                                     new ProjectSourceContainer(project, true),
                                     new RemoteEngineContainer() };
    }

    String systemConnectionProfileName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionProfileName", //$NON-NLS-1$
                                                                    EMPTY);
    String systemConnectionAliasName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", //$NON-NLS-1$
                                                                  EMPTY);
    // Absent profile or alias names reach this lookup as empty strings.
    IHost systemConnection = UniversalLaunchUtil.getSystemConnection(systemConnectionProfileName,
                                                                     systemConnectionAliasName);

    // Unlike the names above, a null default lets a missing working directory be detected and
    // replaced by the root "/".
    String workingDirectory = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.WorkingDirectory", (String) null); //$NON-NLS-1$
    if (workingDirectory == null) {
      workingDirectory = "/"; //$NON-NLS-1$
    }

    // The working directory and the connection names are combined into one path string, which is
    // then wrapped in a Path for the folder container.
    String sourcePath = UniversalLaunchUtil.createSourcePath(workingDirectory,
                                                             systemConnectionProfileName,
                                                             systemConnectionAliasName);

    // As in the project branch, the remote engine container comes after the folder container.
    return new ISourceContainer[] {
                                   new RemoteFolderSourceContainer(systemConnection, new Path(
                                                                                              sourcePath),
                                                                   true),
                                   new RemoteEngineContainer() };
  }

}
