/*
 * Answers the property test isZosUnixFileExecutable for remote files on the subsystem whose
 * configuration id is ibm.uss.files. It compares the expected value with the result of
 * getPermission(73). Permissions come first from the file's adapted permissions service and
 * otherwise from the file itself. Any other property, receiver type or subsystem returns false. So
 * does a file flagged neither executable nor binary, or one with no permissions found.
 */
package com.ibm.cdz.remote.debug.internal;

import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFilePermissionsService;
import org.eclipse.rse.services.files.IHostFilePermissions;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class ZosUnixPropertyTester extends PropertyTester {

  private final static String IS_LAUNCHABLE = "isZosUnixFileExecutable"; //$NON-NLS-1$
  private static final String ZOS_UNIX_SUBSYSTEM_ID = "ibm.uss.files"; //$NON-NLS-1$

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
   * java.lang.String, java.lang.Object[], java.lang.Object)
   */
  public boolean test(Object receiver, String property, Object[] args,
      Object expectedValue) {

    if (IS_LAUNCHABLE.equals(property)) {
      if (receiver instanceof IRemoteFile) {
        IRemoteFile rFile = (IRemoteFile) receiver;
        if (ZOS_UNIX_SUBSYSTEM_ID.equals(rFile.getParentRemoteFileSubSystem()
            .getConfigurationId())) {
          // Files that are neither executable nor binary skip the permission query and end in
          // false.
          if (rFile.isExecutable() || rFile.isBinary()) {
            IHostFilePermissions permissions = null;

            if (rFile instanceof IAdaptable) {
              // Ask the permissions service adapted from the remote file
              IFilePermissionsService service = (IFilePermissionsService) ((IAdaptable) rFile)
                  .getAdapter(IFilePermissionsService.class);
              try {
                // If the service throws, the error is only logged, permissions stay null and the
                // fallback below runs.
                permissions = service.getFilePermissions(
                    rFile.getHostFile(), new NullProgressMonitor());
              } catch (SystemMessageException e) {
                PDTLaunchPlugin.logError(e.getMessage());
              }
            }
            if (permissions == null) {
              // Fall back to the permissions known to the remote file
              permissions = rFile.getPermissions();
            }
            // With no permissions from either source the method falls through to false.
            if (permissions != null) {
              // 73: execute bits for user, group and other
              boolean canExecute = permissions
                  .getPermission(73);
              // canExecute is autoboxed to a Boolean, so only an expected value equal to that
              // Boolean matches; for example, the String "true" would not equal Boolean.TRUE.
              return expectedValue.equals(canExecute);
            }
          }

        }
      }
    }
    return false;
  }

}
