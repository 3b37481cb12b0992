/*
 * Labels rows of the engine search-path table. Each column's text is the element's toString. Only
 * column 0 gets an image: a folder icon created lazily on first request and reused for all rows
 * until dispose releases it.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.PDTLaunchPlugin;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class EnginePathTableLabelProvider
                                         extends LabelProvider
                                         implements ITableLabelProvider {

  private Image _pathImage;

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object
   * , int)
   */
  public Image getColumnImage(Object element, int columnIndex) {
    if (columnIndex == 0) {
      // Created once and shared by every row; this provider owns the image and must dispose it.
      if (_pathImage == null) {
        _pathImage = PDTLaunchPlugin.getDefault()
            .getImageDescriptor("full/obj16/systemfolder.png") //$NON-NLS-1$
            .createImage();
      }
      return _pathImage;
    } else {
      return null;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
   * int)
   */
  public String getColumnText(Object element, int columnIndex) {
    return element.toString();
  }

  public void dispose() {
    if (_pathImage != null) {
      _pathImage.dispose();
      // Cleared so that a getColumnImage call after dispose creates a fresh image instead of
      // returning a disposed one.
      _pathImage = null;
    }
    super.dispose();
  }

}
