/*
 * Implements ReLinker's library loader on the platform's own calls. Loading by name or by absolute
 * path goes straight to System, name mapping leaves names already in lib…so form alone, and the
 * ABI list prefers Build.SUPPORTED_ABIS over the older CPU_ABI fields.
 */
package com.getkeepsafe.relinker;

import android.os.Build;

import unnamed.LayFactory;

public final class SystemLibraryLoader implements ReLinker.LibraryLoader {
	@Override
	public final void loadLibrary(String library) {
		System.loadLibrary(library);
	}

	@Override
	public final void loadPath(String path) {
		System.load(path);
	}

	@Override
	public final String mapLibraryName(String library) {
		// A name like libfoo.so is returned as is, so it is not mapped twice into liblibfoo.so.so,
		// while foo goes through System.mapLibraryName.
		if (library.startsWith("lib") && library.endsWith(".so")) return library;
		return System.mapLibraryName(library);
	}

	@Override
	public final String unmapLibraryName(String library) {
		return LayFactory.build(3, 3, library);
	}

	@Override
	public final String[] supportedAbis() {
			// An empty SUPPORTED_ABIS falls back to CPU_ABI, with CPU_ABI2 added only when it is
			// non-null and non-empty.
			if (Build.SUPPORTED_ABIS.length > 0) {
				return Build.SUPPORTED_ABIS;
			} else if (Build.CPU_ABI2 == null || Build.CPU_ABI2.length() == 0) {
				return new String[] { Build.CPU_ABI };
			} else {
				return new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
			}
	}
}
