/*
 * Keeps one wrapper per CDT translation unit or working copy in a static map keyed by the wrapped
 * object, so repeated requests for the same unit yield the same RemoteTranslationUnit or
 * RemoteWorkingCopy. Entries stay until clearWrapper removes them, which RemoteWorkingCopy.destroy
 * does.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;

public class RemoteTranslationUnitFactory {
	
	private static Map<ITranslationUnit, RemoteTranslationUnit> _map = new HashMap<ITranslationUnit, RemoteTranslationUnit>();
	
	public static RemoteTranslationUnit createWrapper(ITranslationUnit unit){
		RemoteTranslationUnit wrapper = getWrapperFor(unit);
		if(wrapper == null){
			wrapper = new RemoteTranslationUnit(unit);
			_map.put(unit, wrapper);
		}
		return wrapper;
	}
	
	public static RemoteWorkingCopy createWrapper(IWorkingCopy copy){
		// A RemoteWorkingCopy already held as a value is returned as it is rather than wrapped a
		// second time; containsValue scans every entry, comparing through
		// RemoteWorkingCopy.equals.
		if(copy != null && copy instanceof RemoteWorkingCopy && _map.containsValue(copy)){
			return (RemoteWorkingCopy) copy;
		}
		
		RemoteWorkingCopy wrapper = (RemoteWorkingCopy) getWrapperFor(copy);
		if(wrapper == null){
			wrapper = new RemoteWorkingCopy(copy);
			_map.put(copy, wrapper);
		}
		return wrapper;
	}

	public static RemoteTranslationUnit getWrapperFor(ITranslationUnit unit){
		if(unit != null && unit instanceof RemoteWorkingCopy){
			RemoteTranslationUnit wrapped = _map.get(((RemoteWorkingCopy)unit).getSavedUnit());
			if(wrapped != null && wrapped.equals(unit)){
				return wrapped;
			}
		}
		return _map.get(unit);
	}
	
	public static RemoteTranslationUnit getWrapperFor(IWorkingCopy copy){
		if(copy != null && copy instanceof RemoteWorkingCopy){
			return _map.get(((RemoteWorkingCopy)copy).getSavedUnit());
		}
		return _map.get(copy);
	}
	
	public static void clearWrapper(IWorkingCopy copy){
		_map.remove(copy);
	}
}
