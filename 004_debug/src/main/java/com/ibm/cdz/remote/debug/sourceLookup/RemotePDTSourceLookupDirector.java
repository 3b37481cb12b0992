/*
 * Directs source lookup for a remote debug session. One PDTSourceLookupParticipant does the
 * resolving. The director accepts only the seven container types whose ids sit in a fixed static
 * set: project, workspace, directory and folder containers, plus three types named by literal id
 * strings.
 */
package com.ibm.cdz.remote.debug.sourceLookup;

import com.ibm.debug.pdt.core.sourcelocator.PDTSourceLookupParticipant;
import com.ibm.etools.systems.launch.IUniversalLaunchConstants;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.containers.DirectorySourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.FolderSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.WorkspaceSourceContainer;

@SuppressWarnings("restriction")
public class RemotePDTSourceLookupDirector
                                          extends
                                          AbstractSourceLookupDirector
                                          implements IUniversalLaunchConstants {

  /**
   * Shared by all instances and filled once in the static block. It holds type-id strings, so
   * support is decided by id, not by type object.
   */
  private static Set<Object> typesSupported = new HashSet<Object>();
  static {
    typesSupported.add(ProjectSourceContainer.TYPE_ID);
    typesSupported.add(WorkspaceSourceContainer.TYPE_ID);
    typesSupported.add(DirectorySourceContainer.TYPE_ID);
    typesSupported.add(FolderSourceContainer.TYPE_ID);
    // These three ids are literals rather than constants, so they must stay equal to the ids their
    // container types report or those types stop being accepted.
    typesSupported.add("com.ibm.debug.pdt.core.sourceContainer.RemoteEngine"); //$NON-NLS-1$
    typesSupported
        .add("com.ibm.etools.systems.launch.sourceLookup.RemoteArchiveSourceContainer"); //$NON-NLS-1$
    typesSupported
        .add("com.ibm.etools.systems.launch.sourceLookup.RemoteFolderSourceContainer"); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector#initializeParticipants()
   */
  @Override
  public void initializeParticipants() {
    // This single participant is the only one registered, so every source lookup goes through it.
    addParticipants(new ISourceLookupParticipant[] { new PDTSourceLookupParticipant() });
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.debug.core.sourcelookup.ISourceLookupDirector#supportsSourceContainerType
   * (org.eclipse.debug.core.sourcelookup.ISourceContainerType)
   */
  public boolean supportsSourceContainerType(ISourceContainerType type) {
    // Matching is exact string equality on the type's id; any id not added above is refused.
    return typesSupported.contains(type.getId());
  }

}
