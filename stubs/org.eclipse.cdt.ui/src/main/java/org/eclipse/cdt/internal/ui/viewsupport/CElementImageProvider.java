/*
 * Stand-in for CDT UI's images of C elements. CDT's icon files are not available, so each kind of
 * element gets a plain 16x16 icon drawn here: a coloured shape per kind (functions green circles,
 * variables blue squares, fields by visibility, types, namespaces, enumerators and macros in their
 * own shapes and colours).
 */
package org.eclipse.cdt.internal.ui.viewsupport;

import org.eclipse.cdt.core.parser.ast.ASTAccessVisibility;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public class CElementImageProvider {

	private static final int CIRCLE = 0, SQUARE = 1, DIAMOND = 2, TRIANGLE = 3;

	private static final ImageDescriptor FUNCTION = new Icon(CIRCLE, new RGB(0, 150, 0));
	private static final ImageDescriptor VARIABLE = new Icon(SQUARE, new RGB(30, 90, 200));
	private static final ImageDescriptor FIELD_PUBLIC = new Icon(DIAMOND, new RGB(0, 150, 0));
	private static final ImageDescriptor FIELD_PROTECTED = new Icon(DIAMOND, new RGB(220, 180, 0));
	private static final ImageDescriptor FIELD_PRIVATE = new Icon(DIAMOND, new RGB(200, 30, 30));
	private static final ImageDescriptor CLASS = new Icon(CIRCLE, new RGB(20, 60, 160));
	private static final ImageDescriptor STRUCT = new Icon(SQUARE, new RGB(120, 60, 160));
	private static final ImageDescriptor UNION = new Icon(SQUARE, new RGB(160, 100, 40));
	private static final ImageDescriptor TYPEDEF = new Icon(TRIANGLE, new RGB(200, 140, 0));
	private static final ImageDescriptor ENUMERATOR = new Icon(TRIANGLE, new RGB(120, 120, 220));
	private static final ImageDescriptor NAMESPACE = new Icon(DIAMOND, new RGB(110, 110, 110));
	private static final ImageDescriptor MACRO = new Icon(TRIANGLE, new RGB(150, 40, 110));

	public static ImageDescriptor getFunctionImageDescriptor() {
		return FUNCTION;
	}

	public static ImageDescriptor getVariableImageDescriptor() {
		return VARIABLE;
	}

	public static ImageDescriptor getFieldImageDescriptor(ASTAccessVisibility visibility) {
		if (visibility == ASTAccessVisibility.PRIVATE)
			return FIELD_PRIVATE;
		if (visibility == ASTAccessVisibility.PROTECTED)
			return FIELD_PROTECTED;
		return FIELD_PUBLIC;
	}

	public static ImageDescriptor getClassImageDescriptor() {
		return CLASS;
	}

	public static ImageDescriptor getStructImageDescriptor() {
		return STRUCT;
	}

	public static ImageDescriptor getUnionImageDescriptor() {
		return UNION;
	}

	public static ImageDescriptor getTypedefImageDescriptor() {
		return TYPEDEF;
	}

	public static ImageDescriptor getEnumeratorImageDescriptor() {
		return ENUMERATOR;
	}

	public static ImageDescriptor getNamespaceImageDescriptor() {
		return NAMESPACE;
	}

	public static ImageDescriptor getMacroImageDescriptor() {
		return MACRO;
	}

	/** A shape of one colour on a transparent 16x16 square (scaled with the zoom). */
	private static class Icon extends ImageDescriptor {

		private final int shape;
		private final RGB color;

		Icon(int shape, RGB color) {
			this.shape = shape;
			this.color = color;
		}

		/**
		 * CDT's descriptors are loaded from its bundled icon files, but this one computes its
		 * pixels. The size scales with the zoom, so zoom 150 gives a 24x24 icon. Pixels outside
		 * the shape stay fully transparent because a new alphaData array starts as all zeros.
		 */
		public ImageData getImageData(int zoom) {
			int size = 16 * zoom / 100;
			ImageData data = new ImageData(size, size, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
			data.alphaData = new byte[size * size];
			int pixel = data.palette.getPixel(color);
			double c = (size - 1) / 2.0, r = size * 0.4;
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					double dx = x - c, dy = y - c;
					boolean in;
					switch (shape) {
					case CIRCLE:
						in = dx * dx + dy * dy <= r * r;
						break;
					case SQUARE:
						in = Math.abs(dx) <= r * 0.85 && Math.abs(dy) <= r * 0.85;
						break;
					case DIAMOND:
						in = Math.abs(dx) + Math.abs(dy) <= r * 1.2;
						break;
					default:
						in = dy <= r && dy >= -r && Math.abs(dx) <= (dy + r) / 2;
					}
					if (in) {
						data.setPixel(x, y, pixel);
						data.alphaData[y * size + x] = (byte) 255;
					}
				}
			}
			return data;
		}
	}
}
