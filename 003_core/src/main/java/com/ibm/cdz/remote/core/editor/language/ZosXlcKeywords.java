package com.ibm.cdz.remote.core.editor.language;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The keywords of the z/OS XL C and XL C++ compilers, as the remote C editor colors them: the
 * language's standard keywords and the compiler's extension keywords.
 */
public class ZosXlcKeywords {

	private static final String[] C_KEYWORDS = { "auto", "break", "case", "char", "const", "continue", "default", "do", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"double", "else", "enum", "extern", "float", "for", "goto", "if", "inline", "int", "long", "register", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"restrict", "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "union", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"unsigned", "void", "volatile", "while", "_Bool", "_Complex", "_Imaginary" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private static final String[] CPP_ONLY_KEYWORDS = { "asm", "bool", "catch", "class", "const_cast", "delete", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"dynamic_cast", "explicit", "export", "false", "friend", "mutable", "namespace", "new", "operator", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"private", "protected", "public", "reinterpret_cast", "static_cast", "template", "this", "throw", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"true", "try", "typeid", "typename", "using", "virtual", "wchar_t" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/** Extension keywords of the XL compilers on z/OS. */
	private static final String[] XL_EXTENSIONS = { "_Packed", "_Export", "__cdecl", "_Cdecl", "__ptr32", "__ptr64", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"__callback", "_System", "__fdptr", "__far", "__huge", "__near", "_Decimal32", "_Decimal64", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"_Decimal128", "decimal", "__inline__", "__typeof__", "__alignof__", "__attribute__", "__asm", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"__extension__", "__restrict", "__restrict__", "__signed__", "__volatile__", "__const__" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public static final ZosXlcKeywords ALL_C_KEYWORDS = new ZosXlcKeywords(false);
	public static final ZosXlcKeywords ALL_CPP_KEYWORDS = new ZosXlcKeywords(true);

	private final boolean _cpp;
	private volatile Set<String> _keywords;

	private ZosXlcKeywords(boolean cpp) {
		_cpp = cpp;
		refreshKeywords();
	}

	/**
	 * Builds the keyword set again (after the language of the editor's files changed).
	 */
	public void refreshKeywords() {
		Set<String> keywords = new TreeSet<String>(Arrays.asList(C_KEYWORDS));
		if (_cpp) {
			keywords.addAll(Arrays.asList(CPP_ONLY_KEYWORDS));
		}
		keywords.addAll(Arrays.asList(XL_EXTENSIONS));
		_keywords = Collections.unmodifiableSet(keywords);
	}

	public Set<String> getKeywords() {
		return _keywords;
	}

	public boolean isKeyword(String word) {
		return _keywords.contains(word);
	}
}
